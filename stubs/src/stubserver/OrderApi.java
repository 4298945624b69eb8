// Backend stand-in for the app's tests and runs (not the real backend): placing orders (paid from
// the balance), listing, showing and cancelling them (refunded to the balance).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class OrderApi extends Api {

    OrderApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/order/addForPhone", this::add);
        routes.put("/order/findForPhone", this::find);
        routes.put("/order/byIdForPhone", this::byId);
        routes.put("/order/cancelForPhone", this::cancel);
        routes.put("/order/updateOrderStatusForPhone", this::updateStatus);
    }

    /**
     * Places a canteen order (orderType 3: "orderTimes" day, "orderOpenType" meal,
     * "busSittingId", "tableNo" or "businessAddress(Id)") or a shop order (orderType 6:
     * "businessMarketAddress(Id)") for the dishes in "map" ([{count, menuId, menuTypeId}]).
     * The price is worked out from the menu and taken from the balance.
     * Replies: "01" placed; "noBusiness"; "outTime" (day or meal already over); "payError" (pay
     * password wrong, unless the user pays without it); "notEnough" (balance too low); "error".
     */
    private Object add(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return "error";
        }
        Data.Business b = data.business(req.get("busId"));
        if (b == null) {
            return "noBusiness";
        }
        int orderType = (int) req.num("orderType", 3);
        List<Data.OrderMenu> lines = readLines(req.str("map"), b);
        if (lines == null || lines.isEmpty()) {
            return "error";
        }
        boolean canteen = orderType != 6;
        int meal = canteen ? (int) req.num("orderOpenType", 0) : -1;
        String day = canteen ? dayOf(req.get("orderTimes")) : today();
        if (day == null) {
            return "error";
        }
        if (canteen) {
            if (day.compareTo(today()) < 0) {
                return "outTime";
            }
            if (day.equals(today())) {
                Date end = timeOnDay(day, meal == 0 ? b.breakfastTimeEnd : meal == 1 ? b.lunchTimeEnd : b.supperTimeEnd);
                if (end != null && new Date().after(end)) {
                    return "outTime";
                }
            }
        }
        double total = 0;
        for (Data.OrderMenu line : lines) {
            Data.Menu m = data.menu(line.menuId);
            if (m.status != 1) {
                return "error";
            }
            if (canteen) {
                Data.DayMenu d = dayMenu(day, m.id);
                if (d == null || (m.type == 1 && d.soldCount + line.count > d.maxCount)) {
                    return "error";
                }
            } else if (m.type == 1 && m.soldCount + line.count > m.maxCount) {
                return "error";
            }
            total += m.price * line.count;
        }
        float price = money(total);
        if (user.isAvoidPay != 1 && (user.payPassword == null || !user.payPassword.equals(req.str("payPassWd")))) {
            return "payError";
        }
        if (user.totalAsset < price) {
            return "notEnough";
        }

        Data.Order o = new Data.Order();
        o.id = data.newId();
        o.userId = user.id;
        o.orderType = orderType;
        o.orderCode = String.format("%d%08d", o.id, Math.abs((o.id * 7919 + user.id * 104729) % 100000000));
        o.busId = b.id;
        o.busName = b.name;
        o.busIcon = b.businessInfoAddress;
        o.createTime = new Date();
        o.orderTime = canteen ? parseTime(day + " 00:00:00") : o.createTime;
        o.orderOpenType = meal;
        o.busSittingId = canteen ? Math.max(0, req.num("busSittingId", 0)) : 0;
        o.status = 1;
        o.isPayment = 1;
        o.paymentType = 0;
        o.price = price;
        o.info = req.str("info");
        o.userName = user.userName;
        o.phone = user.phone;
        if (canteen) {
            o.tableNo = req.get("tableNo") == null || req.str("tableNo").isEmpty() ? null : req.str("tableNo");
            o.businessAddressId = Math.max(0, req.num("businessAddressId", 0));
            o.businessAddress = o.businessAddressId > 0 ? req.get("businessAddress") : null;
        } else {
            o.businessMarketAddressId = Math.max(0, req.num("businessMarketAddressId", 0));
            o.businessMarketAddress = req.get("businessMarketAddress");
        }
        o.orderMenus = lines;
        for (Data.OrderMenu line : lines) {
            if (canteen) {
                dayMenu(day, line.menuId).soldCount += line.count;
            } else {
                data.menu(line.menuId).soldCount += line.count;
            }
        }
        data.orders.add(o);
        user.totalAsset = money(user.totalAsset - price);
        addBill(user, o, canteen ? meal : 6, 0, price);
        notifyUser(user.id, o.id, "下单成功", "您在" + b.name + "的订单已支付" + price + "元");
        return "01";
    }

    /** The order lines of the "map" JSON, each with a copy of its menu; null when unreadable. */
    private List<Data.OrderMenu> readLines(String map, Data.Business b) {
        List<Data.OrderMenu> lines = new ArrayList<>();
        try {
            JsonElement parsed = new JsonParser().parse(map);
            JsonArray array = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            for (JsonElement e : array) {
                JsonObject item = e.getAsJsonObject();
                long menuId = item.get("menuId").getAsLong();
                int count = item.get("count").getAsInt();
                Data.Menu m = data.menu(menuId);
                if (m == null || m.businessId != b.id || count <= 0) {
                    return null;
                }
                Data.OrderMenu line = new Data.OrderMenu();
                line.menuId = menuId;
                line.count = count;
                line.menu = data.json().fromJson(data.json().toJson(m), Data.Menu.class);
                line.menu.menuTypeId = m.menuTypeId;
                lines.add(line);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return lines;
    }

    private Data.DayMenu dayMenu(String day, long menuId) {
        for (Data.DayMenu d : data.dayMenus) {
            if (d.menuId == menuId && day.equals(d.date)) {
                return d;
            }
        }
        return null;
    }

    /**
     * The user's orders, newest first by default: "type" (3, 5, 6; missing = all), "orderOpenType"
     * (-1 = all), "startTime"/"endTime" (empty = no bound; on the order day, or on the creation
     * time for face and shop orders), paged by "map".
     */
    private Object find(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return obj("result", "error", "totalPage", 0, "orderList", null);
        }
        long type = req.num("type", 0);
        long meal = req.num("orderOpenType", -1);
        Date start = parseTime(req.get("startTime"));
        Date end = parseTime(req.get("endTime"));
        List<Data.Order> rows = new ArrayList<>();
        for (Data.Order o : data.orders) {
            if (o.userId != user.id || (type > 0 && o.orderType != type) || (meal >= 0 && o.orderOpenType != meal)) {
                continue;
            }
            Date shown = o.orderType == 5 || o.orderType == 6 || o.orderTime == null ? o.createTime : o.orderTime;
            if ((start != null && shown.before(start)) || (end != null && shown.after(end))) {
                continue;
            }
            rows.add(o);
        }
        Paging paging = req.paging();
        paging.sort(rows, Comparator.comparing(o -> o.createTime));
        return obj("result", "success", "totalPage", paging.totalPage(rows.size()), "orderList", paging.page(rows));
    }

    /** {"result":"success","order":{...}}, or result "error" for an unknown order. */
    private Object byId(Req req) {
        Data.Order o = data.order(req.get("orderId"));
        if (o == null) {
            return obj("result", "error", "order", null);
        }
        return obj("result", "success", "order", o);
    }

    /**
     * Cancels an order that is not yet accepted (status 0 or 1), not of a past day and, on its day,
     * not past its meal's end time, and pays a paid price back to the balance. "success", "11"
     * (cannot be cancelled), "error" (unknown).
     */
    private Object cancel(Req req) {
        Data.Order o = data.order(req.get("orderId"));
        if (o == null) {
            return "error";
        }
        if ((o.status != 0 && o.status != 1)
                || (o.orderTime != null && format(o.orderTime, DAY).compareTo(today()) < 0)) {
            return "11";
        }
        Data.Business b = data.business(o.busId);
        if (b != null && o.orderType != 6 && o.orderTime != null && format(o.orderTime, DAY).equals(today())) {
            int meal = o.orderOpenType;
            Date end = timeOnDay(today(), meal == 0 ? b.breakfastTimeEnd : meal == 1 ? b.lunchTimeEnd : meal == 2 ? b.supperTimeEnd : null);
            if (end != null && new Date().after(end)) {
                return "11";
            }
        }
        doCancel(o);
        return "success";
    }

    private void doCancel(Data.Order o) {
        o.status = 10;
        String day = o.orderTime == null ? null : format(o.orderTime, DAY);
        for (Data.OrderMenu line : o.orderMenus) {
            Data.DayMenu d = day == null ? null : dayMenu(day, line.menuId);
            if (o.orderType != 6 && d != null) {
                d.soldCount = Math.max(0, d.soldCount - line.count);
            } else if (data.menu(line.menuId) != null) {
                Data.Menu m = data.menu(line.menuId);
                m.soldCount = Math.max(0, m.soldCount - line.count);
            }
        }
        Data.User user = data.user(String.valueOf(o.userId));
        if (user != null && o.isPayment == 1) {
            user.totalAsset = money(user.totalAsset + o.price);
            addBill(user, o, 4, 1, o.price);
        }
        if (user != null) {
            notifyUser(user.id, o.id, "订单已取消", "您在" + o.busName + "的订单已取消");
        }
    }

    /** Sets the status of the user's order (10 cancels it as above); "success" or "error". */
    private Object updateStatus(Req req) {
        Data.Order o = data.order(req.get("orderId"));
        long status = req.num("status", -1);
        if (o == null || o.userId != Data.toId(req.get("userId")) || status < 0) {
            return "error";
        }
        if (status == 10) {
            if (o.status == 10) {
                return "error";
            }
            doCancel(o);
        } else {
            o.status = (int) status;
        }
        return "success";
    }
}

// Backend stand-in for the app's tests and runs (not the real backend): canteens and stores
// (departments, business users), their meal sittings, addresses, seats, notices and collections.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

class StoreApi extends Api {

    StoreApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/department/findForPhone", this::departments);
        routes.put("/department/updateDefaultBusId", this::updateDefault);
        routes.put("/department/getSit", this::sittings);
        routes.put("/department/getAddress", this::addresses);
        routes.put("/department/getByIdAndTable", this::bookedSeats);
        routes.put("/businessUser/oneForPhone", this::one);
        routes.put("/businessUser/searchForPhone", this::search);
        routes.put("/notice/defaultForPhone", this::notice);
        routes.put("/collect/addForPhone", this::addCollect);
        routes.put("/collect/deleteForPhone", this::deleteCollect);
        routes.put("/collect/getForPhone", this::getCollect);
        routes.put("/collect/findForPhone", this::findCollects);
    }

    /**
     * The canteens of the user, each as {businessId, isDefaultBusiness, busUser}. A user not
     * known (not logged in) gets every canteen, none of them the default.
     */
    private Object departments(Req req) {
        Data.User user = data.user(req.get("userId"));
        List<Data.Relation> list = new ArrayList<>();
        if (user != null) {
            for (long id : user.businessIds) {
                Data.Business b = data.business(id);
                if (b != null) {
                    list.add(relation(b, b.id == user.defaultBusinessId ? 1 : 0));
                }
            }
        } else {
            for (Data.Business b : data.businesses) {
                if (isCanteen(b)) {
                    list.add(relation(b, 0));
                }
            }
        }
        return obj("result", "success", "businessUsers", list);
    }

    private boolean isCanteen(Data.Business b) {
        for (Data.User u : data.users) {
            if (u.businessIds.contains(b.id)) {
                return true;
            }
        }
        return false;
    }

    private static Data.Relation relation(Data.Business b, int isDefault) {
        Data.Relation r = new Data.Relation();
        r.businessId = b.id;
        r.isDefaultBusiness = isDefault;
        r.busUser = b;
        return r;
    }

    /** Makes one of the user's canteens the default; {"result":"success"} or "error". */
    private Object updateDefault(Req req) {
        Data.User user = data.user(req.get("userId"));
        Data.Business b = data.business(req.get("defaultBusinessId"));
        if (user == null || b == null || !user.businessIds.contains(b.id)) {
            return obj("result", "error");
        }
        user.defaultBusinessId = b.id;
        for (long id : user.businessIds) {
            Data.Business other = data.business(id);
            if (other != null) {
                other.isDefaultBusiness = other.id == b.id ? 1 : 0;
            }
        }
        return obj("result", "success");
    }

    /** The meal sittings of a business: {"list":[{id, orderType, startTime, endTime}]}. */
    private Object sittings(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return "error";
        }
        List<Data.Sitting> list = new ArrayList<>();
        for (Data.Sitting s : data.sittings) {
            if (s.businessId == b.id) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt((Data.Sitting s) -> s.orderType).thenComparing(s -> s.startTime));
        return obj("list", list);
    }

    /** Delivery addresses of a business: type "1" those of the shop, otherwise the canteen's. */
    private Object addresses(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return "error";
        }
        int type = (int) req.num("type", 0);
        List<Data.Address> list = new ArrayList<>();
        for (Data.Address a : data.addresses) {
            if (a.businessId == b.id && a.type == type) {
                list.add(a);
            }
        }
        return obj("list", list);
    }

    /** Seats already booked for the business, meal, sitting and day: {"list":[{seatNumber}]}. */
    private Object bookedSeats(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return "error";
        }
        long meal = req.num("orderType", -1);
        long sitting = req.num("orderSitting", -1);
        String day = dayOf(req.get("orderTime"));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Order o : data.orders) {
            if (o.busId != b.id || o.orderOpenType != meal || o.busSittingId != sitting
                    || o.tableNo == null || !o.tableNo.matches("\\d+")
                    || o.status == 10 || o.status == 5 || o.status == 6 || o.status == 7
                    || o.orderTime == null || day == null || !day.equals(format(o.orderTime, DAY))) {
                continue;
            }
            list.add(obj("seatNumber", Integer.parseInt(o.tableNo)));
        }
        return obj("list", list);
    }

    /** {"result":"success","businesssUser":{...}} or result "error" for an unknown business. */
    private Object one(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return obj("result", "error", "businesssUser", null);
        }
        return obj("result", "success", "businesssUser", b);
    }

    /**
     * Stores of the given type (1 restaurant) and status ("4" only those with the device, "1"
     * every open one), nearest first when a location is given, otherwise by the map's order.
     */
    private Object search(Req req) {
        long type = req.num("type", -1);
        String status = req.str("status");
        double lon = toDouble(req.str("longitude"), Double.NaN);
        double lat = toDouble(req.str("latitude"), Double.NaN);
        boolean located = !Double.isNaN(lon) && !Double.isNaN(lat);
        List<Data.Business> rows = new ArrayList<>();
        for (Data.Business b : data.businesses) {
            if (type >= 0 && b.type != type) {
                continue;
            }
            if (status.equals("4") ? b.status != 4 : (b.status != 1 && b.status != 4)) {
                continue;
            }
            double bLon = toDouble(b.longitude, Double.NaN);
            double bLat = toDouble(b.latitude, Double.NaN);
            b.distance = located && !Double.isNaN(bLon) && !Double.isNaN(bLat) ? distance(lon, lat, bLon, bLat) : 0;
            rows.add(b);
        }
        Paging paging = req.paging();
        if (located) {
            rows.sort(Comparator.comparingDouble(b -> b.distance));
        } else {
            paging.sort(rows, Comparator.comparing(b -> b.createTime == null ? new Date(0) : b.createTime));
        }
        return obj("result", "success", "totalPage", paging.totalPage(rows.size()), "businessUsers", paging.page(rows));
    }

    /** The newest notice of the business: {"result":"success","notice":{content}|null}. */
    private Object notice(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return obj("result", "error", "notice", null);
        }
        Data.Notice newest = null;
        for (Data.Notice n : data.notices) {
            if (n.businessId == b.id && (newest == null || n.createTime.after(newest.createTime))) {
                newest = n;
            }
        }
        return obj("result", "success", "notice", newest);
    }

    /** Finds the user's collection of a business (type 1) or group buy (type 2). */
    private Data.Collect findCollect(long userId, int type, long targetId) {
        for (Data.Collect c : data.collects) {
            if (c.userId == userId && c.type == type && (type == 2 ? c.groupId : c.businessId) == targetId) {
                return c;
            }
        }
        return null;
    }

    private long target(Req req, int type) {
        return Data.toId(req.get(type == 2 ? "groupId" : "businessId"));
    }

    /** "01" collected, "0306" already collected, "02" unknown user or target. */
    private Object addCollect(Req req) {
        Data.User user = data.user(req.get("userId"));
        int type = (int) req.num("type", 1);
        long target = target(req, type);
        if (user == null || (type == 2 ? data.groupBuy(target) == null : data.business(target) == null)) {
            return "02";
        }
        if (findCollect(user.id, type, target) != null) {
            return "0306";
        }
        Data.Collect c = new Data.Collect();
        c.id = data.newId();
        c.userId = user.id;
        c.type = type;
        if (type == 2) {
            c.groupId = target;
            c.businessId = data.groupBuy(target).businessId;
        } else {
            c.businessId = target;
        }
        c.createTime = new Date();
        data.collects.add(c);
        return "01";
    }

    /** "01" removed, "02" there was no such collection. */
    private Object deleteCollect(Req req) {
        Data.User user = data.user(req.get("userId"));
        int type = (int) req.num("type", 1);
        if (user == null) {
            return "02";
        }
        Data.Collect c = findCollect(user.id, type, target(req, type));
        if (c == null) {
            return "02";
        }
        data.collects.remove(c);
        return "01";
    }

    /** "0306" when the user has collected it, otherwise "01". */
    private Object getCollect(Req req) {
        Data.User user = data.user(req.get("userId"));
        int type = (int) req.num("type", 1);
        if (user != null && findCollect(user.id, type, target(req, type)) != null) {
            return "0306";
        }
        return "01";
    }

    /** The user's collected group buys (type 2), paged: {"result":"01","totalPage","userCollects":[{groupBuy}]}. */
    private Object findCollects(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return obj("result", "02", "totalPage", 0, "userCollects", new ArrayList<>());
        }
        int type = (int) req.num("type", 2);
        List<Data.Collect> rows = new ArrayList<>();
        for (Data.Collect c : data.collects) {
            if (c.userId == user.id && c.type == type) {
                rows.add(c);
            }
        }
        Paging paging = req.paging();
        paging.sort(rows, Comparator.comparing(c -> c.createTime));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.Collect c : paging.page(rows)) {
            list.add(obj("id", c.id, "type", c.type, "groupBuy", type == 2 ? data.groupBuy(c.groupId) : null));
        }
        return obj("result", "01", "totalPage", paging.totalPage(rows.size()), "userCollects", list);
    }
}

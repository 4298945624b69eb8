// Backend stand-in for the app's tests and runs (not the real backend): menus by type (the canteen's
// dishes of a day, the shop's goods), the dishes picked at a table's QR code, and comments.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MenuApi extends Api {

    MenuApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/menuType/allMenuTypeForPhone", this::allMenuTypes);
        routes.put("/menu/getMenuByQrCodeForPhone", this::codePicks);
        routes.put("/menu/addMenuCodeForPhone", this::setCodePick);
        routes.put("/businessUser/findByQrcodeForPhone", this::findByCode);
        routes.put("/comment/findForPhone", this::comments);
    }

    /**
     * With "menuTimes" (a day): the canteen's dish types of that day, each with its
     * menuTypeRelations [{maxCount, minCount, soldCount, menus:{dish}}]. Without it: the shop's
     * goods types, each with its goods in "menus".
     */
    private Object allMenuTypes(Req req) {
        Data.Business b = data.business(req.get("businessId"));
        if (b == null) {
            return obj("result", "error", "listMenuTypes", null);
        }
        boolean dishes = req.get("menuTimes") != null;
        String day = dishes ? dayOf(req.get("menuTimes")) : null;
        if (dishes && day == null) {
            day = today();
        }
        List<Data.MenuType> types = new ArrayList<>();
        for (Data.MenuType t : data.menuTypes) {
            if (t.businessId == b.id && (dishes ? "dish" : "goods").equals(t.kind)) {
                types.add(t);
            }
        }
        types.sort(Comparator.comparingInt(t -> t.priority));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Data.MenuType t : types) {
            Map<String, Object> row = obj("id", t.id, "name", t.name, "status", t.status, "businessId", t.businessId,
                    "createaTime", t.createaTime, "priority", t.priority, "type", t.type);
            if (dishes) {
                List<Map<String, Object>> relations = new ArrayList<>();
                for (Data.DayMenu d : data.dayMenus) {
                    Data.Menu m = data.menu(d.menuId);
                    if (m != null && m.menuTypeId == t.id && day.equals(d.date)) {
                        relations.add(obj("maxCount", d.maxCount, "minCount", d.minCount, "soldCount", d.soldCount, "menus", m));
                    }
                }
                if (relations.isEmpty()) {
                    continue;
                }
                row.put("menuTypeRelations", relations);
            } else {
                List<Data.Menu> goods = new ArrayList<>();
                for (Data.Menu m : data.menus) {
                    if (m.menuTypeId == t.id) {
                        goods.add(m);
                    }
                }
                row.put("menus", goods);
            }
            list.add(row);
        }
        return obj("result", "success", "listMenuTypes", list);
    }

    /** The dishes picked so far at a table: {"result":"success","list":[{number, menu}]}. */
    private Object codePicks(Req req) {
        Data.TableCode code = data.tableCode(req.str("codeId"));
        if (code == null) {
            return obj("result", "error", "list", null);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<Long, Integer> e : code.picks.entrySet()) {
            Data.Menu m = data.menu(e.getKey());
            if (m != null) {
                list.add(obj("number", e.getValue(), "menu", m));
            }
        }
        return obj("result", "success", "list", list);
    }

    /** Sets the number of a dish picked at a table (0 removes it); "01", or "error". */
    private Object setCodePick(Req req) {
        Data.TableCode code = data.tableCode(req.str("codeId"));
        Data.Menu m = data.menu(Data.toId(req.get("menuId")));
        if (code == null || m == null || m.businessId != code.businessId) {
            return "error";
        }
        int number = (int) req.num("number", 0);
        if (number <= 0) {
            code.picks.remove(m.id);
        } else {
            code.picks.put(m.id, number);
        }
        return "01";
    }

    /**
     * The state of a table's QR code: "repeat" with the table's open order, "newOrder" when the
     * table may be shared, "notSupport" when it may not, "error" for an unknown code.
     */
    private Object findByCode(Req req) {
        Data.TableCode code = data.tableCode(req.str("codeId"));
        if (code == null) {
            return obj("result", "error", "order", null);
        }
        Data.Order open = code.orderId > 0 ? data.order(String.valueOf(code.orderId)) : null;
        if (open != null && (open.status == 0 || open.status == 1 || open.status == 2)) {
            return obj("result", "repeat", "order", open);
        }
        return obj("result", code.isSpel == 1 ? "newOrder" : "notSupport", "order", null);
    }

    /**
     * Comments on a dish or good ("menuId") or on a business ("businessId"), optionally of one
     * level ("0" bad, "1" middle, "2" good), paged by "map".
     */
    private Object comments(Req req) {
        long menuId = Data.toId(req.get("menuId"));
        long businessId = Data.toId(req.get("businessId"));
        String level = req.str("level");
        if (menuId < 0 && data.business(businessId) == null) {
            return obj("result", "error", "totalPage", 0, "commentList", null);
        }
        List<Data.Comment> rows = new ArrayList<>();
        for (Data.Comment c : data.comments) {
            if (menuId >= 0 ? c.menuId != menuId : c.businessId != businessId) {
                continue;
            }
            if (!level.isEmpty() && !level.equals(String.valueOf(c.level))) {
                continue;
            }
            rows.add(c);
        }
        Paging paging = req.paging();
        paging.sort(rows, Comparator.comparing(c -> c.createTime));
        return obj("result", "success", "totalPage", paging.totalPage(rows.size()), "commentList", paging.page(rows));
    }
}

// Backend stand-in for the app's tests and runs (not the real backend): users, login, SMS codes,
// profile, pay password, head picture, default address and the money record.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;

class UserApi extends Api {

    private final Random random = new Random();

    UserApi(Data data) {
        super(data);
    }

    @Override
    void register(Map<String, BackendServer.Endpoint> routes) {
        routes.put("/user/login", this::login);
        routes.put("/user/onlyForPhone", this::onlyForPhone);
        routes.put("/phoneMessage/sendMessageForPhone", this::sendCode);
        routes.put("/phoneMessage/validateCodeForPhone", this::validateCode);
        routes.put("/user/countForPhone", this::countLogin);
        routes.put("/user/findForPhone", this::find);
        routes.put("/user/updateSwitchPayPasswordForPhone", this::switchAvoidPay);
        routes.put("/user/updatePayPasswordForPhone", this::updatePayPassword);
        routes.put("/user/updateForPhone", this::update);
        routes.put("/user/uploadForPhone", this::upload);
        routes.put("/user/updateAddressForPhone", this::updateAddress);
        routes.put("/user/getAssetWaterForPhone", this::assetWater);
    }

    /** The user id on success; "0101" wrong phone or password, "0102" frozen, "02" nothing sent. */
    private Object login(Req req) {
        String phone = req.str("phone");
        String password = req.str("password");
        if (phone.isEmpty() || password.isEmpty()) {
            return "02";
        }
        Data.User user = data.userByPhone(phone);
        if (user == null || user.password == null || !user.password.equals(password)) {
            return "0101";
        }
        if (user.status == 0) {
            return "0102";
        }
        return String.valueOf(user.id);
    }

    /** "0105" when the phone number already has a user, otherwise "01". */
    private Object onlyForPhone(Req req) {
        String phone = req.str("phoneNumber");
        if (phone.isEmpty()) {
            return "02";
        }
        return data.userByPhone(phone) != null ? "0105" : "01";
    }

    /** Makes a new 6-digit code for the phone and answers it (the app fills it in). */
    private Object sendCode(Req req) {
        String phone = req.str("phoneNumber");
        if (phone.isEmpty()) {
            return "";
        }
        String code = String.format("%06d", random.nextInt(1000000));
        data.smsCodes.put(phone, code);
        return code;
    }

    /** "01" when the code is the one last sent to the phone (it is then used up), else "error". */
    private Object validateCode(Req req) {
        String phone = req.str("phoneNumber");
        String code = data.smsCodes.get(phone);
        if (code == null || !code.equals(req.str("code"))) {
            return "error";
        }
        data.smsCodes.remove(phone);
        return "01";
    }

    private Object countLogin(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return "02";
        }
        user.loginCount++;
        return "01";
    }

    /** {"result":"01","user":{...}}, or result "0301" for an unknown user. */
    private Object find(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return obj("result", "0301", "user", null);
        }
        return obj("result", "01", "user", user);
    }

    private Object switchAvoidPay(Req req) {
        Data.User user = data.user(req.get("userId"));
        String value = req.str("isAvoidPay");
        if (user == null || !(value.equals("0") || value.equals("1"))) {
            return "error";
        }
        user.isAvoidPay = Integer.parseInt(value);
        return "success";
    }

    /** The pay password is six digits. */
    private Object updatePayPassword(Req req) {
        Data.User user = data.user(req.get("userId"));
        String pd = req.str("payPd");
        if (user == null || !pd.matches("\\d{6}")) {
            return "error";
        }
        user.payPassword = pd;
        return "success";
    }

    /** type 1 sets the head picture (userIcon), type 2 the name (userName). */
    private Object update(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return "0301";
        }
        String type = req.str("type");
        if (type.equals("1") && !req.str("userIcon").isEmpty()) {
            user.userIcon = req.str("userIcon");
            return "01";
        }
        if (type.equals("2") && !req.str("userName").isEmpty()) {
            user.userName = req.str("userName");
            return "01";
        }
        return "02";
    }

    /** Keeps the "userImage" file in memory and answers the name it is stored under. */
    private Object upload(Req req) {
        Req.Upload file = req.files.get("userImage");
        if (file == null || file.bytes.length == 0) {
            return "02";
        }
        String original = file.fileName == null ? "" : file.fileName;
        int dot = original.lastIndexOf('.');
        String ext = dot >= 0 && original.length() - dot <= 5 ? original.substring(dot) : ".png";
        String name = "head" + data.newId() + ext;
        data.uploads.put(name, file.bytes);
        return name;
    }

    /** type 0 makes the address the user's default, type 1 drops it as the default. */
    private Object updateAddress(Req req) {
        Data.User user = data.user(req.get("userId"));
        long addressId = Data.toId(req.get("addressId"));
        Data.Address address = data.address(addressId);
        if (user == null || address == null) {
            return "02";
        }
        String type = req.str("type");
        if (type.equals("0")) {
            user.addressId = address.id;
            user.address = address.address;
            return "01";
        }
        if (type.equals("1")) {
            if (user.addressId == address.id) {
                user.addressId = 0;
                user.address = null;
            }
            return "01";
        }
        return "02";
    }

    /** The user's money record filtered by kind, direction and time, with the month's totals. */
    private Object assetWater(Req req) {
        Data.User user = data.user(req.get("userId"));
        if (user == null) {
            return obj("result", "error", "totalPage", 0, "totalOut", 0, "totalIn", 0, "orderList", null);
        }
        long orderType = req.num("orderType", -1);
        long waterType = req.num("waterType", -1);
        Date start = parseTime(req.get("startTime"));
        Date end = parseTime(req.get("endTime"));
        List<Data.Bill> rows = new ArrayList<>();
        double totalOut = 0;
        double totalIn = 0;
        for (Data.Bill b : data.bills) {
            if (b.userId != user.id
                    || (orderType >= 0 && b.orderType != orderType)
                    || (waterType >= 0 && (b.waterType == 0 ? 0 : 1) != waterType)
                    || (start != null && b.createTime.before(start))
                    || (end != null && b.createTime.after(end))) {
                continue;
            }
            rows.add(b);
            if (b.waterType == 0) {
                totalOut += b.asset;
            } else {
                totalIn += b.asset;
            }
        }
        Paging paging = req.paging();
        paging.sort(rows, Comparator.comparing(b -> b.createTime));
        return obj("result", "success",
                "totalPage", paging.totalPage(rows.size()),
                "totalOut", money(totalOut),
                "totalIn", money(totalIn),
                "orderList", paging.page(rows));
    }
}

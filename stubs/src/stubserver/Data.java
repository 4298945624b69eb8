// Backend stand-in for the app's tests and runs (not the real backend): the in-memory data model,
// loaded from stubs/data/seed.json with gson and changed by the endpoints while the server runs.
// Field names follow the app's bean classes, so rows are sent as they are; fields marked @Hidden
// are the server's own and are never sent.
package stubserver;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.io.Reader;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Data {

    /** Marks a field the server keeps for itself: it is read from the seed but never sent. */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    @interface Hidden {
    }

    /** The format of dates in seed.json. */
    static final String SEED_DATE = "yyyy-MM-dd HH:mm:ss";

    // ---------------------------------------------------------------- rows

    public static class User {
        public long id;
        public String phone;
        @Hidden public String password;
        public String payPassword;
        public int isAvoidPay;
        public String userName;
        public String userIcon;
        public float totalAsset;
        public int totalIntergral;
        public int userCouponNumber;
        public int drawPrizeCount;
        public String address;
        public long addressId;
        /** 1 = may log in, 0 = frozen. */
        public int status = 1;
        @Hidden public List<Long> businessIds = new ArrayList<>();
        @Hidden public long defaultBusinessId;
        @Hidden public String clientId;
        @Hidden public int loginCount;
    }

    public static class Business {
        public long id;
        public String name;
        /** Logo file under /business/. */
        public String businessInfoAddress;
        /** Header picture file under /business/. */
        public String businessLicense;
        public String phoneManager;
        public String phoneNumber;
        public double stars_level;
        public String address;
        public String breakfastTimeEnd;
        public String lunchTimeEnd;
        public String supperTimeEnd;
        /** 0 = seats may be booked. */
        public int deparmentStat;
        /** Seat rows and seats per row. */
        public int width;
        public int height;
        public int isDefaultBusiness;
        /** 1 = restaurant. */
        public int type;
        /** 1 = open, 4 = open and has the device. */
        public int status;
        public String longitude;
        public String latitude;
        public Date createTime;
        /** Filled per request with the distance in metres from the asker. */
        public double distance;
    }

    /** A user's link to a canteen, as /department/findForPhone lists it. */
    public static class Relation {
        public long businessId;
        public int isDefaultBusiness;
        public Business busUser;
    }

    public static class Sitting {
        public long id;
        @Hidden public long businessId;
        /** 0 breakfast, 1 lunch, 2 supper. */
        public int orderType;
        public String startTime;
        public String endTime;
    }

    public static class MenuType {
        public long id;
        public String name;
        public int status;
        public long businessId;
        public String createaTime;
        public int priority;
        public int type;
        /** "dish" for the canteen menu, "goods" for the shop. */
        @Hidden public String kind;
    }

    public static class Menu {
        public long id;
        public String name;
        public long businessId;
        public int count;
        public String createTime;
        public String info;
        public String menuIcon;
        public double price;
        /** 1 on sale, 2 sold out, 3 off the shelf. */
        public int status;
        /** 1 = special, limited to maxCount - soldCount. */
        public int type;
        public int maxCount;
        public int minCount;
        public int soldCount;
        public String weight;
        public int unit;
        public String address;
        @Hidden public long menuTypeId;
    }

    /** A dish on the canteen menu of one day. */
    public static class DayMenu {
        public String date;
        /** In the seed: the entry stands for this many days from date on (expanded on load). */
        @Hidden public int days;
        public long menuId;
        public int maxCount;
        public int minCount;
        public int soldCount;
    }

    public static class Address {
        public long id;
        public String address;
        @Hidden public long businessId;
        /** 0 = canteen delivery address, 1 = shop delivery address. */
        @Hidden public int type;
    }

    public static class Notice {
        public long id;
        public long businessId;
        public String content;
        public Date createTime;
    }

    public static class Comment {
        public long id;
        public long businessId;
        public long menuId;
        public long userId;
        public String userName;
        public String userIcon;
        public String content;
        /** 0 bad, 1 middle, 2 good. */
        public int level;
        public double score;
        public String images;
        public Date createTime;
    }

    public static class Collect {
        public long id;
        public long userId;
        /** 1 business, 2 group buy. */
        public int type;
        public long businessId;
        public long groupId;
        public Date createTime;
    }

    public static class GroupBuy {
        public long id;
        public long businessId;
        public String name;
        public String groupIcon;
        public String info;
        public double price;
        public double originalPrice;
        public int soldCount;
        public Date createTime;
    }

    public static class Message {
        public long id;
        public long orderId;
        @Hidden public long userId;
        @Hidden public int userType;
        public String title;
        public String content;
        /** 0 unread, 1 read. */
        public int stat;
        public Date createTime;
    }

    public static class OrderMenu {
        public long menuId;
        public int count;
        public Menu menu;
    }

    public static class Order {
        public long id;
        public long userId;
        /** 1 group buy, 2 take-away, 3 canteen, 5 face recognition, 6 shop. */
        public int orderType;
        public String orderCode;
        public long busId;
        public String busIcon;
        public String busName;
        public long busSittingId;
        /** 0 breakfast, 1 lunch, 2 supper, -1 none (shop). */
        public int orderOpenType;
        public Date orderTime;
        public Date createTime;
        public Date appointmentTime;
        /** 0 to pay, 1 paid, 2 accepted, 10 cancelled, 11 completed; 5/6/7 invalid or refunded. */
        public int status;
        public int isComment;
        public float price;
        public String businessMarketAddress;
        public long businessMarketAddressId;
        public String tableNo;
        public long businessAddressId;
        public String businessAddress;
        public int paymentType;
        public String info;
        public int isPayment;
        public long couponCount;
        public String userName;
        public String phone;
        public String reason;
        public String refundRease;
        public int refundStep;
        public List<OrderMenu> orderMenus = new ArrayList<>();
        @Hidden public String codeId;
    }

    /** One line of the user's money record. */
    public static class Bill {
        public long id;
        @Hidden public long userId;
        public long orderId;
        public String busIcon;
        public String busName;
        public Date createTime;
        /** 0..2 meals, 3 top-up, 4 refund, 5 deduction, 6 shop. */
        public int orderType;
        /** 0 out, 1 in. */
        public int waterType;
        public float asset;
    }

    /** The QR code of a table. */
    public static class TableCode {
        public String codeId;
        public long businessId;
        public String tableNo;
        /** 1 = the table may be shared. */
        public int isSpel;
        /** The open order of the table, 0 when none. */
        public long orderId;
        /** Dishes picked so far: menu id -> number. */
        public Map<Long, Integer> picks = new LinkedHashMap<>();
    }

    public static class Carousel {
        public long id;
        public String address;
    }

    public static class Prize {
        public long id;
        public String name;
        public String icon;
        public int count;
        public double probability;
    }

    public static class VideoType {
        public long id;
        public String name;
    }

    public static class Video {
        public long id;
        public long typeId;
        public long businessId;
        public String content;
        public String frameAddress;
        public String address;
        public Date createTime;
    }

    // ---------------------------------------------------------------- tables

    public List<User> users = new ArrayList<>();
    public List<Business> businesses = new ArrayList<>();
    public List<Sitting> sittings = new ArrayList<>();
    public List<MenuType> menuTypes = new ArrayList<>();
    public List<Menu> menus = new ArrayList<>();
    public List<DayMenu> dayMenus = new ArrayList<>();
    public List<Address> addresses = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Collect> collects = new ArrayList<>();
    public List<GroupBuy> groupBuys = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Order> orders = new ArrayList<>();
    public List<Bill> bills = new ArrayList<>();
    public List<TableCode> tableCodes = new ArrayList<>();
    public List<Carousel> carouselMaps = new ArrayList<>();
    public List<Prize> prizes = new ArrayList<>();
    public List<VideoType> videoTypes = new ArrayList<>();
    public List<Video> videos = new ArrayList<>();

    /** Uploaded pictures by stored file name (kept in memory only). */
    transient Map<String, byte[]> uploads = new HashMap<>();
    /** SMS codes sent, by phone number. */
    transient Map<String, String> smsCodes = new HashMap<>();
    private transient long nextId = 1000;
    private transient Gson json;

    // ---------------------------------------------------------------- loading and writing

    static Data load(String path) throws IOException {
        Gson seedGson = new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (element, type, context) -> {
                    try {
                        return new SimpleDateFormat(SEED_DATE).parse(relative(element.getAsString()));
                    } catch (ParseException e) {
                        throw new JsonParseException(e);
                    }
                })
                .create();
        Data data;
        try (Reader reader = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = seedGson.fromJson(reader, Data.class);
        }
        List<DayMenu> days = new ArrayList<>();
        for (DayMenu d : data.dayMenus) {
            String first = relative(d.date);
            for (int i = 0; i < Math.max(1, d.days); i++) {
                DayMenu one = new DayMenu();
                one.date = i == 0 ? first : plusDays(first, i);
                one.menuId = d.menuId;
                one.maxCount = d.maxCount;
                one.minCount = d.minCount;
                one.soldCount = d.soldCount;
                days.add(one);
            }
        }
        data.dayMenus = days;
        for (Order o : data.orders) {
            for (OrderMenu line : o.orderMenus) {
                if (line.menu == null) {
                    line.menu = data.menu(line.menuId);
                }
            }
        }
        data.uploads = new HashMap<>();
        data.smsCodes = new HashMap<>();
        data.nextId = data.highestId() + 1000;
        return data;
    }

    /**
     * Seed dates may be written relative to the day the server starts, so that the data suits
     * any day: "today+1 12:00:00" is tomorrow at noon, "today-3" three days ago.
     */
    static String relative(String text) {
        if (text == null || !text.startsWith("today")) {
            return text;
        }
        int space = text.indexOf(' ');
        String head = space < 0 ? text : text.substring(0, space);
        String rest = space < 0 ? "" : text.substring(space);
        int offset = head.length() > 5 ? Integer.parseInt(head.substring(5).replace("+", "")) : 0;
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()) + rest;
    }

    private static String plusDays(String day, int n) {
        try {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(day));
            c.add(java.util.Calendar.DAY_OF_MONTH, n);
            return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        } catch (ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    /** The Gson that writes replies: no @Hidden fields; dates as ISO-8601 with the local offset. */
    Gson json() {
        if (json == null) {
            json = new GsonBuilder()
                    .serializeNulls()
                    .setExclusionStrategies(new ExclusionStrategy() {
                        @Override
                        public boolean shouldSkipField(FieldAttributes f) {
                            return f.getAnnotation(Hidden.class) != null;
                        }

                        @Override
                        public boolean shouldSkipClass(Class<?> clazz) {
                            return false;
                        }
                    })
                    .registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) ->
                            new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(date)))
                    .create();
        }
        return json;
    }

    long newId() {
        return nextId++;
    }

    private long highestId() {
        long max = 0;
        for (User x : users) max = Math.max(max, x.id);
        for (Business x : businesses) max = Math.max(max, x.id);
        for (Sitting x : sittings) max = Math.max(max, x.id);
        for (MenuType x : menuTypes) max = Math.max(max, x.id);
        for (Menu x : menus) max = Math.max(max, x.id);
        for (Address x : addresses) max = Math.max(max, x.id);
        for (Notice x : notices) max = Math.max(max, x.id);
        for (Comment x : comments) max = Math.max(max, x.id);
        for (Collect x : collects) max = Math.max(max, x.id);
        for (GroupBuy x : groupBuys) max = Math.max(max, x.id);
        for (Message x : messages) max = Math.max(max, x.id);
        for (Order x : orders) max = Math.max(max, x.id);
        for (Bill x : bills) max = Math.max(max, x.id);
        return max;
    }

    // ---------------------------------------------------------------- look-ups

    User user(String id) {
        long key = toId(id);
        for (User u : users) {
            if (u.id == key) {
                return u;
            }
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    Business business(String id) {
        return business(toId(id));
    }

    Business business(long id) {
        for (Business b : businesses) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    Menu menu(long id) {
        for (Menu m : menus) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    Order order(String id) {
        long key = toId(id);
        for (Order o : orders) {
            if (o.id == key) {
                return o;
            }
        }
        return null;
    }

    Address address(long id) {
        for (Address a : addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    TableCode tableCode(String codeId) {
        for (TableCode c : tableCodes) {
            if (c.codeId != null && c.codeId.equals(codeId)) {
                return c;
            }
        }
        return null;
    }

    GroupBuy groupBuy(long id) {
        for (GroupBuy g : groupBuys) {
            if (g.id == id) {
                return g;
            }
        }
        return null;
    }

    /** A numeric id from a request parameter, or -1 when it is missing or not a number. */
    static long toId(String text) {
        if (text == null) {
            return -1;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

package com.yp.yunpai.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The server's whole in-memory state: the catalogue read from goods.json, and everything the
 * calls create (users, sessions, codes, wallets, auctions, orders, shares, recharges).
 * Every access happens under the lock on this object (see YunpaiServer.dispatch).
 */
final class Store {
    static final int FAIL = 10000001;
    static final int LOGIN_EXPIRED = 10001001;
    static final int COUPON_LIMIT = 10002002;

    final String domain;
    final Random random = new Random();
    private long seq = 100000;

    // catalogue
    final JSONObject catalogue;
    final List<Goods> goods = new ArrayList<>();
    final Map<String, Goods> goodsById = new HashMap<>();
    String latestVersion;

    // accounts and sessions
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // token -> userId
    final Map<String, Code> codeSessions = new HashMap<>();      // cookie session id -> code
    final Map<String, String> lastCodes = new HashMap<>();       // phone -> last code sent
    final Map<String, String> wxUsers = new HashMap<>();         // WeChat code -> userId

    // business
    final List<Auction> auctions = new ArrayList<>();
    final Map<String, Auction> auctionById = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final List<Share> shares = new ArrayList<>();
    final Map<String, Integer> searches = new HashMap<>();       // search word -> times searched
    final Map<String, String> lastPayment = new HashMap<>();     // userId -> order/recharge id

    Store(String domain) {
        this.domain = domain;
        catalogue = JSON.parseObject(new String(resource("goods.json"), StandardCharsets.UTF_8));
        latestVersion = catalogue.getJSONObject("version").getString("version");
        for (Object o : catalogue.getJSONArray("goods")) {
            Goods g = ((JSONObject) o).toJavaObject(Goods.class);
            goods.add(g);
            goodsById.put(g.goodsId, g);
        }
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException(name + " is not on the class path next to " + Store.class.getName());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    String randomHex(int len) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < len) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    /** How far YunpaiServer.advance has moved the server's clock ahead of the real one, in ms. */
    static volatile long offset;
    /** The real time at which YunpaiServer.stopClock stopped the clock; 0 while it runs. */
    static volatile long stoppedAt;

    static long now() {
        return (stoppedAt > 0 ? stoppedAt : System.currentTimeMillis()) + offset;
    }

    static String time(long ms) {
        return ms <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    static String money(BigDecimal v) {
        return v == null ? "" : v.stripTrailingZeros().toPlainString();
    }

    String url(String path) {
        return path == null || path.isEmpty() ? "" : domain + path;
    }

    String headUrl(User u) {
        return u.head == null ? "" : url("/img/head/" + u.id + "-" + u.headVersion + ".png");
    }

    static ApiError fail(String msg) {
        return new ApiError(FAIL, msg);
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    /** The page of a list the callers ask for: 1-based pageNum; a pageSize of 0 or less means all. */
    static <T> List<T> page(List<T> all, Req r) {
        int size = r.intParam("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int from = (Math.max(r.intParam("pageNum", 1), 1) - 1) * size;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** A request failure carried to the envelope: code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Code {
        String phone;
        String code;
        String purpose;   // "login" or "pay"
        long expires;
    }

    static final class User {
        String id;
        String phone;
        String password;
        String payPassword;
        String needPayPassword = "1";
        String nickName;
        String sex = "0";
        byte[] head;
        int headVersion;
        int tickets;
        final List<Coupon> coupons = new ArrayList<>();
        final List<Record> records = new ArrayList<>();
        final List<Address> addresses = new ArrayList<>();
        String signinDay = "";
        boolean inviteCoupon;
    }

    /** A batch of gift tickets (优惠券) from one source, usable until its expiry. */
    static final class Coupon {
        String source;
        int balance;
        long created;
        long expiry;
    }

    /** One line of the ticket records: detailType "1" tickets, "2" coupons. */
    static final class Record {
        String id;
        String type;
        String source;
        int num;
        int balance;
        String busiId;
        long time;
    }

    static final class Address {
        String id;
        String userName;
        String phone;
        String province;
        String city;
        String region;
        String address;
        String isDefault;
        String status;
    }

    /** A catalogue entry; field names as in goods.json. Timeouts are in seconds. */
    public static final class Goods {
        public String goodsId;
        public String goodsType;
        public String goodsTitle;
        public String subTitle;
        public String goodsDetail;
        public BigDecimal priceMarket;
        public BigDecimal priceStart;
        public BigDecimal priceMarkup;
        public int ticketSingle;
        public int ticketLimit;
        public int couponLimit;
        public int bidNum;
        public int stockNum;
        public int timeoutStart;
        public int timeoutMarkup;
        public int timeoutStop;
        public int timeoutPay;
        public boolean hot;
        public boolean recommend;
        public boolean ten;
        public List<String> images;
    }

    static final class Joiner {
        int granted;
        int remain;
    }

    static final class Bid {
        User user;
        BigDecimal price;
    }

    /** One round of a goods. status: "0" gathering, "1" running, "2" winner paying, "3" over. */
    static final class Auction {
        String id;
        Goods goods;
        long created;
        String status = "0";
        long startAt;
        long markupEnd;
        long stopAt;
        long endAt;
        long payEnd;
        BigDecimal pricePresent;
        int ticketTotal;
        int couponTotal;
        final Map<String, Joiner> joiners = new LinkedHashMap<>();
        final List<Bid> bids = new ArrayList<>();
        User winner;
        BigDecimal winPrice;
        String payStatus = "0";
        long payTime;
    }

    static final class Order {
        String id;
        User user;
        Auction auction;
        BigDecimal fee;
        long created;
        String status = "0";
        String payStatus = "0";
        String deliverStatus = "1";
        String isShare = "0";
        String payType;
        long payTime;
        String expressId = "";
        String expressName = "";
        String expressNumber = "";
        Address address;
    }

    static final class Share {
        String id;
        User user;
        Order order;
        String content;
        final List<byte[]> images = new ArrayList<>();
        long created;
    }

    static final class Recharge {
        String id;
        User user;
        BigDecimal fee;
        int ticketNum;
        String payType;
        String payStatus = "0";
        long created;
        long payTime;
    }
}

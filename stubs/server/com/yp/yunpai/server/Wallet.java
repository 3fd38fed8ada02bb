package com.yp.yunpai.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet: tickets (入场券, bought by recharging) and coupons (gift tickets with an expiry, from
 * registering, inviting and signing in), their records, the pay password and whether joining asks
 * for it, recharges and the invite coupon. Record sources: 1 register, 2 invite, 3 recharge,
 * 4 auction, 5 expired, 6 sign-in.
 */
final class Wallet implements YunpaiServer.Area {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final Store s;

    Wallet(Store s) {
        this.s = s;
    }

    @Override
    public Object handle(String path, Req r) {
        switch (path) {
            case "/api/usercenter/wallet/isSetPayPassword":
                return r.user().payPassword != null;
            case "/api/usercenter/wallet/setPayPassword":
                return setPayPassword(r);
            case "/api/usercenter/wallet/changePayPassword":
                return changePayPassword(r);
            case "/api/usercenter/wallet/sendVCode":
                Accounts.sendCode(r, ownPhone(r), "pay");
                return null;
            case "/api/usercenter/wallet/resetPayPassword":
                return resetPayPassword(r);
            case "/api/usercenter/wallet/isNeedPayPassword":
                return r.user().needPayPassword;
            case "/api/usercenter/wallet/setNeedPayPassword":
                return setNeedPayPassword(r);
            case "/api/usercenter/wallet/getBalance":
                return balance(r.user(), r.now);
            case "/api/usercenter/wallet/getTicketList":
                return records(r);
            case "/api/usercenter/recharge/amountList":
                return amounts();
            case "/api/usercenter/recharge/recharge":
                return recharge(r);
            case "/api/usercenter/recharge/rechargeList":
                return rechargeList(r);
            case "/api/usercenter/recharge/get":
                return rechargeGet(r);
            case "/api/usercenter/invite/isGetCoupon":
                return r.user().inviteCoupon;
            case "/api/usercenter/invite/getCoupon":
                return getCoupon(r);
            default:
                return NO_ROUTE;
        }
    }

    // ---------------------------------------------------------------- tickets and coupons

    private static void record(Store s, Store.User u, String type, String source, int num, int balance, String busiId, long now) {
        Store.Record rec = new Store.Record();
        rec.id = s.nextId();
        rec.type = type;
        rec.source = source;
        rec.num = num;
        rec.balance = balance;
        rec.busiId = busiId;
        rec.time = now;
        u.records.add(rec);
    }

    static void grantCoupons(Store s, Store.User u, String source, int n, String busiId, long now) {
        Store.Coupon c = new Store.Coupon();
        c.source = source;
        c.balance = n;
        c.created = now;
        c.expiry = now + s.catalogue.getJSONObject("rules").getIntValue("couponDays") * DAY;
        u.coupons.add(c);
        record(s, u, "2", source, n, couponNum(s, u, now), busiId, now);
    }

    /** Coupons past their expiry are written off with an "expired" record. */
    private static void expire(Store s, Store.User u, long now) {
        for (Store.Coupon c : u.coupons) {
            if (c.balance > 0 && c.expiry <= now) {
                int lost = c.balance;
                c.balance = 0;
                int left = 0;
                for (Store.Coupon o : u.coupons) {
                    left += o.balance;
                }
                record(s, u, "2", "5", -lost, left, "", c.expiry);
            }
        }
    }

    static int couponNum(Store s, Store.User u, long now) {
        expire(s, u, now);
        int n = 0;
        for (Store.Coupon c : u.coupons) {
            n += c.balance;
        }
        return n;
    }

    static void addTickets(Store s, Store.User u, String source, int n, String busiId, long now) {
        u.tickets += n;
        record(s, u, "1", source, n, u.tickets, busiId, now);
    }

    /** Spends n coupons, those expiring first before the others. */
    static void spendCoupons(Store s, Store.User u, int n, String busiId, long now) {
        List<Store.Coupon> byExpiry = new ArrayList<>(u.coupons);
        Collections.sort(byExpiry, new Comparator<Store.Coupon>() {
            @Override
            public int compare(Store.Coupon a, Store.Coupon b) {
                return Long.compare(a.expiry, b.expiry);
            }
        });
        int left = n;
        for (Store.Coupon c : byExpiry) {
            int take = Math.min(left, c.balance);
            c.balance -= take;
            left -= take;
        }
        record(s, u, "2", "4", -n, couponNum(s, u, now), busiId, now);
    }

    private JSONObject balance(Store.User u, long now) {
        JSONArray list = new JSONArray();
        int coupons = couponNum(s, u, now);
        for (Store.Coupon c : u.coupons) {
            if (c.balance > 0) {
                list.add(new JSONObject(true)
                        .fluentPut("balance", c.balance)
                        .fluentPut("source", c.source)
                        .fluentPut("createTime", Store.time(c.created))
                        .fluentPut("expiryTime", Store.time(c.expiry)));
            }
        }
        return new JSONObject(true)
                .fluentPut("ticketNum", u.tickets)
                .fluentPut("couponNum", coupons)
                .fluentPut("couponList", list);
    }

    private Object records(Req r) {
        Store.User u = r.user();
        couponNum(s, u, r.now);
        List<JSONObject> all = new ArrayList<>();
        for (int i = u.records.size() - 1; i >= 0; i--) {
            Store.Record rec = u.records.get(i);
            all.add(new JSONObject(true)
                    .fluentPut("detailId", rec.id)
                    .fluentPut("detailType", rec.type)
                    .fluentPut("detailSource", rec.source)
                    .fluentPut("num", rec.num)
                    .fluentPut("balance", rec.balance)
                    .fluentPut("busiId", rec.busiId)
                    .fluentPut("createTime", Store.time(rec.time)));
        }
        return Store.page(all, r);
    }

    private Object getCoupon(Req r) {
        Store.User u = r.user();
        if (u.inviteCoupon) {
            throw Store.fail("您已领取过优惠券");
        }
        u.inviteCoupon = true;
        int n = s.catalogue.getJSONObject("rules").getIntValue("inviteCoupons");
        grantCoupons(s, u, "2", n, "", r.now);
        r.msg = "领取成功，获得" + n + "张优惠券";
        return null;
    }

    // ---------------------------------------------------------------- pay password

    private static String sixDigits(Req r, String name) {
        String p = r.param(name);
        if (!p.matches("\\d{6}")) {
            throw Store.fail("请输入6位数字支付密码");
        }
        return p;
    }

    private Object setPayPassword(Req r) {
        Store.User u = r.user();
        if (u.payPassword != null) {
            throw Store.fail("支付密码已设置");
        }
        u.payPassword = sixDigits(r, "payPassword");
        r.msg = "支付密码设置成功";
        return null;
    }

    private Object changePayPassword(Req r) {
        Store.User u = r.user();
        if (u.payPassword == null) {
            throw Store.fail("您还未设置支付密码");
        }
        if (!u.payPassword.equals(r.param("oldPassword"))) {
            throw Store.fail("原支付密码错误");
        }
        u.payPassword = sixDigits(r, "newPassword");
        r.msg = "支付密码修改成功";
        return null;
    }

    private static String ownPhone(Req r) {
        Store.User u = r.user();
        String phone = r.required("phone", "请输入手机号");
        if (!phone.equals(u.phone)) {
            throw Store.fail("请输入本账号绑定的手机号");
        }
        return phone;
    }

    private Object resetPayPassword(Req r) {
        String phone = ownPhone(r);
        String password = sixDigits(r, "newPassword");
        Accounts.checkCode(r, phone, "pay");
        r.user().payPassword = password;
        r.msg = "支付密码重置成功";
        return null;
    }

    private Object setNeedPayPassword(Req r) {
        String need = r.param("needPayPassword");
        if (!need.equals("0") && !need.equals("1")) {
            throw Store.fail("参数错误");
        }
        r.user().needPayPassword = need;
        r.msg = "设置成功";
        return null;
    }

    // ---------------------------------------------------------------- recharge

    private JSONArray amounts() {
        return s.catalogue.getJSONArray("amounts");
    }

    private Object recharge(Req r) {
        Store.User u = r.user();
        JSONObject amount = null;
        for (Object o : amounts()) {
            if (((JSONObject) o).getString("amountId").equals(r.param("amountId"))) {
                amount = (JSONObject) o;
            }
        }
        if (amount == null) {
            throw Store.fail("请选择充值金额");
        }
        Store.Recharge rc = new Store.Recharge();
        rc.id = s.nextId();
        rc.user = u;
        rc.fee = amount.getBigDecimal("price");
        rc.ticketNum = amount.getIntValue("ticketNum");
        rc.payType = payType(r);
        rc.created = r.now;
        s.recharges.put(rc.id, rc);
        s.lastPayment.put(u.id, rc.id);
        return new JSONObject().fluentPut("payInfo", payInfo(s, rc.payType, rc.id, "充值" + rc.ticketNum + "张入场券", rc.fee, r.now));
    }

    /** A payment went through: the recharge's tickets are credited. */
    static boolean confirm(Store s, Store.Recharge rc, long now) {
        if (!"0".equals(rc.payStatus)) {
            return false;
        }
        rc.payStatus = "1";
        rc.payTime = now;
        addTickets(s, rc.user, "3", rc.ticketNum, rc.id, now);
        return true;
    }

    /** Paid recharges, newest first, grouped by month. */
    private Object rechargeList(Req r) {
        Store.User u = r.user();
        List<Store.Recharge> paid = new ArrayList<>();
        for (Store.Recharge rc : s.recharges.values()) {
            if (rc.user == u && "1".equals(rc.payStatus)) {
                paid.add(rc);
            }
        }
        Collections.sort(paid, new Comparator<Store.Recharge>() {
            @Override
            public int compare(Store.Recharge a, Store.Recharge b) {
                return Long.compare(b.payTime, a.payTime);
            }
        });
        Map<String, JSONObject> months = new LinkedHashMap<>();
        for (Store.Recharge rc : paid) {
            String ym = Store.time(rc.payTime).substring(0, 7);
            JSONObject month = months.get(ym);
            if (month == null) {
                month = new JSONObject(true)
                        .fluentPut("month", String.valueOf(Integer.parseInt(ym.substring(5))))
                        .fluentPut("list", new JSONArray());
                months.put(ym, month);
            }
            month.getJSONArray("list").add(new JSONObject(true)
                    .fluentPut("rechargeFee", Store.money(rc.fee))
                    .fluentPut("payTime", Store.time(rc.payTime)));
        }
        return Store.page(new ArrayList<>(months.values()), r);
    }

    private Object rechargeGet(Req r) {
        Store.User u = r.user();
        Store.Recharge rc = s.recharges.get(r.param("rechargeId"));
        if (rc == null || rc.user != u) {
            throw Store.fail("充值记录不存在");
        }
        return new JSONObject(true)
                .fluentPut("rechargeId", rc.id)
                .fluentPut("payTime", Store.time(rc.payTime))
                .fluentPut("rechargeFee", Store.money(rc.fee))
                .fluentPut("payStatus", rc.payStatus)
                .fluentPut("payType", rc.payType)
                .fluentPut("ticketNum", String.valueOf(rc.ticketNum));
    }

    // ---------------------------------------------------------------- pay channels

    static String payType(Req r) {
        String t = r.param("payType");
        if (!t.equals("1") && !t.equals("2")) {
            throw Store.fail("请选择支付方式");
        }
        return t;
    }

    /**
     * What the app hands to the pay channel for a payment of fee under id: for Alipay ("2") a JSON
     * holding the order string, for WeChat ("1") the JSON the app reads as WxPayBean.
     */
    static String payInfo(Store s, String payType, String id, String subject, BigDecimal fee, long now) {
        String timestamp = String.valueOf(now / 1000);
        String nonce = s.randomHex(16);
        if ("2".equals(payType)) {
            String biz = new JSONObject(true)
                    .fluentPut("out_trade_no", id)
                    .fluentPut("subject", subject)
                    .fluentPut("total_amount", fee.setScale(2).toPlainString())
                    .fluentPut("product_code", "QUICK_MSECURITY_PAY").toJSONString();
            // The order string uses the fixed app_id "yunpai" and signs itself with an unkeyed
            // MD5, so it only imitates the shape of an Alipay app-pay string; Alipay's open
            // platform signs alipay.trade.app.pay requests with the merchant's RSA or RSA2 private
            // key.
            String order = "app_id=yunpai&biz_content=" + encode(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                    + "&sign_type=MD5&timestamp=" + encode(Store.time(now)) + "&version=1.0";
            return new JSONObject().fluentPut("orderInfo", order + "&sign=" + md5(order)).toJSONString();
        }
        String prepay = "wx" + id + nonce;
        // This sign is an uppercase MD5 of these five fields alone, with a fixed partnerid and a
        // prepayid made here. WeChat Pay's app-pay sign also covers the appid and appends the
        // merchant's API key before hashing.
        String sign = md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=yunpai&prepayid=" + prepay + "&timestamp=" + timestamp).toUpperCase();
        return new JSONObject(true)
                .fluentPut("partnerid", "yunpai")
                .fluentPut("prepayid", prepay)
                .fluentPut("packageValue", "Sign=WXPay")
                .fluentPut("noncestr", nonce)
                .fluentPut("timestamp", timestamp)
                .fluentPut("sign", sign).toJSONString();
    }

    private static String encode(String v) {
        try {
            return URLEncoder.encode(v, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String md5(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(v.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

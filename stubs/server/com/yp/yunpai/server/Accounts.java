package com.yp.yunpai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

/**
 * Accounts and the user: verification codes bound to a cookie session, register, login, reset
 * password, WeChat login, logout, the profile, the daily sign-in and the version check.
 */
final class Accounts implements YunpaiServer.Area {
    private static final long CODE_LIFE = 5 * 60 * 1000;
    private final Store s;

    Accounts(Store s) {
        this.s = s;
    }

    @Override
    public Object handle(String path, Req r) {
        switch (path) {
            case "/api/usercenter/login/sendVCode":
                sendCode(r, r.required("phone", "请输入手机号"), "login");
                return null;
            case "/api/usercenter/login/register":
                return register(r);
            case "/api/usercenter/login/login":
                return login(r);
            case "/api/usercenter/login/resetPassword":
                return resetPassword(r);
            case "/api/usercenter/login/isLogin":
                return r.userOrNull() != null;
            case "/api/usercenter/login/logout":
                r.user();
                s.tokens.remove(r.token());
                r.msg = "已退出登录";
                return null;
            case "/api/usercenter/login/changePassword":
                return changePassword(r);
            case "/api/wechat/login/login":
                return wxLogin(r);
            case "/api/usercenter/user/getUserId":
                return r.user().id;
            case "/api/usercenter/user/get":
                return userInfo(r.user(), r.now);
            case "/api/usercenter/user/editHead":
                return editHead(r);
            case "/api/usercenter/user/editNickName":
                r.user().nickName = r.required("nickName", "请输入昵称");
                r.msg = "昵称修改成功";
                return null;
            case "/api/usercenter/user/editSex":
                return editSex(r);
            case "/api/usercenter/signin/status":
                return new JSONObject(true)
                        .fluentPut("status", Store.day(r.now).equals(r.user().signinDay) ? "1" : "0")
                        .fluentPut("ticketNum", String.valueOf(rule("signinCoupons")));
            case "/api/usercenter/signin/signin":
                return signin(r);
            case "/api/app/version/getAndroid":
                return new JSONObject(true)
                        .fluentPut("version", s.latestVersion)
                        .fluentPut("name", apkName(s.latestVersion))
                        .fluentPut("url", s.url("/download/" + apkName(s.latestVersion)));
            default:
                return NO_ROUTE;
        }
    }

    private int rule(String name) {
        return s.catalogue.getJSONObject("rules").getIntValue(name);
    }

    static String apkName(String version) {
        return "yunpai-" + version + ".apk";
    }

    // ---------------------------------------------------------------- codes

    /**
     * Makes a 6-digit code for phone, keeps it under a new cookie session that the answer's
     * Set-Cookie names, and "sends" it: remembered for lastCode and printed.
     */
    static void sendCode(Req r, String phone, String purpose) {
        Store s = r.store;
        Store.Code c = new Store.Code();
        c.phone = phone;
        c.purpose = purpose;
        c.code = String.format("%06d", s.random.nextInt(1000000));
        c.expires = r.now + CODE_LIFE;
        String session = s.randomHex(32);
        s.codeSessions.put(session, c);
        s.lastCodes.put(phone, c.code);
        System.out.println("[yunpai-server] SMS to " + phone + ": verification code " + c.code);
        r.setCookie = "JSESSIONID=" + session + "; Path=/";
        r.msg = "验证码已发送";
    }

    /** Checks the vcode field against the code kept under the request's cookie session; uses it up. */
    static void checkCode(Req r, String phone, String purpose) {
        String vcode = r.required("vcode", "请输入验证码");
        Store.Code c = r.cookieSession == null ? null : r.store.codeSessions.get(r.cookieSession);
        if (c == null || !c.purpose.equals(purpose) || !c.phone.equals(phone) || r.now > c.expires) {
            throw Store.fail("验证码已失效，请重新获取");
        }
        if (!c.code.equals(vcode)) {
            throw Store.fail("验证码错误");
        }
        r.store.codeSessions.remove(r.cookieSession);
    }

    // ---------------------------------------------------------------- accounts

    static Store.User createUser(Store s, String phone, String password, long now) {
        Store.User u = new Store.User();
        u.id = s.nextId();
        u.phone = phone;
        u.password = password;
        u.nickName = "拍友" + (phone == null ? u.id : phone.substring(Math.max(0, phone.length() - 4)));
        s.users.put(u.id, u);
        Wallet.grantCoupons(s, u, "1", s.catalogue.getJSONObject("rules").getIntValue("registerCoupons"), u.id, now);
        return u;
    }

    /** A new login token for u. */
    static String login(Store s, Store.User u) {
        String token = s.randomHex(32);
        s.tokens.put(token, u.id);
        return token;
    }

    private Object register(Req r) {
        String phone = r.required("phone", "请输入手机号");
        String password = r.required("password", "请输入密码");
        checkCode(r, phone, "login");
        if (s.userByPhone(phone) != null) {
            throw Store.fail("该手机号已注册");
        }
        r.msg = "注册成功";
        return login(s, createUser(s, phone, password, r.now));
    }

    private Object login(Req r) {
        Store.User u = s.userByPhone(r.required("phone", "请输入手机号"));
        if (u == null) {
            throw Store.fail("该手机号未注册");
        }
        if (!u.password.equals(r.required("password", "请输入密码"))) {
            throw Store.fail("密码错误");
        }
        r.msg = "登录成功";
        return login(s, u);
    }

    private Object resetPassword(Req r) {
        String phone = r.required("phone", "请输入手机号");
        String password = r.required("password", "请输入密码");
        checkCode(r, phone, "login");
        Store.User u = s.userByPhone(phone);
        if (u == null) {
            throw Store.fail("该手机号未注册");
        }
        u.password = password;
        r.msg = "密码重置成功";
        return null;
    }

    private Object changePassword(Req r) {
        Store.User u = r.user();
        if (!u.password.equals(r.param("oldPassword"))) {
            throw Store.fail("原密码错误");
        }
        u.password = r.required("newPassword", "请输入新密码");
        r.msg = "密码修改成功";
        return null;
    }

    /** The account bound to this WeChat code, made on its first use. */
    private Object wxLogin(Req r) {
        String code = r.required("code", "微信授权失败");
        String id = s.wxUsers.get(code);
        if (id == null) {
            Store.User u = createUser(s, null, "", r.now);
            u.nickName = "微信用户" + u.id;
            s.wxUsers.put(code, u.id);
            id = u.id;
        }
        r.msg = "登录成功";
        return login(s, s.users.get(id));
    }

    // ---------------------------------------------------------------- the user

    private JSONObject userInfo(Store.User u, long now) {
        int shares = 0;
        for (Store.Share sh : s.shares) {
            if (sh.user == u) {
                shares++;
            }
        }
        return new JSONObject(true)
                .fluentPut("headUrl", s.headUrl(u))
                .fluentPut("nickName", u.nickName)
                .fluentPut("sex", u.sex)
                .fluentPut("shareNum", shares)
                .fluentPut("ticketNum", u.tickets)
                .fluentPut("couponNum", Wallet.couponNum(s, u, now))
                .fluentPut("detailNum", u.records.size());
    }

    private Object editHead(Req r) {
        Store.User u = r.user();
        try {
            byte[] image = Base64.getMimeDecoder().decode(r.required("imageData", "请选择头像"));
            if (image.length == 0) {
                throw Store.fail("头像数据错误");
            }
            u.head = image;
        } catch (IllegalArgumentException e) {
            throw Store.fail("头像数据错误");
        }
        u.headVersion++;
        r.msg = "头像修改成功";
        return s.headUrl(u);
    }

    private Object editSex(Req r) {
        String sex = r.param("sex");
        if (!sex.equals("1") && !sex.equals("2")) {
            throw Store.fail("性别参数错误");
        }
        r.user().sex = sex;
        r.msg = "性别修改成功";
        return null;
    }

    private Object signin(Req r) {
        Store.User u = r.user();
        String today = Store.day(r.now);
        if (today.equals(u.signinDay)) {
            throw Store.fail("今天已经签到过了");
        }
        u.signinDay = today;
        int n = rule("signinCoupons");
        Wallet.grantCoupons(s, u, "6", n, today, r.now);
        r.msg = "签到成功，获得" + n + "张入场券";
        return null;
    }
}

package com.yp.yunpai.server;

import java.util.Map;

/**
 * One API call as the handlers see it: the form fields (the app sends its login token as the
 * JSESSIONID field), the cookie session named by a "cookie" header, and what the answer adds
 * besides data: the message and a Set-Cookie.
 */
final class Req {
    final Store store;
    final Map<String, String> params;
    final String cookieSession;
    final long now = Store.now();
    String msg = "成功";
    String setCookie;

    Req(Store store, Map<String, String> params, String cookieHeader) {
        this.store = store;
        this.params = params;
        this.cookieSession = cookieValue(cookieHeader, "JSESSIONID");
    }

    private static String cookieValue(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    /** A form field; a missing one reads as empty. */
    String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    String required(String name, String msg) {
        String v = param(name);
        if (v.isEmpty()) {
            throw Store.fail(msg);
        }
        return v;
    }

    int intParam(String name, int def) {
        try {
            return Integer.parseInt(param(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    String token() {
        return param("JSESSIONID");
    }

    Store.User userOrNull() {
        String id = store.tokens.get(token());
        return id == null ? null : store.users.get(id);
    }

    /** The logged-in user; no or an unknown JSESSIONID ends the call with "login expired". */
    Store.User user() {
        Store.User u = userOrNull();
        if (u == null) {
            throw new Store.ApiError(Store.LOGIN_EXPIRED, "登录已过期，请重新登录");
        }
        return u;
    }
}

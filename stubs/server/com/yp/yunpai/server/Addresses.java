package com.yp.yunpai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The address book of each user; whenever the user has addresses, exactly one is the default. */
final class Addresses implements YunpaiServer.Area {

    @Override
    public Object handle(String path, Req r) {
        switch (path) {
            case "/api/usercenter/address/list":
                List<JSONObject> list = new ArrayList<>();
                for (Store.Address a : r.user().addresses) {
                    list.add(json(a));
                }
                return list;
            case "/api/usercenter/address/get":
                return json(find(r.user(), r.param("addressId")));
            case "/api/usercenter/address/getDefault":
                for (Store.Address a : r.user().addresses) {
                    if ("1".equals(a.isDefault)) {
                        return json(a);
                    }
                }
                return null;
            case "/api/usercenter/address/add":
                return add(r);
            case "/api/usercenter/address/edit":
                return edit(r);
            case "/api/usercenter/address/del":
                return delete(r);
            default:
                return NO_ROUTE;
        }
    }

    static JSONObject json(Store.Address a) {
        return new JSONObject(true)
                .fluentPut("addressId", a.id)
                .fluentPut("userName", a.userName)
                .fluentPut("phone", a.phone)
                .fluentPut("province", a.province)
                .fluentPut("city", a.city)
                .fluentPut("region", a.region)
                .fluentPut("address", a.address)
                .fluentPut("isDefault", a.isDefault)
                .fluentPut("status", a.status);
    }

    static Store.Address find(Store.User u, String id) {
        for (Store.Address a : u.addresses) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        throw Store.fail("地址不存在");
    }

    private static void fill(Store.Address a, Req r) {
        a.userName = r.required("userName", "请填写收货人");
        a.phone = r.required("phone", "请填写联系电话");
        a.province = r.required("province", "请选择所在地区");
        a.city = r.param("city");
        a.region = r.param("region");
        a.address = r.required("address", "请填写详细地址");
        a.status = r.param("status").isEmpty() ? "1" : r.param("status");
    }

    /** Makes a the only default of u's addresses. */
    private static void makeDefault(Store.User u, Store.Address a) {
        for (Store.Address o : u.addresses) {
            o.isDefault = o == a ? "1" : "0";
        }
    }

    /** After a change: if no address is the default any more, the first one becomes it. */
    private static void keepOneDefault(Store.User u, Store.Address except) {
        for (Store.Address o : u.addresses) {
            if ("1".equals(o.isDefault)) {
                return;
            }
        }
        for (Store.Address o : u.addresses) {
            if (o != except || u.addresses.size() == 1) {
                makeDefault(u, o);
                return;
            }
        }
    }

    private Object add(Req r) {
        Store.User u = r.user();
        Store.Address a = new Store.Address();
        fill(a, r);
        a.id = r.store.nextId();
        a.isDefault = "0";
        u.addresses.add(a);
        if ("1".equals(r.param("isDefault"))) {
            makeDefault(u, a);
        }
        keepOneDefault(u, null);
        r.msg = "保存成功";
        return null;
    }

    private Object edit(Req r) {
        Store.User u = r.user();
        Store.Address a = find(u, r.param("addressId"));
        fill(a, r);
        if ("1".equals(r.param("isDefault"))) {
            makeDefault(u, a);
        } else {
            a.isDefault = "0";
            keepOneDefault(u, a);
        }
        r.msg = "保存成功";
        return null;
    }

    private Object delete(Req r) {
        Store.User u = r.user();
        u.addresses.remove(find(u, r.param("addressId")));
        keepOneDefault(u, null);
        r.msg = "删除成功";
        return null;
    }
}

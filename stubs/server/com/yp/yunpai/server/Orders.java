package com.yp.yunpai.server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Orders for won rounds and the shares (晒单) of received ones. An order: status "0" active,
 * "1" cancelled (the pay time ran out); payStatus "0"/"1"; deliverStatus "1" not shipped,
 * "2" shipped, "3" received; isShare "0"/"1"; payType "1" WeChat, "2" Alipay as the pay request
 * sends it, while a paid order reads WeChat as "3" (as OrderDetailsActivity does).
 */
final class Orders implements YunpaiServer.Area {
    private final Store s;
    private final Auctions auctions;

    Orders(Store s, Auctions auctions) {
        this.s = s;
        this.auctions = auctions;
    }

    @Override
    public Object handle(String path, Req r) {
        switch (path) {
            case "/api/order/order/submit":
                return submit(r);
            case "/api/order/order/pay":
                return pay(r);
            case "/api/order/order/list":
                return list(r);
            case "/api/order/order/detail":
                return json(order(r));
            case "/api/order/order/received":
                return received(r);
            case "/api/order/share/shareOrder":
                return share(r);
            case "/api/order/share/myList":
                return myShares(r);
            case "/api/order/share/list":
                return goodsShares(r);
            case "/api/order/share/delete":
                return deleteShare(r);
            default:
                return NO_ROUTE;
        }
    }

    private JSONObject json(Store.Order o) {
        Store.Goods g = o.auction.goods;
        Store.Address a = o.address;
        return new JSONObject(true)
                .fluentPut("orderId", o.id)
                .fluentPut("orderTitle", g.goodsTitle)
                .fluentPut("orderFee", Store.money(o.fee))
                .fluentPut("imageUrl", s.url(g.images.get(0)))
                .fluentPut("createTime", Store.time(o.created))
                .fluentPut("status", o.status)
                .fluentPut("payStatus", o.payStatus)
                .fluentPut("deliverStatus", o.deliverStatus)
                .fluentPut("isShare", o.isShare)
                .fluentPut("payType", "1".equals(o.payStatus) ? ("1".equals(o.payType) ? "3" : o.payType) : "")
                .fluentPut("payTime", Store.time(o.payTime))
                .fluentPut("expressId", o.expressId)
                .fluentPut("expressName", o.expressName)
                .fluentPut("expressNumber", o.expressNumber)
                .fluentPut("userName", a.userName)
                .fluentPut("phone", a.phone)
                .fluentPut("province", a.province)
                .fluentPut("city", a.city)
                .fluentPut("region", a.region)
                .fluentPut("address", a.address);
    }

    private Store.Order order(Req r) {
        Store.User u = r.user();
        Store.Order o = s.orders.get(r.param("orderId"));
        if (o == null || o.user != u) {
            throw Store.fail("订单不存在");
        }
        return o;
    }

    /** The order for the round the user won, at the winning price, to a copy of the chosen address. */
    private Object submit(Req r) {
        Store.User u = r.user();
        Store.Auction a = s.auctionById.get(r.param("auctionId"));
        if (a == null || a.winner != u) {
            throw Store.fail("您没有拍下该商品");
        }
        if (!"2".equals(a.status)) {
            throw Store.fail("1".equals(a.payStatus) ? "该商品已支付" : "支付时间已过，订单已失效");
        }
        if (r.param("addressId").isEmpty()) {
            throw Store.fail("请选择收货地址");
        }
        Store.Address chosen = Addresses.find(u, r.param("addressId"));
        Store.Order o = null;
        for (Store.Order old : s.orders.values()) {
            if (old.auction == a) {
                o = old;
            }
        }
        if (o == null) {
            o = new Store.Order();
            o.id = s.nextId();
            o.user = u;
            o.auction = a;
            o.fee = a.winPrice;
            o.created = r.now;
            s.orders.put(o.id, o);
        }
        o.address = new Store.Address();
        o.address.id = chosen.id;
        o.address.userName = chosen.userName;
        o.address.phone = chosen.phone;
        o.address.province = chosen.province;
        o.address.city = chosen.city;
        o.address.region = chosen.region;
        o.address.address = chosen.address;
        r.msg = "订单提交成功";
        return json(o);
    }

    private Object pay(Req r) {
        Store.Order o = order(r);
        if ("1".equals(o.status)) {
            throw Store.fail("订单已取消");
        }
        if ("1".equals(o.payStatus)) {
            throw Store.fail("订单已支付");
        }
        o.payType = Wallet.payType(r);
        s.lastPayment.put(o.user.id, o.id);
        return new JSONObject(true)
                .fluentPut("orderId", o.id)
                .fluentPut("payInfo", Wallet.payInfo(s, o.payType, o.id, o.auction.goods.goodsTitle, o.fee, r.now));
    }

    /** A payment went through for an order the app asked to pay and that is still payable. */
    boolean confirm(Store.Order o, long now) {
        if (o.payType == null || !"0".equals(o.status) || !"0".equals(o.payStatus)) {
            return false;
        }
        o.payStatus = "1";
        o.payTime = now;
        auctions.paid(o.auction, now);
        return true;
    }

    boolean ship(Store.Order o) {
        if (!"1".equals(o.payStatus) || !"1".equals(o.deliverStatus)) {
            return false;
        }
        o.deliverStatus = "2";
        o.expressId = "SF";
        o.expressName = "顺丰速运";
        o.expressNumber = "SF" + o.id + String.format("%04d", s.random.nextInt(10000));
        return true;
    }

    private static boolean matches(String filter, String value) {
        return filter.isEmpty() || Arrays.asList(filter.split(",")).contains(value);
    }

    private Object list(Req r) {
        Store.User u = r.user();
        List<JSONObject> all = new ArrayList<>();
        List<Store.Order> orders = new ArrayList<>(s.orders.values());
        for (int i = orders.size() - 1; i >= 0; i--) {
            Store.Order o = orders.get(i);
            if (o.user == u && matches(r.param("status"), o.status) && matches(r.param("payStatus"), o.payStatus)
                    && matches(r.param("deliverStatus"), o.deliverStatus)) {
                all.add(json(o));
            }
        }
        return Store.page(all, r);
    }

    private Object received(Req r) {
        Store.Order o = order(r);
        if (!"2".equals(o.deliverStatus)) {
            throw Store.fail("3".equals(o.deliverStatus) ? "订单已确认收货" : "订单尚未发货");
        }
        o.deliverStatus = "3";
        r.msg = "确认收货成功";
        return null;
    }

    // ---------------------------------------------------------------- shares

    private JSONObject json(Store.Share sh) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < sh.images.size(); i++) {
            images.add(s.url("/img/share/" + sh.id + "-" + i + ".png"));
        }
        return new JSONObject(true)
                .fluentPut("shareId", sh.id)
                .fluentPut("headUrl", s.headUrl(sh.user))
                .fluentPut("nickName", sh.user.nickName)
                .fluentPut("createTime", Store.time(sh.created))
                .fluentPut("content", sh.content)
                .fluentPut("imageList", images);
    }

    /** Text and the images imageList[0], imageList[1] ... (base64) of a received order. */
    private Object share(Req r) {
        Store.Order o = order(r);
        if (!"3".equals(o.deliverStatus)) {
            throw Store.fail("确认收货后才能晒单");
        }
        if ("1".equals(o.isShare)) {
            throw Store.fail("该订单已晒单");
        }
        Store.Share sh = new Store.Share();
        for (int i = 0; r.params.containsKey("imageList[" + i + "]"); i++) {
            try {
                sh.images.add(Base64.getMimeDecoder().decode(r.param("imageList[" + i + "]")));
            } catch (IllegalArgumentException e) {
                throw Store.fail("图片数据错误");
            }
        }
        if (sh.images.isEmpty()) {
            throw Store.fail("请上传晒单图片");
        }
        sh.id = s.nextId();
        sh.user = o.user;
        sh.order = o;
        sh.content = r.param("content");
        sh.created = r.now;
        s.shares.add(sh);
        o.isShare = "1";
        r.msg = "晒单成功";
        return null;
    }

    private List<JSONObject> shares(Store.User u, Store.Goods g, Req r) {
        List<JSONObject> all = new ArrayList<>();
        for (int i = s.shares.size() - 1; i >= 0; i--) {
            Store.Share sh = s.shares.get(i);
            if ((u == null || sh.user == u) && (g == null || sh.order.auction.goods == g)) {
                all.add(json(sh));
            }
        }
        return Store.page(all, r);
    }

    private Object myShares(Req r) {
        return shares(r.user(), null, r);
    }

    private Object goodsShares(Req r) {
        Store.Goods g = s.goodsById.get(r.param("goodsId"));
        return g == null ? new ArrayList<JSONObject>() : shares(null, g, r);
    }

    private Object deleteShare(Req r) {
        Store.User u = r.user();
        for (Store.Share sh : s.shares) {
            if (sh.id.equals(r.param("shareId")) && sh.user == u) {
                s.shares.remove(sh);
                sh.order.isShare = "0";
                r.msg = "删除成功";
                return null;
            }
        }
        throw Store.fail("晒单不存在");
    }
}

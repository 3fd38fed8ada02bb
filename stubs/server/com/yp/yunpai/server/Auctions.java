package com.yp.yunpai.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Goods and their auctions on the clock, and every browse list built from them.
 * A round: "0" gathers joins until ticketTotal reaches ticketLimit, then starts timeoutStart
 * seconds later; "1" runs: each markup raises pricePresent by priceMarkup and restarts the
 * timeoutMarkup countdown; when the countdown runs out (or timeoutStop after the start) the last
 * bidder wins; "2" the winner has timeoutPay seconds to pay; "3" over, and the next round of the
 * goods opens while stock is left.
 */
final class Auctions implements YunpaiServer.Area {
    private final Store s;

    Auctions(Store s) {
        this.s = s;
        long now = Store.now();
        for (Store.Goods g : s.goods) {
            open(g, now);
        }
    }

    @Override
    public Object handle(String path, Req r) {
        switch (path) {
            case "/api/order/goods/detail":
                return detail(r);
            case "/api/order/goods/actualDetail":
                return detailJson(auction(r), r.userOrNull(), r.now);
            case "/api/order/goods/list":
                return goodsList(r);
            case "/api/order/goods/newGoodsList":
                return newGoodsList(r);
            case "/api/order/goods/hotGoodsList":
                return hotGoodsList(r);
            case "/api/order/goods/auctionList":
                return auctioningList(r);
            case "/api/order/goods/auctionNum":
                return auctionNumber(r);
            case "/api/order/goods/getGoodsType":
                return s.catalogue.getJSONArray("types");
            case "/api/order/goods/completeList":
                return deals(null, r);
            case "/api/order/goods/hotWordsList":
                return hotWords();
            case "/api/order/auction/completeList":
                return deals(s.goodsById.get(r.param("goodsId")), r);
            case "/api/order/auction/bidList":
                return bidList(r);
            case "/api/order/auction/myList":
                return myList(r);
            case "/api/order/auction/join":
                return join(r);
            case "/api/order/auction/markup":
                return markup(r);
            case "/api/app/banner/list":
                return banners();
            default:
                return NO_ROUTE;
        }
    }

    // ---------------------------------------------------------------- the clock

    private Store.Auction open(Store.Goods g, long at) {
        Store.Auction a = new Store.Auction();
        a.id = s.nextId();
        a.goods = g;
        a.created = at;
        a.pricePresent = g.priceStart;
        s.auctions.add(a);
        s.auctionById.put(a.id, a);
        return a;
    }

    /** Moves every round through the transitions that fell due by now, each at its own time. */
    void tick(long now) {
        for (Store.Auction a : new ArrayList<>(s.auctions)) {
            advance(a, now);
        }
    }

    private void advance(Store.Auction a, long now) {
        Store.Goods g = a.goods;
        while (true) {
            if ("0".equals(a.status) && a.startAt > 0 && now >= a.startAt) {
                a.status = "1";
                a.markupEnd = a.startAt + g.timeoutMarkup * 1000L;
                a.stopAt = a.startAt + g.timeoutStop * 1000L;
            } else if ("1".equals(a.status) && now >= Math.min(a.markupEnd, a.stopAt)) {
                a.endAt = Math.min(a.markupEnd, a.stopAt);
                if (a.bids.isEmpty()) {
                    finish(a, a.endAt);
                } else {
                    Store.Bid last = a.bids.get(a.bids.size() - 1);
                    a.winner = last.user;
                    a.winPrice = last.price;
                    a.status = "2";
                    a.payEnd = a.endAt + g.timeoutPay * 1000L;
                }
            } else if ("2".equals(a.status) && now >= a.payEnd) {
                for (Store.Order o : s.orders.values()) {
                    if (o.auction == a && "0".equals(o.payStatus)) {
                        o.status = "1";
                    }
                }
                finish(a, a.payEnd);
            } else {
                return;
            }
        }
    }

    /** The winner's payment arrived. */
    void paid(Store.Auction a, long at) {
        a.payStatus = "1";
        a.payTime = at;
        finish(a, at);
    }

    private void finish(Store.Auction a, long at) {
        a.status = "3";
        if (stockLeft(a.goods) > 0) {
            open(a.goods, at);
        }
    }

    private int stockLeft(Store.Goods g) {
        int sold = 0;
        for (Store.Auction a : s.auctions) {
            if (a.goods == g && "1".equals(a.payStatus)) {
                sold++;
            }
        }
        return g.stockNum - sold;
    }

    /** The latest round of a goods. */
    private Store.Auction current(Store.Goods g) {
        for (int i = s.auctions.size() - 1; i >= 0; i--) {
            if (s.auctions.get(i).goods == g) {
                return s.auctions.get(i);
            }
        }
        throw new IllegalStateException("no round of " + g.goodsId);
    }

    /** The rounds that were won and paid (deals), newest first; of one goods or of all. */
    private List<Store.Auction> dealsOf(Store.Goods g) {
        List<Store.Auction> list = new ArrayList<>();
        for (Store.Auction a : s.auctions) {
            if ((g == null || a.goods == g) && "1".equals(a.payStatus)) {
                list.add(a);
            }
        }
        Collections.sort(list, new Comparator<Store.Auction>() {
            @Override
            public int compare(Store.Auction x, Store.Auction y) {
                return Long.compare(y.payTime, x.payTime);
            }
        });
        return list;
    }

    private Store.Auction auction(Req r) {
        Store.Auction a = s.auctionById.get(r.param("auctionId"));
        if (a == null) {
            throw Store.fail("竞拍不存在");
        }
        return a;
    }

    // ---------------------------------------------------------------- json

    private JSONObject bidInfo(Store.User u, BigDecimal price) {
        return new JSONObject(true)
                .fluentPut("userId", u == null ? "" : u.id)
                .fluentPut("headUrl", u == null ? "" : s.headUrl(u))
                .fluentPut("userName", u == null ? "" : u.nickName)
                .fluentPut("bidPrice", Store.money(price));
    }

    /** The fields every goods/auction list shares; pricePay and its winner come from the latest deal. */
    private JSONObject listJson(Store.Auction a, Store.User me) {
        Store.Goods g = a.goods;
        List<Store.Auction> deals = dealsOf(g);
        Store.Auction deal = "1".equals(a.payStatus) ? a : deals.isEmpty() ? null : deals.get(0);
        return new JSONObject(true)
                .fluentPut("auctionId", a.id)
                .fluentPut("goodsId", g.goodsId)
                .fluentPut("goodsType", g.goodsType)
                .fluentPut("goodsTitle", g.goodsTitle)
                .fluentPut("subTitle", g.subTitle)
                .fluentPut("imageUrl", s.url(g.images.get(0)))
                .fluentPut("priceMarket", Store.money(g.priceMarket))
                .fluentPut("priceStart", Store.money(g.priceStart))
                .fluentPut("priceMarkup", Store.money(g.priceMarkup))
                .fluentPut("pricePresent", Store.money(a.pricePresent))
                .fluentPut("status", a.status)
                .fluentPut("joinNum", a.joiners.size())
                .fluentPut("stockNum", stockLeft(g))
                .fluentPut("ticketSingle", g.ticketSingle)
                .fluentPut("ticketLimit", g.ticketLimit)
                .fluentPut("ticketTotal", a.ticketTotal)
                .fluentPut("couponTotal", a.couponTotal)
                .fluentPut("isAuction", me != null && a.winner == me ? "1" : "0")
                .fluentPut("pricePay", deal == null ? "0" : Store.money(deal.winPrice))
                .fluentPut("userName", deal == null ? "" : deal.winner.nickName)
                .fluentPut("headUrl", deal == null ? "" : s.headUrl(deal.winner))
                .fluentPut("payTime", deal == null ? "" : Store.time(deal.payTime));
    }

    /** A round as the details screen reads it, for me (who may be nobody). */
    private JSONObject detailJson(Store.Auction a, Store.User me, long now) {
        Store.Goods g = a.goods;
        List<String> images = new ArrayList<>();
        for (String i : g.images) {
            images.add(s.url(i));
        }
        Store.Joiner j = me == null ? null : a.joiners.get(me.id);
        Store.Bid last = a.bids.isEmpty() ? null : a.bids.get(a.bids.size() - 1);
        Store.Bid mine = null;
        for (Store.Bid b : a.bids) {
            if (b.user == me) {
                mine = b;
            }
        }
        List<Store.Auction> deals = dealsOf(g);
        boolean decided = "2".equals(a.status) || "3".equals(a.status);
        return listJson(a, me)
                .fluentPut("goodsDetail", g.goodsDetail)
                .fluentPut("isHot", g.hot ? "1" : "0")
                .fluentPut("isRecommend", g.recommend ? "1" : "0")
                .fluentPut("imageList", images)
                .fluentPut("nowTime", Store.time(now))
                .fluentPut("timeoutMarkup", String.valueOf(g.timeoutMarkup))
                .fluentPut("timeoutStop", String.valueOf(g.timeoutStop))
                .fluentPut("timeoutPay", String.valueOf(g.timeoutPay))
                .fluentPut("timeoutStartTime", Store.time(a.startAt))
                .fluentPut("timeoutMarkupTime", Store.time(a.markupEnd))
                .fluentPut("timeoutStopTime", Store.time(a.stopAt))
                .fluentPut("timeoutPayTime", Store.time(a.payEnd))
                .fluentPut("lastBidInfo", last == null ? null : bidInfo(last.user, last.price))
                .fluentPut("userBidInfo", mine == null ? null : bidInfo(mine.user, mine.price))
                .fluentPut("auctionInfo", decided ? bidInfo(a.winner, a.winPrice) : null)
                .fluentPut("payStatus", a.payStatus)
                .fluentPut("isPay", me != null && a.winner == me && "1".equals(a.payStatus) ? "1" : "0")
                .fluentPut("remainBidNum", j == null ? 0 : j.remain)
                .fluentPut("totalBidNum", j == null ? 0 : j.granted)
                .fluentPut("lastPayPrice", deals.isEmpty() ? "0" : Store.money(deals.get(0).winPrice));
    }

    private List<JSONObject> json(List<Store.Auction> list, Req r) {
        List<JSONObject> out = new ArrayList<>();
        Store.User me = r.userOrNull();
        for (Store.Auction a : Store.page(list, r)) {
            out.add(listJson(a, me));
        }
        return out;
    }

    // ---------------------------------------------------------------- browse

    private Object detail(Req r) {
        Store.Auction a;
        if (!r.param("auctionId").isEmpty()) {
            a = auction(r);
        } else {
            Store.Goods g = s.goodsById.get(r.param("goodsId"));
            if (g == null) {
                throw Store.fail("商品不存在");
            }
            a = current(g);
        }
        return detailJson(a, r.userOrNull(), r.now);
    }

    /** The latest rounds of the goods matching goodsType ("" all, "ten" the ten-yuan zone) and goodsTitle. */
    private List<Store.Auction> currentRounds(Req r) {
        String key = r.param("goodsTitle").toLowerCase();
        String type = r.param("goodsType");
        List<Store.Auction> list = new ArrayList<>();
        for (Store.Goods g : s.goods) {
            boolean typeOk = type.isEmpty() || (type.equals("ten") ? g.ten : type.equals(g.goodsType));
            boolean keyOk = key.isEmpty() || g.goodsTitle.toLowerCase().contains(key) || g.subTitle.toLowerCase().contains(key);
            if (typeOk && keyOk) {
                list.add(current(g));
            }
        }
        return list;
    }

    private Object goodsList(Req r) {
        String key = r.param("goodsTitle");
        if (!key.isEmpty() && r.intParam("pageNum", 1) <= 1) {
            Integer n = s.searches.get(key);
            s.searches.put(key, n == null ? 1 : n + 1);
        }
        return json(currentRounds(r), r);
    }

    private Object newGoodsList(Req r) {
        List<Store.Auction> list = currentRounds(r);
        Collections.sort(list, new Comparator<Store.Auction>() {
            @Override
            public int compare(Store.Auction x, Store.Auction y) {
                return Long.compare(y.created, x.created);
            }
        });
        return json(list, r);
    }

    private Object hotGoodsList(Req r) {
        List<Store.Auction> list = new ArrayList<>();
        for (Store.Goods g : s.goods) {
            if (g.hot) {
                list.add(current(g));
            }
        }
        return json(list, r);
    }

    private List<Store.Auction> withStatus(String status) {
        List<Store.Auction> list = new ArrayList<>();
        for (Store.Auction a : s.auctions) {
            if (a.status.equals(status)) {
                list.add(a);
            }
        }
        return list;
    }

    private Object auctioningList(Req r) {
        return json(withStatus("1"), r);
    }

    private Object auctionNumber(Req r) {
        return withStatus(r.param("status").isEmpty() ? "1" : r.param("status")).size();
    }

    private Object deals(Store.Goods g, Req r) {
        return json(dealsOf(g), r);
    }

    /** The words users searched, most searched first. */
    private Object hotWords() {
        List<Map.Entry<String, Integer>> words = new ArrayList<>(s.searches.entrySet());
        Collections.sort(words, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y) {
                return y.getValue().compareTo(x.getValue());
            }
        });
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Integer> w : words.subList(0, Math.min(10, words.size()))) {
            out.add(w.getKey());
        }
        return out;
    }

    private Object banners() {
        JSONArray banners = s.catalogue.getJSONArray("banners");
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            JSONObject b = banners.getJSONObject(i);
            out.add(new JSONObject(true)
                    .fluentPut("imgUrl", s.url(b.getString("image")))
                    .fluentPut("url", b.getString("page") == null ? "" : s.url("/html/banner-" + (i + 1) + ".html")));
        }
        return out;
    }

    /** The rounds the user joined whose status is in the list sent ("0,1,2" or "3"), newest first. */
    private Object myList(Req r) {
        Store.User u = r.user();
        Set<String> statuses = new HashSet<>(Arrays.asList(r.param("status").split(",")));
        List<Store.Auction> list = new ArrayList<>();
        for (int i = s.auctions.size() - 1; i >= 0; i--) {
            Store.Auction a = s.auctions.get(i);
            if (a.joiners.containsKey(u.id) && (r.param("status").isEmpty() || statuses.contains(a.status))) {
                list.add(a);
            }
        }
        return json(list, r);
    }

    /** Bids, newest first; the newest one holds the lead. */
    private Object bidList(Req r) {
        Store.Auction a = auction(r);
        List<JSONObject> all = new ArrayList<>();
        for (int i = a.bids.size() - 1; i >= 0; i--) {
            Store.Bid b = a.bids.get(i);
            all.add(bidInfo(b.user, b.price).fluentPut("isAuction", i == a.bids.size() - 1 ? "1" : "0"));
        }
        return Store.page(all, r);
    }

    // ---------------------------------------------------------------- taking part

    /**
     * Spends ticketSingle from the wallet (payType "2": coupons first, within the round's coupon
     * limit, the rest in tickets; "1": tickets only) and grants bidNum bids.
     */
    private Object join(Req r) {
        Store.User u = r.user();
        Store.Auction a = auction(r);
        Store.Goods g = a.goods;
        if (!"0".equals(a.status) && !"1".equals(a.status)) {
            throw Store.fail("本场竞拍已结束");
        }
        String payType = Wallet.payType(r);
        if (u.payPassword == null) {
            throw Store.fail("请先设置支付密码");
        }
        if ("1".equals(u.needPayPassword) && !u.payPassword.equals(r.param("payPassword"))) {
            throw Store.fail("支付密码错误");
        }
        int coupons = "2".equals(payType) ? Math.min(Wallet.couponNum(s, u, r.now), g.ticketSingle) : 0;
        if (coupons > 0 && a.couponTotal + coupons > g.couponLimit) {
            throw new Store.ApiError(Store.COUPON_LIMIT, "该场竞拍优惠券已经到达上限");
        }
        int tickets = g.ticketSingle - coupons;
        if (u.tickets < tickets) {
            throw Store.fail("入场券余额不足");
        }
        if (coupons > 0) {
            Wallet.spendCoupons(s, u, coupons, a.id, r.now);
        }
        if (tickets > 0) {
            Wallet.addTickets(s, u, "4", -tickets, a.id, r.now);
        }
        a.ticketTotal += g.ticketSingle;
        a.couponTotal += coupons;
        Store.Joiner j = a.joiners.get(u.id);
        if (j == null) {
            j = new Store.Joiner();
            a.joiners.put(u.id, j);
        }
        j.granted += g.bidNum;
        j.remain += g.bidNum;
        if ("0".equals(a.status) && a.startAt == 0 && a.ticketTotal >= g.ticketLimit) {
            a.startAt = r.now + g.timeoutStart * 1000L;
        }
        r.msg = "参与成功，获得" + g.bidNum + "次举牌机会";
        return null;
    }

    /** A bid at the price the user saw: pricePresent rises by priceMarkup and the countdown restarts. */
    private Object markup(Req r) {
        Store.User u = r.user();
        Store.Auction a = auction(r);
        if ("0".equals(a.status)) {
            throw Store.fail("竞拍尚未开始");
        }
        if (!"1".equals(a.status)) {
            throw Store.fail("本场竞拍已结束");
        }
        Store.Joiner j = a.joiners.get(u.id);
        if (j == null) {
            throw Store.fail("请先参与竞拍");
        }
        if (j.remain <= 0) {
            throw Store.fail("举牌次数已用完");
        }
        BigDecimal price;
        try {
            price = new BigDecimal(r.param("price"));
        } catch (NumberFormatException e) {
            throw Store.fail("出价错误");
        }
        if (price.compareTo(a.pricePresent) != 0) {
            throw Store.fail("当前价格已变化，请重新举牌");
        }
        Store.Bid b = new Store.Bid();
        b.user = u;
        b.price = a.pricePresent.add(a.goods.priceMarkup);
        a.bids.add(b);
        a.pricePresent = b.price;
        j.remain--;
        a.markupEnd = r.now + a.goods.timeoutMarkup * 1000L;
        r.msg = "举牌成功";
        return null;
    }
}

/*
 * Plays whole auction rounds against the test server and checks what the details screen shows at
 * each stage: before the start, while joining with tickets, coupons or a pay password, while
 * bidding, after the win, and in its deal, share and rule tabs. The static helpers first build
 * server state through the API helpers of IndexFragmentTest: other members, rich members who
 * recharged, filled rounds, and finished and shared deals. A test then logs the app user in and
 * opens the screen. Time runs on two clocks: server.advance moves the round's state, and tick or
 * idle run the screen's polls and countdowns until the screen has caught up. The dialog and popup
 * helpers read the latest one shown, so each check must follow the action that opened it.
 */
package com.yp.yunpai.activity.details;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.order.CreateOrderActivity;
import com.yp.yunpai.activity.recharge.PayPasswordActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.yp.yunpai.activity.index.IndexFragmentTest.answer;
import static com.yp.yunpai.activity.index.IndexFragmentTest.bid;
import static com.yp.yunpai.activity.index.IndexFragmentTest.join;
import static com.yp.yunpai.activity.index.IndexFragmentTest.pay;
import static com.yp.yunpai.activity.index.IndexFragmentTest.ready;
import static com.yp.yunpai.activity.index.IndexFragmentTest.round;
import static com.yp.yunpai.activity.index.IndexFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends AppTestCase {
    /**
     * The pay password ready() sets on the server and join() sends; typing it into the popup
     * passes the server's password check.
     */
    private static final String PSW = "123456";

    // ---------------------------------------------------------------- server side set-up

    /** The envelope of a call that must succeed. */
    private static JSONObject ok(String path, String token, String... kv) {
        // answer() fails unless the envelope's code is 0, so a set-up step that goes wrong stops
        // the test at its cause instead of at a later screen check.
        return answer(server.call(path, token, kv));
    }

    /** Another user with the pay password set; rich ones have bought 32 tickets. */
    private static String member(boolean rich) {
        // Each call registers a fresh phone, so members never share balances; ready() gives the
        // member the pay password join() sends.
        String phone = newPhone();
        String token = ready(server.register(phone, "abc123"));
        if (rich) {
            // The rich member recharges with amountId "2" by payType "2", then the server confirms
            // the payment it last recorded for that phone before the token is returned.
            ok("/api/usercenter/recharge/recharge", token, "amountId", "2", "payType", "2");
            assertTrue(server.confirmPayment(server.lastPayment(phone)));
        }
        return token;
    }

    /** The user of the app, logged in as the start does it. */
    private static String appUser(boolean payPassword) {
        return appUser(newPhone(), payPassword);
    }

    private static String appUser(String phone, boolean payPassword) {
        // The screen needs the user's id under "userId" in preferences besides the login, so it is
        // read back from the server for the same token.
        String token = login(phone);
        PreferencesUtils.getInstance().putString("userId", ok("/api/usercenter/user/getUserId", token).getString("data"));
        // Without a pay password on the server, joining asks to set one, which
        // joinAsksForTicketsOrAPayPasswordFirst relies on.
        if (payPassword) {
            ready(token);
        }
        return token;
    }

    /** The joiner takes tickets until the round has all it needs to start. */
    private static void fill(String auctionId, String joiner) {
        JSONObject d = round("auctionId", auctionId);
        // Joins one at a time with payType "1" and re-reads the round after each join. The loop
        // ends once the status leaves "0" or ticketTotal reaches ticketLimit, so a round that
        // already started is left as it is.
        while ("0".equals(d.getString("status")) && d.getIntValue("ticketTotal") < d.getIntValue("ticketLimit")) {
            join(joiner, auctionId, "1");
            d = round("auctionId", auctionId);
        }
    }

    /** A round of the goods that nobody joined yet; rounds left by others run out on the server's clock. */
    public static String newRound(String goodsId) {
        // Up to five tries. A round someone already joined is filled by a fresh rich member, and
        // the server clock is moved past its stop and pay timeouts plus 10 s, so the next detail
        // call for the goods is expected to give a fresh round.
        for (int i = 0; i < 5; i++) {
            JSONObject d = round("goodsId", goodsId);
            if ("0".equals(d.getString("status")) && d.getIntValue("ticketTotal") == 0) {
                return d.getString("auctionId");
            }
            fill(d.getString("auctionId"), member(true));
            server.advance(d.getLongValue("timeoutStop") + d.getLongValue("timeoutPay") + 10);
        }
        throw new AssertionError("no new round of goods " + goodsId);
    }

    /** A round the winner won, paid, received and shared. */
    private static void deal(String goodsId, String winner) {
        // The order matters. The winner fills the round, 5 s start it, and the winner bids once.
        // The clock then moves past timeoutMarkup so that bid wins, and only then can the order be
        // paid, shipped, received and shared.
        String auctionId = newRound(goodsId);
        fill(auctionId, winner);
        server.advance(5);
        bid(winner, auctionId);
        server.advance(round("auctionId", auctionId).getLongValue("timeoutMarkup") + 1);
        String orderId = pay(winner, auctionId);
        assertTrue(server.shipOrder(orderId));
        ok("/api/order/order/received", winner, "orderId", orderId);
        ok("/api/order/share/shareOrder", winner, "orderId", orderId, "content", "好物" + auctionId, "imageList[0]", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    }

    // ---------------------------------------------------------------- the screen

    private static DetailsActivity open(String auctionId) throws Exception {
        // Returns once the title is filled, that is once the goods detail answer has reached the
        // views the checks read.
        final DetailsActivity a = start(DetailsActivity.class, new Intent().putExtra("auctionId", auctionId));
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        return a;
    }

    private static String text(DetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean shown(DetailsActivity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Runs the screen's clock a second at a time (polls and countdowns) until the condition holds. */
    private static void tick(Callable<Boolean> condition) throws Exception {
        // Each of up to 30 rounds runs the screen 1000 ms on. It then polls the condition ten
        // times, with a 20 ms sleep and a main looper idle between polls, so answers posted back
        // from network threads can land. After about 30 screen seconds without success the test
        // fails.
        for (int i = 0; i < 30; i++) {
            idle(1000);
            for (int j = 0; j < 10; j++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
            }
        }
        throw new AssertionError("the screen did not get there");
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static void right() {
        dialog().findViewById(R.id.view_common_dialog_right).performClick();
    }

    private static String started(DetailsActivity a) throws Exception {
        return nextStarted(a).getComponent().getClassName();
    }

    private static void back(DetailsActivity a) {
        // dispatchKeyEvent must report the key as handled; the caller checks what the screen did
        // with it, such as closing the popup or asking before leaving.
        assertTrue(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    private static void typePassword(String psw) {
        GridView keys = popup().getContentView().findViewById(R.id.view_select_popup_keyboard);
        for (char c : psw.toCharArray()) {
            // Digits 1 to 9 click grid positions 0 to 8 and '0' clicks position 10, so position 9
            // is never clicked; for example "654321" clicks 5, 4, 3, 2, 1 and 0.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(null, position, position);
        }
    }

    /** Lets Butterknife's click debouncer, which a last click left waiting for the looper, take clicks again. */
    @After
    public void idleTheLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void showsTheGoodsAndFollowsTheServerClock() throws Exception {
        // The checks below are the detail of goods "8" on a fresh round: three picture dots, the
        // market price, five tickets per bid, a 15 s markup countdown and 30 tickets needed to
        // start.
        String auctionId = newRound("8");
        String me = appUser(true);
        final DetailsActivity a = open(auctionId);
        assertTrue(text(a, R.id.tv_title).startsWith("智能手机 128G  6.5英寸"));
        assertEquals(3, ((LinearLayout) a.findViewById(R.id.ll_dot)).getChildCount());
        assertEquals("¥2999", text(a, R.id.tv_market_price));
        assertEquals("每次出价消耗5张入场券", text(a, R.id.tv_ticket_single));
        assertEquals("起拍价：¥0", text(a, R.id.tv_price_start));
        assertEquals("加价幅度：¥1", text(a, R.id.tv_price_markup));
        assertEquals("举牌倒计时：15秒", text(a, R.id.tv_timeout_time));
        assertEquals("0/30", text(a, R.id.tv_ticket_progress));
        assertEquals(str(R.string.participate_immediately), text(a, R.id.tv_bottom_normal));

        // One join with payType "2" by another member adds 5 tickets, which reach the screen only
        // through its poll, hence tick rather than a plain wait.
        join(member(false), auctionId, "2");
        tick(() -> "5/30".equals(text(a, R.id.tv_ticket_progress)));

        // joined and full: the start counts down, then the round runs
        join(me, auctionId, "2");
        // Once the app user has joined and the round is full, the screen counts down 1 to 5 s to
        // the start with the raise button unclickable. server.advance(5) starts the round; the
        // user then has 10 bids and the raise button works.
        fill(auctionId, member(true));
        tick(() -> shown(a, R.id.rl_right_begin));
        assertEquals("距开始时间", text(a, R.id.tv_time_distance_hint));
        assertTrue(text(a, R.id.tv_distance).matches("00:00:0[1-5]"));
        assertFalse(a.findViewById(R.id.tv_raising).isClickable());
        server.advance(5);
        tick(() -> "距结束时间".equals(text(a, R.id.tv_time_distance_hint)));
        assertTrue(a.findViewById(R.id.tv_raising).isClickable());
        assertEquals("10", text(a, R.id.tv_times));
        assertTrue(shown(a, R.id.rl_count_down));

        a.findViewById(R.id.ib_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anUnknownAuctionShowsTheServerMessageAndCloses() throws Exception {
        // The server answers the unknown id "0" with an error whose message the screen shows in a
        // dialog. The screen is still open at once and finished only after 1500 ms have run.
        appUser(true);
        DetailsActivity a = start(DetailsActivity.class, new Intent().putExtra("auctionId", "0"));
        waitFor(() -> dialogText().contains("竞拍不存在"));
        assertFalse(a.isFinishing());
        idle(1500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void answersThatComeAfterTheScreenIsLeftAreDropped() throws Exception {
        String auctionId = newRound("1");
        String me = appUser(true);
        join(me, auctionId, "2");
        fill(auctionId, member(true));
        // Two server seconds start the filled round, so the raise button takes the click below.
        server.advance(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("auctionId", auctionId);
        // left while the goods load
        assertNull(settle(() -> Robolectric.buildActivity(DetailsActivity.class, intent).create().destroy()));
        // left while a bid is on its way
        ActivityController<DetailsActivity> c = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
        final DetailsActivity a = c.get();
        waitFor(() -> text(a, R.id.tv_title).length() > 0);
        a.findViewById(R.id.tv_raising).performClick();
        // settle returns null only if nothing threw once the screen was gone, on the main looper
        // or on OkHttp's threads.
        assertNull(settle(() -> c.pause().stop().destroy()));
        // The bid the click sent still reached the server even though the screen was left before
        // its answer: the price shows one markup.
        assertEquals("0.1", round("auctionId", auctionId).getString("pricePresent"));
    }

    @Test
    public void joinAsksForTicketsOrAPayPasswordFirst() throws Exception {
        // 4 coupons left, 5 needed: recharge
        String poor = appUser(true);
        join(poor, newRound("6"), "2");
        DetailsActivity a = open(newRound("8"));
        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> dialogText().contains("当前入场券余额不足，是否立即前往充值？"));
        // The right button of the common dialog is the confirming one; here it starts the recharge
        // screen.
        right();
        assertEquals(RechargeActivity.class.getName(), started(a));

        // enough coupons, no pay password: set one
        appUser(false);
        final DetailsActivity b = open(newRound("8"));
        b.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> dialogText().contains("您未设置支付密码，请设置后参与竞拍"));
        right();
        assertEquals(PayPasswordActivity.class.getName(), started(b));
    }

    @Test
    public void joinsWithoutAPasswordWhenPasswordFreeIsOn() throws Exception {
        String me = appUser(true);
        // needPayPassword "0" turns the password popup off, so the click joins at once and the
        // success dialog comes without typing.
        ok("/api/usercenter/wallet/setNeedPayPassword", me, "needPayPassword", "0");
        String auctionId = newRound("4");
        final DetailsActivity a = open(auctionId);
        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> dialogText().contains("参与成功"));
        // The join adds 3 tickets to the round, the bids count shows 5, and the user's coupon
        // balance ends at 2.
        assertEquals(3, round("auctionId", auctionId).getIntValue("ticketTotal"));
        tick(() -> shown(a, R.id.ll_bottom_auctioning));
        assertEquals("5", text(a, R.id.tv_times));
        assertFalse(shown(a, R.id.tv_bottom_normal));
        assertEquals(2, ok("/api/usercenter/wallet/getBalance", me).getJSONObject("data").getIntValue("couponNum"));
    }

    @Test
    public void joinsWithTheRightPayPasswordOnly() throws Exception {
        String me = appUser(true);
        String auctionId = newRound("4");
        final DetailsActivity a = open(auctionId);
        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> popup() != null && popup().isShowing());
        // The popup dims the window to alpha 0.5; the back key must close it without joining.
        assertEquals(0.5f, a.getWindow().getAttributes().alpha, 0.01f);
        back(a);
        assertFalse(popup().isShowing());

        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> popup().isShowing());
        // The server refuses the wrong password, the round stays at 0 tickets, and the bottom
        // button can open the popup again.
        typePassword("654321");
        waitFor(() -> dialogText().contains("支付密码错误"));
        assertEquals(0, round("auctionId", auctionId).getIntValue("ticketTotal"));

        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> popup().isShowing());
        typePassword(PSW);
        waitFor(() -> dialogText().contains("参与成功"));
        assertEquals(3, round("auctionId", auctionId).getIntValue("ticketTotal"));
        assertEquals(2, ok("/api/usercenter/wallet/getBalance", me).getJSONObject("data").getIntValue("couponNum"));
    }

    @Test
    public void atTheCouponLimitItOffersTicketsAndJoinsWithThem() throws Exception {
        String auctionId = newRound("4");
        // Two coupon joins by other members bring the round to its coupon limit. The app user has
        // bought tickets with amountId "1" and has password-free joining on, so the screen offers
        // to pay with tickets instead.
        join(member(false), auctionId, "2");
        join(member(false), auctionId, "2");
        String phone = newPhone();
        String me = appUser(phone, true);
        ok("/api/usercenter/wallet/setNeedPayPassword", me, "needPayPassword", "0");
        ok("/api/usercenter/recharge/recharge", me, "amountId", "1", "payType", "2");
        assertTrue(server.confirmPayment(server.lastPayment(phone)));
        DetailsActivity a = open(auctionId);
        a.findViewById(R.id.tv_bottom_normal).performClick();
        waitFor(() -> dialogText().contains("该场竞拍优惠券已经到达上限，是否使用账户内的入场券？"));
        right();
        waitFor(() -> dialogText().contains("参与成功"));
        JSONObject balance = ok("/api/usercenter/wallet/getBalance", me).getJSONObject("data");
        // After confirming, the user holds 3 tickets and still 5 coupons, and the round counts 9
        // tickets: three joins of 3 each.
        assertEquals(3, balance.getIntValue("ticketNum"));
        assertEquals(5, balance.getIntValue("couponNum"));
        assertEquals(9, round("auctionId", auctionId).getIntValue("ticketTotal"));
    }

    @Test
    public void bidsRaiseThePriceUntilNoBidsAreLeft() throws Exception {
        String phone = newPhone();
        String me = appUser(phone, true);
        String auctionId = newRound("8");
        join(me, auctionId, "2");
        // Another rich member fills the round and bids three times after the start, so the screen
        // opens at price 3.
        String other = member(true);
        fill(auctionId, other);
        server.advance(5);
        for (int i = 0; i < 3; i++) {
            bid(other, auctionId);
        }
        final DetailsActivity a = open(auctionId);
        assertTrue(a.findViewById(R.id.tv_raising).isClickable());
        assertEquals("3", text(a, R.id.tv_price_present));

        // someone bid meanwhile: the old price is refused and the screen catches up
        bid(other, auctionId);
        a.findViewById(R.id.tv_raising).performClick();
        waitFor(() -> dialogText().contains("当前价格已变化，请重新举牌"));
        waitFor(() -> "4".equals(text(a, R.id.tv_price_present)));

        a.findViewById(R.id.tv_raising).performClick();
        // The second click sends the refreshed price 4 and the server raises it to 5. The button
        // then shows a countdown in brackets and takes no clicks.
        waitFor(() -> "举牌成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("5", round("auctionId", auctionId).getString("pricePresent"));
        waitFor(() -> text(a, R.id.tv_raising).startsWith(str(R.string.raising) + "("));
        assertFalse(a.findViewById(R.id.tv_raising).isClickable());

        // the ranking: 3 rows, the leader first, "more" shows the rest
        final RecyclerView ranking = a.findViewById(R.id.rv_bidList);
        tick(() -> shown(a, R.id.ll_auctioning_bid) && texts(ranking).contains("领先 ¥5"));
        // The ranking first shows 3 rows; after "more" it shows all 5, and the "more" button goes.
        assertEquals(3, ranking.getAdapter().getItemCount());
        a.findViewById(R.id.tv_bid_more).performClick();
        assertEquals(5, ranking.getAdapter().getItemCount());
        assertFalse(shown(a, R.id.tv_bid_more));

        // no bids left: buying more runs the join chain, here into the recharge offer
        for (int i = 0; i < 9; i++) {
            // The app user started with 10 bids and spent one above, so nine more leave none. The
            // button then shows the emmanuelle string and the count shows 0.
            bid(me, auctionId);
        }
        tick(() -> str(R.string.emmanuelle).equals(text(a, R.id.tv_raising)));
        assertEquals("0", text(a, R.id.tv_times));
        a.findViewById(R.id.tv_raising).performClick();
        waitFor(() -> dialogText().contains("举牌次数为零，是否支付5张入场券获取举牌次数？"));
        // Confirming the offer runs the same checks as joining. This user's tickets run short, so
        // the recharge offer follows, and its right button starts the recharge screen.
        right();
        waitFor(() -> dialogText().contains("当前入场券余额不足，是否立即前往充值？"));
        right();
        assertEquals(RechargeActivity.class.getName(), started(a));

        // with tickets bought, 续拍 offers the bids again, also after the password popup is closed
        // with the back key or a wrong pay password is typed, and joins
        ok("/api/usercenter/recharge/recharge", me, "amountId", "2", "payType", "2");
        assertTrue(server.confirmPayment(server.lastPayment(phone)));
        // Three passes: null closes the popup with the back key, the wrong password is refused,
        // and the right one joins. Each pass must start from the offer dialog again, which the
        // wait on a showing dialog checks.
        for (String psw : new String[]{null, "654321", PSW}) {
            a.findViewById(R.id.tv_raising).performClick();
            waitFor(() -> dialog().isShowing() && dialogText().contains("举牌次数为零，是否支付5张入场券获取举牌次数？"));
            right();
            waitFor(() -> popup() != null && popup().isShowing());
            if (psw == null) {
                back(a);
                assertFalse(popup().isShowing());
                continue;
            }
            typePassword(psw);
            waitFor(() -> dialogText().contains(psw.equals(PSW) ? "参与成功" : "支付密码错误"));
        }
        waitFor(() -> str(R.string.raising).equals(text(a, R.id.tv_raising)));
        // After the join the server gives the user 10 bids again, and the button is back to its
        // plain raising text.
        assertEquals(10, ok("/api/order/goods/actualDetail", me, "auctionId", auctionId).getJSONObject("data").getIntValue("remainBidNum"));

        // leaving a running auction asks first
        back(a);
        waitFor(() -> dialogText().contains("退出可能错过拍品呦"));
        right();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theWinnerIsOfferedToPayAndOthersSeeTheResultThenTheNextRound() throws Exception {
        // On goods "1" two bids bring the price to 0.2 with the app user's bid last, so 6 more
        // server seconds make the app user the winner.
        String auctionId = newRound("1");
        String me = appUser(true);
        join(me, auctionId, "2");
        String other = member(true);
        fill(auctionId, other);
        server.advance(2);
        bid(other, auctionId);
        bid(me, auctionId);
        final DetailsActivity a = open(auctionId);
        server.advance(6);
        // The screen shows the pay dialog by itself once its poll sees the win. The dialog's
        // button starts order creation with the round as JSON in "auctionBean", and the bottom
        // button turns to pay.
        tick(() -> dialog() instanceof PurchaseToPayDialog);
        assertEquals("¥0.2", ((TextView) dialog().findViewById(R.id.tv_goods_price)).getText().toString());
        dialog().findViewById(R.id.to_pay_dialog_btn).performClick();
        Intent order = nextStarted(a);
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(auctionId, JSON.parseObject(order.getStringExtra("auctionBean")).getString("auctionId"));
        assertEquals(str(R.string.to_pay), text(a, R.id.tv_bottom_normal));

        // the winner's back key offers to pay
        back(a);
        waitFor(() -> dialogText().contains("恭喜您竞拍成功，请尽快支付以免错过奖品！"));
        right();
        assertEquals(CreateOrderActivity.class.getName(), started(a));

        // another joiner sees who won; when the round is over, the next one
        SharedPrefereceToken.save(other);
        // Switching users needs both the saved token and the "userId" preference, the same pair
        // appUser sets.
        PreferencesUtils.getInstance().putString("userId", ok("/api/usercenter/user/getUserId", other).getString("data"));
        final DetailsActivity b = open(auctionId);
        // The loser sees the result panel with the winning price and goods, and the bottom button
        // shows the over text and takes no click.
        assertTrue(shown(b, R.id.rl_auction_over));
        assertTrue(text(b, R.id.tv_winner_hit).contains("以¥0.2拍到无线蓝牙耳机"));
        assertEquals(str(R.string.auction_over), text(b, R.id.tv_bottom_normal));
        assertFalse(b.findViewById(R.id.tv_bottom_normal).isClickable());
        // After 31 more server seconds the bottom button turns to the next-round text. A click
        // loads the round the server now gives for goods "1", which must differ from the old one
        // and starts at 0/2.
        server.advance(31);
        tick(() -> str(R.string.to_next_auction).equals(text(b, R.id.tv_bottom_normal)));
        b.findViewById(R.id.tv_bottom_normal).performClick();
        String next = round("goodsId", "1").getString("auctionId");
        assertNotEquals(auctionId, next);
        waitFor(() -> str(R.string.participate_immediately).equals(text(b, R.id.tv_bottom_normal)));
        assertEquals("0/2", text(b, R.id.tv_ticket_progress));
    }

    @Test
    public void tabsPageTheDealsAndSharesAndFillInTheRules() throws Exception {
        String[] winners = {member(true), member(true)};
        // 17 deals alternate between two winners. The checks below expect at least 8 rows at
        // first, more than 8 after one more page and more than 16 after two.
        for (int i = 0; i < 17; i++) {
            deal("6", winners[i % 2]);
        }
        String me = appUser(true);
        final DetailsActivity a = open(newRound("6"));
        final RecyclerView deals = a.findViewById(R.id.rv_complete);
        tick(() -> rows(deals) >= 8 && texts(deals).contains("成交价：¥0.1"));
        assertTrue(texts(deals).contains("节省99.94%"));
        // a page that failed comes on retry
        server.failNext("/api/order/auction/completeList");
        deals.scrollToPosition(deals.getAdapter().getItemCount() - 1);
        tick(() -> texts(deals).contains("加载失败，点击重试"));
        deals.getLayoutManager().findViewByPosition(deals.getAdapter().getItemCount() - 1).performClick();
        tick(() -> rows(deals) > 8);
        assertFirstRows(me, deals);

        a.findViewById(R.id.rl_auction_share).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.vp_details)).getCurrentItem());
        final RecyclerView shares = a.findViewById(R.id.rv_share_list);
        tick(() -> rows(shares) >= 8 && texts(shares).contains("好物"));
        shares.scrollToPosition(shares.getAdapter().getItemCount() - 1);
        tick(() -> rows(shares) > 8);

        // back at the top of a list, the next pages follow, none twice
        for (final RecyclerView list : new RecyclerView[]{deals, shares}) {
            // The tab click puts the list back at its top before it is scrolled to the end again
            // for the next page.
            a.findViewById(list == deals ? R.id.rl_complete_list : R.id.rl_auction_share).performClick();
            tick(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            tick(() -> rows(list) > 16);
            assertFirstRows(me, list);
        }
        shares.scrollToPosition(0);
        idle(100);
        // A tap on the first share's picture shows a dialog whose content's first child is a pager
        // with that share's single picture.
        shares.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_show_order_poster_imgView).performClick();
        assertTrue(dialog().isShowing());
        ViewPager preview = (ViewPager) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, preview.getAdapter().getCount());

        // a list's view goes while its first page loads, and comes again from the first page
        FragmentManager fm = a.getSupportFragmentManager();
        for (Fragment f : fm.getFragments()) {
            if (f instanceof CompleteListFragment || f instanceof ShareListFragment) {
                // The first detach and attach recreates the list's view. The second detach comes
                // while the new view's first page is on its way, and settle checks that the late
                // answer throws nothing.
                fm.beginTransaction().detach(f).commitNow();
                fm.beginTransaction().attach(f).commitNow();
                assertNull(settle(() -> fm.beginTransaction().detach(f).commitNow()));
                fm.beginTransaction().attach(f).commitNow();
            }
        }
        for (final int id : new int[]{R.id.rv_complete, R.id.rv_share_list}) {
            // After the last attach each list loads again from its first page, which
            // assertFirstRows checks.
            tick(() -> rows(a.findViewById(id)) > 0);
            assertFirstRows(me, a.findViewById(id));
        }

        a.findViewById(R.id.rl_auction_rule).performClick();
        // tv_rule1 can be null until the rules tab's view exists, so the wait checks for the view
        // before its text.
        waitFor(() -> a.findViewById(R.id.tv_rule1) != null
                && text(a, R.id.tv_rule1).startsWith("起拍价0元，每次举牌加价0.1元"));
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data rather than laid-out children, so rows scrolled out of sight
        // count too; gives 0 while the list has no adapter yet.
        return list.getAdapter() == null ? 0 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    /** The list shows the goods' deals or shares from the first one on, each once. */
    private static void assertFirstRows(String token, RecyclerView list) {
        // Deals are matched by auction id and shares by content. The expected order is the
        // server's answer to the same path for goods "6" with no page parameters.
        boolean deals = list.getId() == R.id.rv_complete;
        JSONArray all = answer(server.call(deals ? "/api/order/auction/completeList" : "/api/order/share/list", token, "goodsId", "6")).getJSONArray("data");
        List<String> want = new ArrayList<>(), got = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            want.add(all.getJSONObject(i).getString(deals ? "auctionId" : "content"));
        }
        for (Object row : ((BaseQuickAdapter) list.getAdapter()).getData()) {
            got.add(deals ? ((CompleteListBean) row).getAuctionId() : ((ShareListBean) row).getContent());
        }
        // Compares the shown rows with the expected list's prefix of the same length. For example,
        // 8 rows shown against 17 served compare the first 8, so a missing, repeated or reordered
        // row fails.
        assertEquals(want.subList(0, Math.min(want.size(), got.size())), got);
    }

    private static PopupWindow popup() {
        // The latest popup window the application shadow saw; it is null before any popup, which
        // callers check first.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}

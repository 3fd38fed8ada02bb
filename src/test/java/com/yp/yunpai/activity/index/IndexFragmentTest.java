/*
 * Checks the home screen of MainActivity against the test server, and holds static helpers that
 * DetailsActivityTest imports. The helpers call the server's API directly to build state: rounds
 * read without a token, joins, bids and payments made as a given user, and the server clock moved
 * with a status check. Every answer must carry code 0. The tests set up rounds this way, then let
 * the home screen's 30 s poll, pull to refresh and clicks show them, and compare the cards with
 * the server's own lists. settle runs a step while the server holds answers back, then reports
 * anything that threw once they arrived.
 */
package com.yp.yunpai.activity.index;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivityTest;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.activity.search.SearchActivity;
import com.yp.yunpai.activity.settings.HelpActivity;
import com.yp.yunpai.views.autoText.AutoVerticalScrollTextView;
import com.yp.yunpai.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IndexFragmentTest extends AppTestCase {

    // Helpers shared with this area's other tests: rounds played through the server's API.

    public static JSONObject answer(String json) {
        JSONObject env = JSON.parseObject(json);
        // The whole JSON is the assertion message, so a failure shows the server's answer.
        assertEquals(json, 0, env.getIntValue("code"));
        return env;
    }

    public static JSONArray list(String path, String token, String... keyValues) {
        return answer(server.call(path, token, keyValues)).getJSONArray("data");
    }

    /** The token, once its user has a pay password (joining asks for one). */
    public static String ready(String token) {
        // Sets the same pay password, "123456", that join() sends, so later joins pass the
        // password check.
        answer(server.call("/api/usercenter/wallet/setPayPassword", token, "payPassword", "123456"));
        return token;
    }

    public static JSONObject round(String key, String id) {
        // No token: the detail call is made without login. key is "auctionId" for one round or
        // "goodsId" for the goods' current round, as the callers use it.
        return answer(server.call("/api/order/goods/detail", null, key, id)).getJSONObject("data");
    }

    public static void join(String token, String auctionId, String payType) {
        answer(server.call("/api/order/auction/join", token, "auctionId", auctionId, "payType", payType, "payPassword", "123456"));
    }

    public static void bid(String token, String auctionId) {
        // Sends the price read just before as the current one. If another bid lands between the
        // read and the call, the server answers with an error and answer() fails.
        answer(server.call("/api/order/auction/markup", token, "auctionId", auctionId,
                "price", round("auctionId", auctionId).getString("pricePresent")));
    }

    /** Moves the server's clock ahead by the seconds; the rounds are then at the status. */
    public static void advance(long seconds, String status, String... auctionIds) {
        server.advance(seconds);
        for (String auctionId : auctionIds) {
            assertEquals(status, round("auctionId", auctionId).getString("status"));
        }
    }

    /** The winner orders to a new address and pays; the pay channel confirms. Returns the order. */
    public static String pay(String token, String auctionId) {
        // Adds an address and orders to the first one listed; each user here adds one address.
        answer(server.call("/api/usercenter/address/add", token, "userName", "张三", "phone", "13800000000", "province", "浙江省", "address", "文三路1号"));
        String addressId = list("/api/usercenter/address/list", token).getJSONObject(0).getString("addressId");
        String orderId = answer(server.call("/api/order/order/submit", token, "auctionId", auctionId, "addressId", addressId))
                .getJSONObject("data").getString("orderId");
        answer(server.call("/api/order/order/pay", token, "orderId", orderId, "payType", "2"));
        // The order counts as paid only once the server confirms the payment for that order id; a
        // refused confirmation fails the test.
        assertTrue(server.confirmPayment(orderId));
        return orderId;
    }

    /** A finger drawn down (dy > 0, pull to refresh) or up (load more) over a pull-to-refresh layout. */
    public static void pull(View layout, int dy) {
        long t = SystemClock.uptimeMillis();
        // Four events 20 ms apart at x 100: down at y 300, a move a quarter of the way, a move the
        // whole way, and up there. For example, dy 600 gives 300, 450, 900, 900, and dy -600 gives
        // 300, 150, -300, -300.
        int[] ys = {300, 300 + dy / 4, 300 + dy, 300 + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
        }
        // 50 ms of idle let the layout act on the gesture before the caller checks.
        idle(50);
    }

    /**
     * Runs the step (e.g. leaving a screen) while the server holds back its answers, then the main
     * looper until no request is on its way; answers what the answers threw, on OkHttp's threads
     * too (on a phone, a crash of the app).
     */
    public static Throwable settle(Runnable step) throws Exception {
        // A one-element array lets the handler lambda keep the last throwable. The old default
        // handler is put back in finally even if the step throws.
        final Throwable[] thrown = {null};
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown[0] = e);
        try {
            // hold() keeps answers back until release(), which runs in finally, so the step
            // completes before any answer lands. waitForRequests and idle(100) then deliver the
            // answers to whatever the step left.
            server.hold();
            try {
                step.run();
            } finally {
                server.release();
            }
            waitForRequests();
            idle(100);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        return thrown[0];
    }

    public static void assertOpens(Class<?> screen, String extra, String value, Intent next) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    private static String ticker(MainActivity main) {
        AutoVerticalScrollTextView view = main.findViewById(R.id.index_recent_deal_message_txtView);
        // The ticker's current view holds the message in sight; its text is compared whole.
        return String.valueOf(((TextView) view.getCurrentView()).getText());
    }

    private static String auctionNum() {
        // Status "1" gives the number the home screen's count must show.
        return answer(server.call("/api/order/goods/auctionNum", null, "status", "1")).getString("data");
    }

    @Test
    public void homeShowsTheRoundsPollsThemAndRefreshesTheDeals() throws Exception {
        final String phoneB = newPhone();
        String a = ready(login(newPhone())), b = ready(server.register(phoneB, "abc123"));
        final MainActivity main = start(MainActivity.class);
        final View running = main.findViewById(R.id.index_auctioning_layout);
        final View mine = main.findViewById(R.id.index_partake_layout);
        final TextView count = main.findViewById(R.id.index_auction_number_txtView);
        final GridView hot = main.findViewById(R.id.index_hot_goods_listView), partake = main.findViewById(R.id.index_partake_gridView);
        final RecyclerView runningGrid = main.findViewById(R.id.index_auctioning_gridView);
        // Waits until the hot grid is filled and the count equals the server's, then checks that
        // the grid shows every hot goods of a 100-item first page.
        waitFor(() -> hot.getCount() > 0 && count.getText().toString().equals(auctionNum()));
        JSONArray hotGoods = list("/api/order/goods/hotGoodsList", null, "pageNum", "1", "pageSize", "100");
        assertEquals(hotGoods.size(), hot.getCount());
        // The partake section stays gone while the logged-in user A has no rounds.
        assertEquals(View.GONE, mine.getVisibility());

        // A and B take part in two rounds, which start; each leads one of them.
        String nuts = DetailsActivityTest.newRound("6"), buds = DetailsActivityTest.newRound("1");
        for (String token : new String[]{a, b}) {
            join(token, nuts, "2");
            join(token, buds, "2");
        }
        // Two server seconds start both rounds, which must then have status "1".
        advance(2, "1", nuts, buds);
        bid(a, nuts);
        bid(b, buds);
        // The 30 s poll brings the count and the running rounds.
        int before = server.requestCount();
        idle(30000);
        waitFor(() -> running.getVisibility() == View.VISIBLE && count.getText().toString().equals(auctionNum()));
        // Exactly two requests in those 30 s, for the count and the running rounds; any extra
        // request made by the poll breaks this.
        assertEquals(before + 2, server.requestCount());
        assertTrue(texts(runningGrid).contains("坚果礼盒") && texts(runningGrid).contains("无线蓝牙耳机"));
        // A pull to refresh brings A's rounds.
        bid(a, nuts);
        bid(b, buds);
        // dy 600 pulls down, so the layout refreshes and now brings A's rounds.
        pull(main.findViewById(R.id.index_refresh_view), 600);
        waitFor(() -> mine.getVisibility() == View.VISIBLE);
        assertEquals(2, partake.getCount());
        assertTrue(texts(partake).contains(str(R.string.auction_ing)));

        // A card of each section opens its round.
        JSONArray myRounds = list("/api/order/auction/myList", a, "status", "0,1,2", "pageNum", "1", "pageSize", "10");
        // Position 1 of A's grid must open entry 1 of myList with statuses 0,1,2, so the grid
        // keeps the server's order.
        partake.performItemClick(null, 1, 1);
        assertOpens(DetailsActivity.class, "auctionId", myRounds.getJSONObject(1).getString("auctionId"), nextStarted(main));
        JSONArray live = list("/api/order/goods/auctionList", null, "pageNum", "1", "pageSize", "100");
        runningGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertOpens(DetailsActivity.class, "auctionId", live.getJSONObject(0).getString("auctionId"), nextStarted(main));
        hot.performItemClick(null, 0, 0);
        assertOpens(DetailsActivity.class, "auctionId", hotGoods.getJSONObject(0).getString("auctionId"), nextStarted(main));

        // Both win and pay; a pull to refresh hands the ticker the new deals, newest first.
        advance(6, "2", nuts, buds);
        pay(a, nuts);
        server.advance(1); // B pays a second later: the newest deal
        pay(b, buds);
        // (a pull while the last refresh still runs is ignored: pull until the deals come)
        final String dealB = "恭喜拍友" + phoneB.substring(7) + "以￥" + round("auctionId", buds).getString("pricePresent") + "元拍下无线蓝牙耳机";
        final int[] tries = {0};
        waitFor(() -> {
            // Pulls on the first check and on every 40th after it, so a pull ignored during a
            // running refresh is repeated later.
            if (tries[0]++ % 40 == 0) {
                pull(main.findViewById(R.id.index_refresh_view), 600);
            }
            return ticker(main).equals(dealB);
        });
    }

    @Test
    public void bannersAndShortcutsOpenTheirScreens() throws Exception {
        login(newPhone());
        MainActivity main = start(MainActivity.class);
        // The banner view wraps its pager as its first child.
        final ViewPager banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.index_bannerView)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        JSONArray served = list("/api/app/banner/list", null);
        currentPage(banners).performClick();
        assertOpens(WebActivity.class, "url", served.getJSONObject(0).getString("url"), nextStarted(main));
        // The last banner has no link: a tap does nothing.
        assertEquals("", served.getJSONObject(2).getString("url"));
        // Jumps to the third page without smooth scrolling; the idle lets it lay out so
        // currentPage finds it.
        banners.setCurrentItem(2, false);
        idle(100);
        currentPage(banners).performClick();
        idle(100);
        assertNull(shadowOf(main).getNextStartedActivity());

        int[] ids = {R.id.index_search_view, R.id.index_recharge_view, R.id.index_new_goods_view, R.id.index_ten_view,
                R.id.index_receive_ticket_view, R.id.index_help_view};
        Class<?>[] screens = {SearchActivity.class, RechargeActivity.class, NewAuctionActivity.class, TenAuctionActivity.class,
                WebActivity.class, HelpActivity.class};
        Intent next = null;
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            next = shadowOf(main).getNextStartedActivity();
            // Only the ticket shortcut, at index 4, carries a url extra; the others must carry
            // none.
            assertOpens(screens[i], "url", i == 4 ? "http://app.auction.example/html/event/eventDetails.html" : null, next);
        }
        // The help screen is started with the intent the shortcut made and must show the help
        // title.
        HelpActivity help = start(HelpActivity.class, next);
        assertEquals(str(R.string.help_), ((TextView) help.findViewById(R.id.view_title_bar_title)).getText().toString());
    }

    @Test
    public void aFailedBannerRefreshKeepsTheBannersAndAnswersAfterLeavingAreDropped() throws Exception {
        login(newPhone());
        // setup() keeps the controller so the test can later pause, stop and destroy the screen.
        final ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        final ViewPager banners = (ViewPager) ((ViewGroup) screen.get().findViewById(R.id.index_bannerView)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null && banners.getAdapter().getCount() > 0);
        // An empty step only waits until the first loads are all answered, with nothing thrown,
        // before the failing refresh.
        assertNull(settle(() -> { }));
        // A refresh whose banner request fails: a tap on a banner shown still opens its page.
        server.failNext("/api/app/banner/list");
        pull(screen.get().findViewById(R.id.index_refresh_view), 600);
        assertNull(settle(() -> { }));
        currentPage(banners).performClick();
        assertOpens(WebActivity.class, "url", list("/api/app/banner/list", null).getJSONObject(0).getString("url"), nextStarted(screen.get()));

        // Leaving the home screen while a refresh is on its way: the answers are dropped.
        assertNull(settle(() -> {
            pull(screen.get().findViewById(R.id.index_refresh_view), 600);
            screen.pause().stop().destroy();
        }));
    }

    private static View currentPage(ViewPager pager) {
        // The page in sight is the child whose left edge equals the pager's scroll offset; the
        // other pages the pager keeps lie to its left or right.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page in sight");
    }
}

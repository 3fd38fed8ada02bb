/*
 * Checks the main screen's mine tab for a freshly logged-in user: the counts it shows against the
 * server's profile, the screen each row opens, and the page index each order row passes on. The
 * floating sign-in button is checked in two ways: a first sign-in grants one coupon, and a sign-in
 * already made on the server is refused. A final test destroys the screen while its requests are
 * still pending.
 */
package com.yp.yunpai.activity.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.activity.address.AddressManagerActivity;
import com.yp.yunpai.activity.custom.CustomServiceActivity;
import com.yp.yunpai.activity.order.OrderListActivity;
import com.yp.yunpai.activity.recharge.DealRecordListActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.activity.recharge.RechargeRecordActivity;
import com.yp.yunpai.activity.recharge.TicketActivity;
import com.yp.yunpai.activity.settings.HelpActivity;
import com.yp.yunpai.activity.settings.SettingActivity;
import com.yp.yunpai.activity.show.ShowOrderListActivity;
import com.yp.yunpai.activity.user.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static com.yp.yunpai.activity.index.IndexFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTestCase {

    /** Logs in, opens the main screen and its mine tab, and waits for the user's name. */
    private static MainActivity openMineTab(String token) throws Exception {
        final MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_mine).performClick();
        final String nickName = user(token).getString("nickName");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the name view equals the server's nickName, so later
                // reads see the loaded profile and not the layout's initial text.
                return nickName.equals(text(main, R.id.mine_user_name_txtView));
            }
        });
        return main;
    }

    private static JSONObject user(String token) {
        // Reads the profile directly from the server; every expected count in the tests comes from
        // here.
        return JSON.parseObject(server.call("/api/usercenter/user/get", token)).getJSONObject("data");
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheUserAndOpensEachRow() throws Exception {
        String token = login(newPhone());
        MainActivity main = openMineTab(token);
        JSONObject user = user(token);
        // The ticket view shows ticketNum plus couponNum as one number; adding "" turns the int
        // sum into text, e.g. 0 + 1 gives "1".
        assertEquals(user.getIntValue("ticketNum") + user.getIntValue("couponNum") + "", text(main, R.id.ticket_number_txtView));
        assertTrue(user.getIntValue("couponNum") > 0);
        assertEquals(user.getString("shareNum"), text(main, R.id.mine_show_number_txtView));
        assertEquals(user.getString("detailNum"), text(main, R.id.mine_recode_number_txtView));

        // rows and screens are parallel arrays: rows[i] must open screens[i], so an entry added to
        // one needs its partner at the same index in the other.
        int[] rows = {R.id.mine_recode_view, R.id.mine_show_order_view, R.id.mine_ticket_view, R.id.mine_recharge_view,
                R.id.mine_user_info_view, R.id.mine_help_view, R.id.mine_recharge_record_view, R.id.mine_setting_view,
                R.id.mine_address_view, R.id.mine_custom_service_view};
        Class<?>[] screens = {DealRecordListActivity.class, ShowOrderListActivity.class, TicketActivity.class,
                RechargeActivity.class, UserInfoActivity.class, HelpActivity.class, RechargeRecordActivity.class,
                SettingActivity.class, AddressManagerActivity.class, CustomServiceActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Each click's intent is read before the next click, so the check stays paired with
            // the row just clicked.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] orderRows = {R.id.mine_order_status_all, R.id.mine_order_status_1, R.id.mine_order_status_2, R.id.mine_order_status_3};
        // The second and third order rows carry the labels order_status_2 and order_status_1, so
        // this array swaps them to match the layout.
        int[] tabs = {R.string.order_status_all, R.string.order_status_2, R.string.order_status_1, R.string.order_status_3};
        for (int page = 0; page < orderRows.length; page++) {
            assertTrue(texts(main.findViewById(orderRows[page])).startsWith(str(tabs[page])));
            main.findViewById(orderRows[page]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderListActivity.class.getName(), next.getComponent().getClassName());
            // The extra equals the row's index, 0 to 3, and -1 would mean the extra was missing.
            assertEquals(page, next.getIntExtra("page", -1));
        }
    }

    /** The mine tab of a new user, once the floating sign-in button shows. */
    private static View signInButton(String token) throws Exception {
        // The button may not be visible as soon as the tab shows, so the wait keeps the test from
        // clicking a hidden view.
        final View button = openMineTab(token).findViewById(R.id.tv_sign_in_floating_btn);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return button.getVisibility() == View.VISIBLE;
            }
        });
        return button;
    }

    @Test
    public void signInGrantsTicketsAndHidesTheButton() throws Exception {
        String token = login(newPhone());
        final View button = signInButton(token);
        // The coupon count is read before the click so the grant can be checked as exactly one
        // more.
        int coupons = user(token).getIntValue("couponNum");
        button.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // GONE after the click shows that the sign-in answer was handled.
                return button.getVisibility() == View.GONE;
            }
        });
        // The resource holds a %1$s placeholder; replacing it with "1" gives the expected text for
        // one granted ticket.
        assertTrue(dialogText().contains(str(R.string.have_to_receive_stamps_).replace("%1$s", "1")));
        assertEquals(coupons + 1, user(token).getIntValue("couponNum"));
        // A status of "1" in the server's answer marks today's sign-in as done.
        assertTrue(server.call("/api/usercenter/signin/status", token).contains("\"status\":\"1\""));
    }

    @Test
    public void signInAlreadyDoneElsewhereShowsTheServersRefusal() throws Exception {
        String token = login(newPhone());
        View button = signInButton(token);
        // Signing in directly on the server leaves the button showing, so the click sends a second
        // sign-in that the server refuses.
        server.call("/api/usercenter/signin/signin", token);
        button.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains("今天已经签到过了");
            }
        });
    }

    @Test
    public void answersThatComeAfterTheScreenClosedAreDropped() throws Exception {
        login(newPhone());
        // A controller is used instead of start so that the test can drive the lifecycle through
        // to destroy.
        final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab click sends requests and the screen is destroyed at once, so their answers
        // arrive after destroy; the test expects settle to report null for that.
        assertNull(settle(() -> {
            main.get().findViewById(R.id.main_tab_mine).performClick();
            main.pause().stop().destroy();
        }));
    }
}

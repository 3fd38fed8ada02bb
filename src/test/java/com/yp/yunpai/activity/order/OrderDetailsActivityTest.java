/*
 * Follows one order through the details screen: unpaid, a failed Alipay attempt, WeChat payment
 * confirmed on the server, reminder, shipping, receipt, and the share button. It also checks that
 * a missing orderId, or another user's order, shows an error and closes the screen. The static
 * helpers data, address, order and shown are also used by the other order tests.
 */
package com.yp.yunpai.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.show.ShowOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class OrderDetailsActivityTest extends AppTestCase {

    public static JSONObject data(String path, String token, String... keyValues) {
        // keyValues alternate key and value; the result is the "data" object of the server's JSON
        // answer.
        return JSON.parseObject(server.call(path, token, keyValues)).getJSONObject("data");
    }

    /** Adds an address; answers the first one's id. */
    public static String address(String token, String name) {
        server.call("/api/usercenter/address/add", token, "userName", name, "phone", "13900001111",
                "province", "广东省", "city", "深圳市", "region", "南山区", "address", name + "路1号");
        // After the address is added, element 0 of the list is returned; with several addresses
        // that need not be the one just added.
        return JSON.parseObject(server.call("/api/usercenter/address/list", token)).getJSONArray("data")
                .getJSONObject(0).getString("addressId");
    }

    /** An order of a won round of the goods; stage 0 unpaid, 1 paid, 2 shipped, 3 received. */
    public static String order(String token, String goodsId, int stage) {
        // Each call wins a new round and adds another address, so repeated calls also grow the
        // user's address list.
        String id = data("/api/order/order/submit", token, "auctionId", server.win(token, goodsId),
                "addressId", address(token, "张三")).getString("orderId");
        // Stages build on each other: stage 3 runs pay, confirm, ship and received in that order,
        // since each step needs the one before it.
        if (stage > 0) {
            server.call("/api/order/order/pay", token, "orderId", id, "payType", "2");
            // Payment is requested and then confirmed on the server, so the order counts as paid
            // without any client action.
            server.confirmPayment(id);
        }
        if (stage > 1) {
            server.shipOrder(id);
        }
        if (stage > 2) {
            server.call("/api/order/order/received", token, "orderId", id);
        }
        return id;
    }

    static boolean shown(android.app.Activity a, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both return false.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void panelsFollowTheOrderFromPaymentToShare() throws Exception {
        final String token = login(newPhone());
        final String id = order(token, "4", 0);
        String fee = data("/api/order/order/detail", token, "orderId", id).getString("orderFee");
        ActivityController<OrderDetailsActivity> c = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("orderId", id)).setup();
        final OrderDetailsActivity a = c.get();
        waitFor(() -> shown(a, R.id.order_details_pay_view));
        assertEquals("￥" + fee, ((TextView) a.findViewById(R.id.order_details_goods_count_price_txtView)).getText().toString());
        // The order info panel stays hidden while the order is unpaid.
        assertFalse(shown(a, R.id.order_details_order_info_view));

        // Alipay: the stand-in answers unpaid
        a.findViewById(R.id.order_details_pay_btn).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("￥" + fee));
        pay.findViewById(R.id.dialog_pay_ali_view).performClick();
        pay.findViewById(R.id.dialog_pay_sure_btn).performClick();
        waitFor(() -> dialogText().contains(str(R.string.pay_failed)));

        // WeChat, then the payment goes through and the screen is back
        a.findViewById(R.id.order_details_pay_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pay_sure_btn).performClick();
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        // confirmPayment returns true here, because the WeChat request left the order waiting for
        // confirmation.
        assertTrue(server.confirmPayment(id));
        // Pausing and resuming makes the screen refresh the order, which the waits below rely on.
        c.pause().resume();
        waitFor(() -> shown(a, R.id.order_details_reminder_view));
        assertFalse(shown(a, R.id.order_details_pay_view));
        assertEquals("微信", ((TextView) a.findViewById(R.id.order_details_order_pay_type_txtView)).getText().toString());
        a.findViewById(R.id.order_details_reminder_view).performClick();
        assertTrue(dialogText().contains(str(R.string.reminder_order_success)));
        // The reminder dialog is dismissed so that later dialogText reads come from the next
        // dialog.
        ShadowDialog.getLatestDialog().dismiss();

        // shipped: confirm receipt
        server.shipOrder(id);
        c.pause().resume();
        waitFor(() -> shown(a, R.id.order_details_sure_view));
        assertEquals("顺丰速运", ((TextView) a.findViewById(R.id.order_details_express_name_txtView)).getText().toString());
        a.findViewById(R.id.order_details_sure_view).performClick();
        waitFor(() -> shown(a, R.id.order_details_show_view) && !shown(a, R.id.order_details_sure_view));
        // After the receipt is confirmed, the server's deliverStatus is "3".
        assertEquals("3", data("/api/order/order/detail", token, "orderId", id).getString("deliverStatus"));

        a.findViewById(R.id.order_details_show_view).performClick();
        Intent next = nextStarted(a);
        assertEquals(ShowOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("orderId"));
    }

    @Test
    public void aMissingOrForeignOrderClosesTheScreen() throws Exception {
        OrderDetailsActivity a = start(OrderDetailsActivity.class);
        assertTrue(dialogText().contains("订单号参数错误"));
        // 1700 ms of idle time covers the delay between the error dialog and the screen finishing.
        idle(1700);
        assertTrue(a.isFinishing());

        // The paid order belongs to another phone; logging in a new phone switches the user before
        // the screen asks for it.
        String other = order(login(newPhone()), "4", 1);
        login(newPhone());
        final OrderDetailsActivity b = start(OrderDetailsActivity.class, new Intent().putExtra("orderId", other));
        waitFor(() -> dialogText().contains("订单不存在"));
        idle(1700);
        assertTrue(b.isFinishing());
    }
}

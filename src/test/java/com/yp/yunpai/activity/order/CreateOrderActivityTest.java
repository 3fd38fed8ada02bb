/*
 * Walks the order-confirmation screen that follows a won auction. It checks the default address,
 * the switch to another address through the chooser, and cancelling the pay dialog. It then pays
 * by Alipay, which comes back unpaid, and again by WeChat on a fresh screen for the same auction,
 * which succeeds through WXPayEntryActivity. A second test checks that submitting needs an address
 * and an auction this user actually won.
 */
package com.yp.yunpai.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.address.ChooseAddressActivity;
import com.yp.yunpai.activity.pay.PayStatusActivity;
import com.yp.yunpai.comm.AuctionBean;
import com.yp.yunpai.wxapi.WXEntryActivityTest;
import com.yp.yunpai.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.address;
import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.data;
import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CreateOrderActivityTest extends AppTestCase {

    /** As DetailsActivity sends it. */
    private static Intent forAuction(String auctionId, String price) {
        // Builds the auctionBean extra as Gson JSON of an AuctionBean filled from the goods detail
        // endpoint; the price string is parsed to a float, e.g. "2" becomes 2.0f.
        JSONObject round = data("/api/order/goods/detail", null, "auctionId", auctionId);
        return new Intent().putExtra("auctionBean", new Gson().toJson(new AuctionBean(auctionId,
                round.getString("goodsTitle"), round.getString("imageUrl"), Float.parseFloat(price))));
    }

    private static String shownAddress(CreateOrderActivity a) {
        return texts(a.findViewById(R.id.create_order_address_view));
    }

    private static Dialog submit(CreateOrderActivity a, String fee) throws Exception {
        a.findViewById(R.id.create_order_submit_view).performClick();
        // The pay dialog is ready once its text shows the fee after the currency sign, and at that
        // point the latest dialog is the pay dialog.
        waitFor(() -> dialogText().contains("￥" + fee));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmAndPayAWonAuction() throws Exception {
        String token = login(newPhone());
        // Two addresses are added; the helper returns the first one's id, and the screen is
        // expected to show that address by default.
        String first = address(token, "张三");
        address(token, "李四");
        // server.win gives this user a won round of goods 2 and returns its auctionId.
        String auctionId = server.win(token, "2");
        String fee = data("/api/order/goods/detail", null, "auctionId", auctionId).getJSONObject("auctionInfo").getString("bidPrice");
        Intent intent = forAuction(auctionId, fee);
        ActivityController<CreateOrderActivity> c = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup();
        final CreateOrderActivity a = c.get();
        waitFor(() -> shownAddress(a).contains("张三"));
        // The fee is parsed to a float before it is compared, so a bidPrice of "2" must appear as
        // "￥2.0".
        assertEquals("￥" + Float.parseFloat(fee), ((TextView) a.findViewById(R.id.create_order_count_goods_count_txtView)).getText().toString());

        // another address
        a.findViewById(R.id.create_order_address_view).performClick();
        Intent choose = nextStarted(a);
        // The chooser receives the id of the address currently selected.
        assertEquals(first, choose.getStringExtra("addressId"));
        final ListView list = start(ChooseAddressActivity.class, choose).findViewById(R.id.choose_address_listView);
        waitFor(() -> list.getCount() == 2);
        // getView builds the row passed to performItemClick; position 1 is the second address
        // added.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        waitFor(() -> shownAddress(a).contains("李四"));

        // the pay dialog, closed with its X
        submit(a, fee).findViewById(R.id.dialog_pay_cancel_imgView).performClick();
        assertTrue(dialogText().contains("支付请求被取消!"));

        // Alipay: the stand-in answers unpaid
        Dialog pay = submit(a, fee);
        // The Alipay row is chosen before confirming; the status intent that follows carries
        // payStatus false.
        pay.findViewById(R.id.dialog_pay_ali_view).performClick();
        pay.findViewById(R.id.dialog_pay_sure_btn).performClick();
        Intent status = nextStarted(a);
        // The default is true, so a missing extra would fail the check instead of passing.
        assertFalse(status.getBooleanExtra("payStatus", true));
        String orderId = status.getStringExtra("orderId");
        JSONObject order = data("/api/order/order/detail", token, "orderId", orderId);
        assertEquals("李四", order.getString("userName"));
        // The submitted order keeps the address chosen in the chooser and stays unpaid ("0").
        assertEquals("0", order.getString("payStatus"));
        PayStatusActivity failed = start(PayStatusActivity.class, status);
        assertTrue(texts(failed.getWindow().getDecorView()).contains(str(R.string.pay_failure)));
        assertFalse(shown(failed, R.id.pay_status_see_order_btn));
        c.destroy();

        // again, by WeChat
        final CreateOrderActivity b = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        waitFor(() -> shownAddress(b).contains("张三"));
        // No payment row is clicked here, so the dialog's default choice is used.
        submit(b, fee).findViewById(R.id.dialog_pay_sure_btn).performClick();
        // After confirming, the latest dialog is a loading one; its closing marks the pay
        // request's answer as handled.
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        PayResp resp = new PayResp();
        // The success response is handed to WXPayEntryActivity in the same way the WeChat app
        // would deliver it.
        resp.errCode = 0;
        start(WXPayEntryActivity.class, WXEntryActivityTest.fromWeChat(resp));
        // The status screen is started from b, even though the result arrived through another
        // activity.
        status = nextStarted(b);
        assertTrue(status.getBooleanExtra("payStatus", false));
        // The orderId is unchanged, so paying again reuses the order created during the Alipay
        // attempt.
        assertEquals(orderId, status.getStringExtra("orderId"));
        PayStatusActivity paid = start(PayStatusActivity.class, status);
        assertTrue(texts(paid.getWindow().getDecorView()).contains(str(R.string.pay_success)));
        paid.findViewById(R.id.pay_status_see_order_btn).performClick();
        Intent details = nextStarted(paid);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(orderId, details.getStringExtra("orderId"));
    }

    @Test
    public void submittingNeedsAnAddressAndAWonAuction() throws Exception {
        String token = login(newPhone());
        // The user has not won goods 1's auction, and its price is "1".
        Intent intent = forAuction(data("/api/order/goods/detail", null, "goodsId", "1").getString("auctionId"), "1");
        final CreateOrderActivity a = start(CreateOrderActivity.class, intent);
        // With no address, the placeholder view for choosing one is shown.
        waitFor(() -> shown(a, R.id.create_order_selected_address_view));
        int before = server.requestCount();
        a.findViewById(R.id.create_order_submit_view).performClick();
        assertTrue(dialogText().contains(str(R.string.parame_error)));
        // No request was sent, so the missing-address check happens in the app before any call.
        assertEquals(before, server.requestCount());
        a.findViewById(R.id.create_order_selected_address_view).performClick();
        Intent choose = nextStarted(a);
        assertEquals(ChooseAddressActivity.class.getName(), choose.getComponent().getClassName());
        // No addressId is passed because none is selected yet.
        assertNull(choose.getStringExtra("addressId"));

        address(token, "王五");
        final CreateOrderActivity b = start(CreateOrderActivity.class, intent);
        waitFor(() -> shownAddress(b).contains("王五"));
        b.findViewById(R.id.create_order_submit_view).performClick();
        // The server refuses the submit because this user did not win the auction.
        waitFor(() -> dialogText().contains("您没有拍下该商品"));
    }
}

/*
 * Tests the address manager list against the server and holds static helpers that the other
 * address tests import. addAddress, addresses and defaultAddress call the address API directly
 * with a token, so setup and checks bypass the UI. pull, row and refreshing drive and read the
 * pull-to-refresh list. open waits until both initial loads have finished before a test touches
 * any rows. The tests cover display with the default icon, reloading, setting a default (including
 * one failed attempt), deleting after confirmation, and navigation to the add and edit screens.
 */
package com.yp.yunpai.activity.address;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.views.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressManagerActivityTest extends AppTestCase {

    /** Adds an address on the server for token's user; returns its id. */
    static String addAddress(String token, String name, String isDefault) {
        // Every added address has the same phone and region; the name also builds the street, for
        // example 张三 gives 张三路1号.
        server.call("/api/usercenter/address/add", token, "userName", name, "phone", "13912345678",
                "province", "江苏省", "city", "南京市", "region", "玄武区", "address", name + "路1号",
                "isDefault", isDefault, "status", "1");
        JSONArray list = addresses(token);
        // The new id is taken from the last entry of the list, which relies on the server listing
        // addresses in creation order.
        return list.getJSONObject(list.size() - 1).getString("addressId");
    }

    static JSONArray addresses(String token) {
        // Returns the "data" array of the list response.
        return JSON.parseObject(server.call("/api/usercenter/address/list", token)).getJSONArray("data");
    }

    static JSONObject defaultAddress(String token) {
        return JSON.parseObject(server.call("/api/usercenter/address/getDefault", token)).getJSONObject("data");
    }

    /** A downward drag over the pull-to-refresh layout. */
    static void pull(View layout) {
        // All four events share downTime t and are spaced 50 ms apart. The drag runs down the
        // horizontal centre from y = 10 to y = 400, 390 px in total.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 200, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, 400, 0));
    }

    static View row(ListView list, int position) {
        // Builds a fresh row with no convertView, so it reflects the adapter's data at call time
        // rather than what is laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static ListView listOf(AddressManagerActivity a) {
        return (ListView) a.findViewById(R.id.address_manager_listView);
    }

    /** Whether the pull-to-refresh layout still shows its "refreshing" line. */
    static boolean refreshing(View layout) {
        // Only the layout's direct children are scanned. If no child shows the exact text 正在刷新...,
        // the layout counts as not refreshing.
        ViewGroup group = (ViewGroup) layout;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && "正在刷新...".contentEquals(((TextView) child).getText())) {
                return child.getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }

    /** Opens the manager once both of its first loads (refresh and resume) have answered. */
    private static AddressManagerActivity open(final int rows) throws Exception {
        // The wait needs at least two new requests since the snapshot, no visible refresh line and
        // exactly the expected number of rows.
        final int before = server.requestCount();
        final AddressManagerActivity a = start(AddressManagerActivity.class);
        waitFor(() -> server.requestCount() >= before + 2 && !refreshing(a.findViewById(R.id.address_manager_refresh_view))
                && listOf(a).getAdapter().getCount() == rows);
        // The real-time sleep lets any response still in flight arrive, and idle(0) runs what it
        // posted. This keeps a late reload from replacing the rows during the test.
        Thread.sleep(100);
        idle(0);
        return a;
    }

    private static int icon(View row) {
        // Robolectric's shadow reports the resource id the drawable was created from, so it can be
        // compared with the R.mipmap ids.
        return shadowOf(((ImageView) row.findViewById(R.id.item_address_default_imgView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsTheAddressesWithTheDefaultMarkedAndPullReloads() throws Exception {
        String token = login(newPhone());
        addAddress(token, "张三", "1");
        addAddress(token, "李四", "0");
        final AddressManagerActivity a = open(2);
        View first = row(listOf(a), 0);
        // Everything before the "默认" label must be the name, phone, and joined region and street,
        // one per line.
        assertEquals("张三\n13912345678\n江苏省南京市玄武区张三路1号\n", texts(first).substring(0, texts(first).indexOf("默认")));
        assertEquals(R.mipmap.icon_checked, icon(first));
        assertEquals(R.mipmap.icon_unchecked, icon(row(listOf(a), 1)));

        // This address is added after the list loaded, so only the pull can make it appear as a
        // third row.
        addAddress(token, "王五", "0");
        pull(a.findViewById(R.id.address_manager_refresh_view));
        waitFor(() -> listOf(a).getAdapter().getCount() == 3);
        assertTrue(texts(row(listOf(a), 2)).contains("王五"));
    }

    @Test
    public void setDefaultFromTheListLeavesOnlyThatOneDefault() throws Exception {
        String token = login(newPhone());
        addAddress(token, "张三", "1");
        String second = addAddress(token, "李四", "0");
        final AddressManagerActivity a = open(2);
        // a failed request leaves the row unchecked
        server.failNext("/api/usercenter/address/edit");
        row(listOf(a), 1).findViewById(R.id.item_address_default_view).performClick();
        waitFor(() -> dialogText().contains("Server Error"));
        assertEquals(R.mipmap.icon_unchecked, icon(row(listOf(a), 1)));
        row(listOf(a), 1).findViewById(R.id.item_address_default_view).performClick();
        // the row shows checked at once; the reload from the server unchecks the old default
        waitFor(() -> icon(row(listOf(a), 0)) == R.mipmap.icon_unchecked);
        assertEquals(R.mipmap.icon_checked, icon(row(listOf(a), 1)));
        assertEquals(second, defaultAddress(token).getString("addressId"));
        // "01" means the first address is no longer default and the second one is.
        assertEquals("01", addresses(token).getJSONObject(0).getString("isDefault")
                + addresses(token).getJSONObject(1).getString("isDefault"));
    }

    @Test
    public void deleteFromTheListAfterConfirming() throws Exception {
        final String token = login(newPhone());
        addAddress(token, "张三", "1");
        addAddress(token, "李四", "0");
        final AddressManagerActivity a = open(2);
        // The first row, which holds the default, is deleted. Confirmation goes through the
        // right-hand button of the CommonDialog.
        row(listOf(a), 0).findViewById(R.id.item_address_delete_view).performClick();
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains(str(R.string.delete_address_title)));
        dialog.findViewById(R.id.view_common_dialog_right).performClick();
        waitFor(() -> addresses(token).size() == 1);
        waitFor(() -> dialogText().contains(str(R.string.delete_success)));
        // The list is checked only after the 1.6 simulated seconds that follow the success
        // message.
        idle(1600);
        waitFor(() -> listOf(a).getAdapter().getCount() == 1);
        assertTrue(texts(row(listOf(a), 0)).contains("李四"));
        // the last one left becomes the default
        assertEquals("1", addresses(token).getJSONObject(0).getString("isDefault"));
    }

    @Test
    public void titleBarAddsAndARowOpensItsEditor() throws Exception {
        String token = login(newPhone());
        String id = addAddress(token, "张三", "1");
        AddressManagerActivity a = open(1);
        // The title bar's right button opens the add screen. The row's edit button opens the
        // editor with that address's id as the "addressId" extra.
        a.findViewById(R.id.view_title_bar_right).performClick();
        assertEquals(AddAddressActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        row(listOf(a), 0).findViewById(R.id.item_address_edit_view).performClick();
        Intent edit = nextStarted(a);
        assertEquals(EditAddressActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("addressId"));
    }
}

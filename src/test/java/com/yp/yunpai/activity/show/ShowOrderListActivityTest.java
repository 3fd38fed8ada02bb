/*
 * Checks the list of the user's own shares. Eleven shares are created straight on the server for
 * one new account; ShowOrderListActivity then shows them ten per page and loads the rest by
 * pull-up, previews a share's photos in a pager dialog, and deletes one after a confirm dialog.
 * Finally a different account's pull-to-refresh shows an empty list. Paging and refresh go through
 * pullUp, loaded and pull from the order-list and index tests, and server.failNext makes the next
 * call to a path fail.
 */
package com.yp.yunpai.activity.show;

import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import static com.yp.yunpai.activity.index.IndexFragmentTest.pull;
import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.order;
import static com.yp.yunpai.activity.order.OrderListActivityTest.loaded;
import static com.yp.yunpai.activity.order.OrderListActivityTest.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShowOrderListActivityTest extends AppTestCase {

    /**
     * The token's shares as the server lists them, the data array of the myList answer, used to
     * compare against the screen.
     */
    private static JSONArray myShares(String token) {
        return JSON.parseObject(server.call("/api/order/share/myList", token)).getJSONArray("data");
    }

    @Test
    public void mySharesArePagedPreviewedAndDeleted() throws Exception {
        String token = login(newPhone());
        // photo writes a PNG file; its bytes are base64-encoded so they can travel as the
        // imageList[0] form field.
        String image = Base64.getEncoder().encodeToString(Files.readAllBytes(Paths.get(ShowOrderActivityTest.photo("s").getPath())));
        for (int i = 1; i <= 10; i++) {
            // Each share needs its own order, so a new one is placed per call; shares 1 to 10
            // carry one photo each.
            server.call("/api/order/share/shareOrder", token, "orderId", order(token, "5", 3), "content", "晒单" + i, "imageList[0]", image);
        }
        // The eleventh and newest share carries two photos, which gives the preview pager two
        // pages.
        server.call("/api/order/share/shareOrder", token, "orderId", order(token, "5", 3), "content", "晒单11",
                "imageList[0]", image, "imageList[1]", image);
        ShowOrderListActivity a = start(ShowOrderListActivity.class);
        final ListView list = a.findViewById(R.id.mine_show_order_listView);
        // The first page holds 10 of the 11 shares.
        waitFor(() -> list.getCount() == 10);
        ViewGroup layout = a.findViewById(R.id.mine_show_order_refresh_view);
        // The next pull-up's page request fails; after loaded waits for the layout to settle, a
        // second pull-up must still fetch page 2, so one failure does not stop further loading.
        server.failNext("/api/order/share/myList");
        pullUp(layout, list);
        loaded(layout);
        pullUp(layout, list);
        waitFor(() -> list.getCount() == 11);

        // the newest share, with two photos in a grid
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("晒单11", ((TextView) row.findViewById(R.id.item_show_order_content_txtView)).getText().toString());
        GridView grid = row.findViewById(R.id.item_show_order_img_gridView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Tapping the second photo opens the preview at that photo, page 1 of 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // The pager is the first child of the dialog's content frame.
        ViewPager pager = (ViewPager) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        preview.dismiss();

        row.findViewById(R.id.item_show_order_delete_btn).performClick();
        assertTrue(dialogText().contains(str(R.string.delete_address_title)));
        // The id of the share about to be deleted, read before confirming; the server's answer is
        // also newest first, so index 0 matches row 0.
        String shareId = myShares(token).getJSONObject(0).getString("shareId");
        ShadowDialog.getLatestDialog().findViewById(R.id.view_common_dialog_right).performClick();
        // Confirming removes the row: 11 becomes 10.
        waitFor(() -> list.getCount() == 10);
        assertFalse(myShares(token).toJSONString().contains("\"" + shareId + "\""));

        // Logs in a fresh account, replacing the stored token, so the refresh below asks for that
        // account's shares.
        login(newPhone());
        // Scrolls back to the top so that the pull-down gesture starts a refresh.
        list.setSelection(0);
        idle(100);
        pull(layout, 600);
        loaded(layout);
        // The new account has no shares, so the refresh replaces all old rows with none.
        assertEquals(0, list.getCount());
    }
}

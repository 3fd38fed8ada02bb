/*
 * Drives the share screen for an order: each test logs a new phone in, places an order through
 * OrderDetailsActivityTest.order and opens ShowOrderActivity with its orderId. Photos are added
 * through the grid's action sheet and a faked gallery result, one is removed by long press, and
 * the share is posted. The photos are real PNG files copied from the test server into the cache
 * dir, so the upload carries real image bytes. After posting, the tests read the server's share
 * list and order detail directly to check what was stored. The last test checks that posting
 * without a photo is refused before any request.
 */
package com.yp.yunpai.activity.show;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.data;
import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.order;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowOrderActivityTest extends AppTestCase {

    /** A photo in a file, as the gallery hands it over. */
    static Uri photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (InputStream in = new URL(server.domainUrl() + "/img/goods/1-1.png").openStream()) {
            Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return Uri.fromFile(f);
    }

    /** Taps the button of the action sheet shown last. */
    private static void tapSheet(String title) {
        // Runs pending main-looper work first, so the sheet opened by the previous tap is showing
        // before the latest dialog is read.
        idle(0);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), title).performClick();
    }

    /**
     * Depth-first search of a view tree for the first TextView whose whole text equals the given
     * one. It returns null when nothing matches, and tapSheet would then throw on performClick.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        // For a view that is not a ViewGroup the loop condition is false at once, which ends the
        // recursion at leaves.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a fresh view for the position from the adapter, to serve as the view argument of the
     * item click calls; it does not depend on what the grid has laid out.
     */
    private static View tile(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid);
    }
    @Test
    public void postAShareWithPickedPhotos() throws Exception {
        String token = login(newPhone());
        String orderId = order(token, "5", 3);
        final ShowOrderActivity a = start(ShowOrderActivity.class, new Intent().putExtra("orderId", orderId));
        GridView grid = a.findViewById(R.id.show_order_img_gridView);
        // With no photos the grid holds a single tile, the one that adds photos.
        assertEquals(1, grid.getCount());

        grid.performItemClick(tile(grid, 0), 0, 0);
        tapSheet(str(R.string.gallery));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Two photos come back in one ClipData, as a multi-select gallery returns them; with the
        // add tile this makes 3 grid entries.
        ClipData clip = ClipData.newRawUri("", photo("a"));
        clip.addItem(new ClipData.Item(photo("b")));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(3, grid.getCount());

        // The photos are at positions 0 and 1 and the add tile is last (pick below taps the last
        // tile to add), so this long-presses the second photo; deleting it brings the count from 3
        // to 2.
        grid.getOnItemLongClickListener().onItemLongClick(grid, tile(grid, 1), 1, 1);
        tapSheet(str(R.string.delete));
        assertEquals(2, grid.getCount());

        ((EditText) a.findViewById(R.id.show_order_editView)).setText("  很满意  ");
        a.findViewById(R.id.show_order_replease_btn).performClick();
        waitFor(() -> dialogText().contains(str(R.string.show_order_success)));
        // Reads the account's shares straight from the server, to check what was stored rather
        // than what the screen shows.
        JSONArray shares = JSON.parseObject(server.call("/api/order/share/myList", token)).getJSONArray("data");
        assertEquals(1, shares.size());
        assertEquals("很满意", shares.getJSONObject(0).getString("content"));
        // Only the one photo left after the delete is uploaded; the add tile is never sent.
        assertEquals(1, shares.getJSONObject(0).getJSONArray("imageList").size());
        // The order detail's isShare flag reads "1" once a share has been posted for it.
        assertEquals("1", data("/api/order/order/detail", token, "orderId", orderId).getString("isShare"));
        // The screen closes itself on a delay after the success message; 1700 ms of looper time is
        // enough for it to be finishing.
        idle(1700);
        assertTrue(a.isFinishing());
    }

    /** Picks n photos in the gallery through the plus tile. */
    private static void pick(ShowOrderActivity a, GridView grid, int n) throws Exception {
        grid.performItemClick(tile(grid, grid.getCount() - 1), grid.getCount() - 1, 0);
        tapSheet(str(R.string.gallery));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        ClipData clip = ClipData.newRawUri("", photo("p0"));
        for (int i = 1; i < n; i++) {
            clip.addItem(new ClipData.Item(photo("p" + i)));
        }
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    @Test
    public void onlyTheNinePhotosShownArePosted() throws Exception {
        String token = login(newPhone());
        ShowOrderActivity a = start(ShowOrderActivity.class, new Intent().putExtra("orderId", order(token, "5", 3)));
        GridView grid = a.findViewById(R.id.show_order_img_gridView);
        // Two picks of 6 offer 12 photos, but the grid stops at 9 entries; since 9 images are
        // posted below, all 9 are photos and no add tile is left.
        pick(a, grid, 6);
        pick(a, grid, 6);
        assertEquals(9, grid.getCount());
        a.findViewById(R.id.show_order_replease_btn).performClick();
        waitFor(() -> dialogText().contains(str(R.string.show_order_success)));
        JSONArray shares = JSON.parseObject(server.call("/api/order/share/myList", token)).getJSONArray("data");
        // Exactly the 9 shown are posted, so the 3 over the cap are dropped, not sent.
        assertEquals(9, shares.getJSONObject(0).getJSONArray("imageList").size());
    }

    @Test
    public void releasingNeedsAPhoto() {
        String token = login(newPhone());
        ShowOrderActivity a = start(ShowOrderActivity.class, new Intent().putExtra("orderId", order(token, "5", 3)));
        // The request count taken before the tap proves the refusal happens on the device.
        int before = server.requestCount();
        a.findViewById(R.id.show_order_replease_btn).performClick();
        // The tip is asserted at once, without waiting, since no network call is involved.
        assertTrue(dialogText().contains(str(R.string.show_order_ime_null_tips)));
        assertEquals(before, server.requestCount());
    }
}

/*
 * Drives the new-goods grid screen against the test server. It checks that the first page matches
 * what the newGoodsList endpoint returns for page 1 with size 10, and that tapping a row opens the
 * details screen with that row's auctionId. It then checks that a pull down sends exactly one
 * reload, that a pull up after a short last page sends no request, and that the title bar's back
 * view finishes the screen.
 */
package com.yp.yunpai.activity.index;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;

import org.junit.Test;

import static com.yp.yunpai.activity.index.IndexFragmentTest.assertOpens;
import static com.yp.yunpai.activity.index.IndexFragmentTest.list;
import static com.yp.yunpai.activity.index.IndexFragmentTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NewAuctionActivityTest extends AppTestCase {

    @Test
    public void newGoodsGridOpensDetailsReloadsAndGoesBack() throws Exception {
        NewAuctionActivity screen = start(NewAuctionActivity.class);
        final GridView grid = screen.findViewById(R.id.new_auction_listView);
        // Counting before the first answer is bound would see an empty adapter, so the test polls
        // until rows appear.
        waitFor(() -> grid.getCount() > 0);
        // Asks the server for the same page the screen requests, so the expected rows come from
        // the server and not from fixed data.
        JSONArray page = list("/api/order/goods/newGoodsList", null, "goodsTitle", "", "goodsType", "", "pageNum", "1", "pageSize", "10");
        assertEquals(page.size(), grid.getCount());
        assertTrue(texts(grid).startsWith(page.getJSONObject(0).getString("goodsTitle") + "\n"));
        assertEquals(str(R.string.new_goods), ((TextView) screen.findViewById(R.id.view_title_bar_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_txtView).getVisibility());
        // Position 1 is the second row, so the expected auctionId is element 1 of the page.
        grid.performItemClick(null, 1, 1);
        assertOpens(DetailsActivity.class, "auctionId", page.getJSONObject(1).getString("auctionId"), nextStarted(screen));

        // A pull down reloads page 1 in place of the rows shown.
        final boolean[] told = {false};
        // The flag is set only when the adapter reports a change, which shows the reload answer
        // was applied and not merely sent.
        grid.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        View refresh = screen.findViewById(R.id.new_auction_refresh_view);
        // The request count is recorded first so that the pull is measured as a difference of
        // exactly one request.
        final int before = server.requestCount();
        pull(refresh, 600);
        waitFor(() -> told[0]);
        assertEquals(before + 1, server.requestCount());
        assertEquals(page.size(), grid.getCount());
        // That page was shorter than 10, the last one: a pull up at the end of the grid asks for no more.
        grid.setSelection(grid.getCount() - 1);
        idle(100);
        // The grid must already sit at its end, so the upward drag below counts as a load-more
        // gesture and not as a scroll.
        assertFalse(grid.canScrollVertically(1));
        pull(refresh, -600);
        idle(200);
        // The count is still before + 1, so the load-more gesture sent no request.
        assertEquals(before + 1, server.requestCount());

        screen.findViewById(R.id.view_title_bar_left).performClick();
        assertTrue(screen.isFinishing());
    }
}

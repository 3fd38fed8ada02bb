/*
 * Checks the ten-yuan screen, which uses the same grid id as the new-goods screen, against the
 * list endpoint with goodsType "ten". It checks the title, that the grid holds exactly two rows in
 * the server's order, and that tapping the second row opens details with that row's auctionId.
 */
package com.yp.yunpai.activity.index;

import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;

import org.junit.Test;

import static com.yp.yunpai.activity.index.IndexFragmentTest.assertOpens;
import static com.yp.yunpai.activity.index.IndexFragmentTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TenAuctionActivityTest extends AppTestCase {

    @Test
    public void tenYuanGridListsItsGoodsAndOpensDetails() throws Exception {
        TenAuctionActivity screen = start(TenAuctionActivity.class);
        final GridView grid = screen.findViewById(R.id.new_auction_listView);
        waitFor(() -> grid.getCount() > 0);
        JSONArray page = list("/api/order/goods/list", null, "goodsTitle", "", "goodsType", "ten", "pageNum", "1", "pageSize", "10");
        assertEquals(str(R.string.ten_), ((TextView) screen.findViewById(R.id.view_title_bar_title)).getText().toString());
        // The server's "ten" data holds two goods; the fixed titles checked below depend on that
        // count and order.
        assertEquals(2, page.size());
        assertEquals(2, grid.getCount());
        assertTrue(texts(grid).startsWith("空气炸锅\n") && texts(grid).contains("保湿面霜套装\n"));
        grid.performItemClick(null, 1, 1);
        assertOpens(DetailsActivity.class, "auctionId", page.getJSONObject(1).getString("auctionId"), nextStarted(screen));
    }
}

/*
 * Tests the goods-by-type tab of MainActivity, where tapping an entry in the types RecyclerView
 * selects which goods the other RecyclerView shows, in pages of 8. What both lists hold is
 * compared with the test server's own type and goods lists, fetched through
 * IndexFragmentTest.list. The first test also covers the selection marker, the empty view, the end
 * text of load-more and the taps that open details or search. The second removes the tab's views,
 * or the whole activity, while answers are still pending, and asserts settle yields null once they
 * arrive.
 */
package com.yp.yunpai.activity.type;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import static com.yp.yunpai.activity.index.IndexFragmentTest.assertOpens;
import static com.yp.yunpai.activity.index.IndexFragmentTest.list;
import static com.yp.yunpai.activity.index.IndexFragmentTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GoodsTypeFragmentTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView rv) {
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    private static View row(RecyclerView rv, int position) {
        // Needs a bound view holder at that position; for a position with none,
        // findViewHolderForAdapterPosition gives null and this throws NullPointerException.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the goods of a type, as the server pages them, or as the list shows them. */
    private static String served(String type, String page) {
        // The goodsTitle values of one server page of 8 for the type, joined with commas; an empty
        // page gives "", and type "" stands for all goods as used below.
        return list("/api/order/goods/list", null, "goodsType", type, "pageNum", page, "pageSize", "8").stream()
                .map(o -> ((JSONObject) o).getString("goodsTitle")).collect(Collectors.joining(","));
    }

    /**
     * The same join over what the adapter holds, so comparing it with served also checks order.
     */
    private static String shown(RecyclerView goods) {
        return GoodsTypeFragmentTest.<GoodsListBean>data(goods).stream().map(GoodsListBean::getGoodsTitle).collect(Collectors.joining(","));
    }

    @Test
    public void typesListTheirGoodsPagedAndOpenDetails() throws Exception {
        login(newPhone());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_type).performClick();
        final RecyclerView types = main.findViewById(R.id.rv_goods_type), goods = main.findViewById(R.id.rv_goods_list);
        // Both lists load asynchronously: the types adapter is set when types arrive, and the
        // goods fill in after that.
        waitFor(() -> types.getAdapter() != null && !data(goods).isEmpty());
        // The screen lists the server's types with 全部商品 (all goods) put in front at position 0.
        assertEquals("全部商品," + list("/api/order/goods/getGoodsType", null).stream()
                        .map(o -> ((JSONObject) o).getString("goodsTypeName")).collect(Collectors.joining(",")),
                GoodsTypeFragmentTest.<GoodsTypeBean>data(types).stream().map(GoodsTypeBean::getGoodsTypeName).collect(Collectors.joining(",")));
        // select_line marks the selected type, at first row 0, the all-goods entry.
        assertEquals(View.VISIBLE, row(types, 0).findViewById(R.id.select_line).getVisibility());
        assertEquals(View.INVISIBLE, row(types, 1).findViewById(R.id.select_line).getVisibility());

        // All goods: a full first page of 8; the end of the list asks for page 2, which is empty.
        assertEquals(served("", "1"), shown(goods));
        assertEquals(8, data(goods).size());
        int before = server.requestCount();
        // Scrolling to the last of the 8 items triggers one more request, for page 2; the server
        // has nothing there, so the end text shows.
        goods.scrollToPosition(goods.getAdapter().getItemCount() - 1);
        waitFor(() -> texts(goods).contains("没有更多数据了"));
        assertEquals(before + 1, server.requestCount());
        assertEquals("", served("", "2"));

        // A type without goods shows the empty view; 数码 lists its own goods.
        row(types, types.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> goods.getVisibility() == View.GONE);
        assertTrue(texts(main.findViewById(R.id.refresh_view)).contains("暂无数据"));
        row(types, 1).performClick();
        // Row 1 is checked against the server's goodsType "1"; the wait covers both the list
        // coming back into view and its content being replaced.
        waitFor(() -> goods.getVisibility() == View.VISIBLE && shown(goods).equals(served("1", "1")));
        assertEquals(View.INVISIBLE, row(types, 0).findViewById(R.id.select_line).getVisibility());
        assertEquals(View.VISIBLE, row(types, 1).findViewById(R.id.select_line).getVisibility());

        // A row and its join button open the goods' details; the search row opens the search.
        idle(100);
        row(goods, 0).performClick();
        // assertOpens checks that the started intent targets DetailsActivity and carries the
        // tapped row's goodsId.
        assertOpens(DetailsActivity.class, "goodsId", GoodsTypeFragmentTest.<GoodsListBean>data(goods).get(0).getGoodsId(), nextStarted(main));
        // The join button inside a row opens the same details as the row itself.
        row(goods, 1).findViewById(R.id.btn_join).performClick();
        assertOpens(DetailsActivity.class, "goodsId", GoodsTypeFragmentTest.<GoodsListBean>data(goods).get(1).getGoodsId(), nextStarted(main));
        main.findViewById(R.id.ll_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        idle(100); // lets ButterKnife take clicks again, in later tests too
    }

    @Test
    public void answersThatFindTheViewsGoneAreDropped() throws Exception {
        // The tab's views go (the activity stays) while a type's goods are on their way.
        final MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.main_tab_type).performClick();
        final RecyclerView types = main.findViewById(R.id.rv_goods_type), goods = main.findViewById(R.id.rv_goods_list);
        waitFor(() -> types.getAdapter() != null && !data(goods).isEmpty());
        // Selecting type 1 sends a goods request; the fragment in main_content is then detached
        // with commitNow, so its views are gone before the answer comes.
        row(types, 1).performClick();
        assertNull(settle(() -> main.getSupportFragmentManager().beginTransaction()
                .detach(main.getSupportFragmentManager().findFragmentById(R.id.main_content)).commitNow()));

        // Leaving the screen while the types are on their way.
        assertNull(settle(() -> {
            // A second MainActivity is set up and its types tab opened, which sends the types
            // request; pause, stop and destroy run straight after, before the answer comes.
            ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
            left.get().findViewById(R.id.main_tab_type).performClick();
            left.pause().stop().destroy();
        }));
    }
}

/*
 * Tests the search screen from start to finish. The hot words come from the server, and a blank
 * entry only shows a toast. A word fills the result list and goes to the front of the history,
 * which lasts across a new instance of the screen. A hot word or a history word runs the search
 * again, and clearing the history needs the dialog's confirmation. The helpers read the adapters'
 * own data rather than the views.
 */
package com.yp.yunpai.activity.search;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.type.GoodsListBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static com.yp.yunpai.activity.index.IndexFragmentTest.assertOpens;
import static com.yp.yunpai.activity.index.IndexFragmentTest.list;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestCase {

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(SearchActivity search, int id) {
        // The caller picks T, and the cast assumes the RecyclerView's adapter is a
        // BaseQuickAdapter.
        return ((BaseQuickAdapter<T, ?>) ((RecyclerView) search.findViewById(id)).getAdapter()).getData();
    }

    private static View row(SearchActivity search, int id, int position) {
        // The short idle lets pending layout finish; otherwise the view holder can be null and
        // itemView throws.
        idle(100);
        return ((RecyclerView) search.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static int shown(SearchActivity search, int id) {
        return search.findViewById(id).getVisibility();
    }

    /** The result panel shows these goods titles. */
    private static boolean showsResults(SearchActivity search, String titles) {
        // The titles are joined with commas in list order, so both the set of goods and their
        // order must match.
        return shown(search, R.id.refresh_view) == View.VISIBLE && titles.equals(SearchActivityTest.<GoodsListBean>data(search, R.id.rv_search_result)
                .stream().map(GoodsListBean::getGoodsTitle).collect(Collectors.joining(",")));
    }

    private static void search(EditText box, String word) {
        box.setText(word);
        // Fires the same editor action as the keyboard's search key.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsResultsAndKeepsTheHistory() throws Exception {
        list("/api/order/goods/list", null, "goodsTitle", "耳机", "pageNum", "1", "pageSize", "8");
        // Built through a controller so the test can later pause, stop and destroy this instance.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        final SearchActivity search = controller.get();
        waitFor(() -> shown(search, R.id.rv_search_hot) == View.VISIBLE);
        // The hot words appear in the server's order.
        assertEquals(list("/api/order/goods/hotWordsList", null).toJavaList(String.class), data(search, R.id.rv_search_hot));
        // A fresh history shows the empty hint.
        assertEquals(View.VISIBLE, shown(search, R.id.tv_empty_search));

        // A blank entry only asks for a word.
        final EditText box = search.findViewById(R.id.search_editTxt);
        int before = server.requestCount();
        search(box, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // An unchanged request count proves the blank entry sent nothing.
        assertEquals(before, server.requestCount());

        // A word lists its goods, goes into the history and counts towards the hot words.
        search(box, "智能");
        waitFor(() -> showsResults(search, "智能手表,智能手机 128G"));
        assertEquals(View.GONE, shown(search, R.id.ll_search_before));
        assertEquals(Arrays.asList("智能"), data(search, R.id.rv_search_history));
        // The search counts towards the server's hot words, so the word now appears in that list.
        assertTrue(list("/api/order/goods/hotWordsList", null).contains("智能"));
        // Both the whole row and its join button open details for that row's auction.
        row(search, R.id.rv_search_result, 0).performClick();
        List<GoodsListBean> results = data(search, R.id.rv_search_result);
        assertOpens(DetailsActivity.class, "auctionId", results.get(0).getAuctionId(), nextStarted(search));
        row(search, R.id.rv_search_result, 1).findViewById(R.id.btn_join).performClick();
        assertOpens(DetailsActivity.class, "auctionId", results.get(1).getAuctionId(), nextStarted(search));

        // A word without goods shows the empty view.
        search(box, "钢琴");
        // With no results, the result list is gone and only the placeholder inside the refresh
        // view remains.
        waitFor(() -> shown(search, R.id.rv_search_result) == View.GONE);
        assertTrue(texts(search.findViewById(R.id.refresh_view)).contains("暂无数据"));

        // Touching the box brings the hot words back; a hot word is searched.
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN alone brings the hot-word panel back.
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.VISIBLE, shown(search, R.id.ll_search_before));
        row(search, R.id.rv_search_hot, data(search, R.id.rv_search_hot).indexOf("耳机")).performClick();
        waitFor(() -> showsResults(search, "无线蓝牙耳机"));
        assertEquals("耳机", box.getText().toString());
        // The history lists the newest word first.
        assertEquals(Arrays.asList("耳机", "钢琴", "智能"), data(search, R.id.rv_search_history));

        // Leaving keeps the history; back on the screen a history word is searched again.
        controller.pause().stop().destroy();
        final SearchActivity again = start(SearchActivity.class);
        assertEquals(Arrays.asList("耳机", "钢琴", "智能"), data(again, R.id.rv_search_history));
        assertEquals(View.GONE, shown(again, R.id.tv_empty_search));
        row(again, R.id.rv_search_history, 2).performClick();
        waitFor(() -> showsResults(again, "智能手表,智能手机 128G"));
        // A searched history word moves to the front and is not listed twice.
        assertEquals(Arrays.asList("智能", "耳机", "钢琴"), data(again, R.id.rv_search_history));

        // Clearing asks first: cancel keeps the history, OK empties it.
        again.findViewById(R.id.iv_delete).performClick();
        assertTrue(dialogText().contains(str(R.string.del_search_history_hint)));
        // The left button cancels.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_common_dialog_left).performClick();
        assertEquals(3, data(again, R.id.rv_search_history).size());
        idle(100);
        again.findViewById(R.id.iv_delete).performClick();
        // A one-element array, because the anonymous observer can only capture effectively final
        // locals.
        final boolean[] told = {false};
        ((RecyclerView) again.findViewById(R.id.rv_search_history)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.view_common_dialog_right).performClick();
        assertTrue(data(again, R.id.rv_search_history).isEmpty() && told[0]);
        assertEquals(View.VISIBLE, shown(again, R.id.tv_empty_search));

        idle(100);
        // The cancel text closes the screen.
        again.findViewById(R.id.tv_cancel).performClick();
        assertTrue(again.isFinishing());
        idle(100); // lets ButterKnife take clicks again, in later tests too
    }
}

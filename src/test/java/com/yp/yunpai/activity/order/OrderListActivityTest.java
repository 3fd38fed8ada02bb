/*
 * Checks the four order tabs of the order list screen: the starting tab and its highlight, which
 * orders each tab lists, and load-more on the All tab. It also checks that a failed load-more can
 * be asked for again on each tab, and that every tab shows the empty view for a user with no
 * orders. The public pullUp and loaded helpers simulate a load-more drag and wait for its answer.
 */
package com.yp.yunpai.activity.order;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import static com.yp.yunpai.activity.order.OrderDetailsActivityTest.order;
import static org.junit.Assert.assertEquals;

public class OrderListActivityTest extends AppTestCase {
    /**
     * The order of PAGES follows the tab indexes 0 to 3; page() looks a page up by its type
     * instead of by child position.
     */
    private static final Class<?>[] PAGES = {OrderAllPageView.class, OrderWaitingPageView.class,
            OrderPendingPageView.class, OrderFinishedPageView.class};

    /** Pulls up at the list's end: the next page. */
    public static void pullUp(View refreshLayout, ListView list) {
        // Selecting the last row first puts the list at its end, so the drag below counts as a
        // load-more gesture.
        list.setSelection(list.getCount() - 1);
        idle(100);
        long t = SystemClock.uptimeMillis();
        // Down at y 600, move to y 100, then up: a 500-pixel upward drag, all with one timestamp.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 600, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
    }

    /** Waits until the layout's refresh or load-more line ("正在...") is hidden: the answer was handled. */
    public static void loaded(final ViewGroup refreshLayout) throws Exception {
        waitFor(() -> {
            // Only direct children are scanned; the wait ends when no visible TextView starts with
            // that prefix.
            for (int i = 0; i < refreshLayout.getChildCount(); i++) {
                View v = refreshLayout.getChildAt(i);
                if (v.getVisibility() == View.VISIBLE && v instanceof TextView && ((TextView) v).getText().toString().startsWith("正在")) {
                    return false;
                }
            }
            return true;
        });
    }

    private static View page(OrderListActivity a, int index) {
        ViewPager pager = a.findViewById(R.id.order_list_viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (PAGES[index].isInstance(pager.getChildAt(i))) {
                return pager.getChildAt(i);
            }
        }
        // Thrown when the pager has no attached child of that page's type.
        throw new AssertionError("no page " + index);
    }


    private static String status(ListView list, int row) {
        // A new row view is built from the adapter, and its status label is read.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.item_order_status_txtView)).getText().toString();
    }

    @Test
    public void eachTabListsTheOrdersOfItsState() throws Exception {
        String token = login(newPhone());
        // One unpaid, eight paid, one shipped and one received order: eleven in all.
        String unpaid = order(token, "3", 0);
        for (int i = 0; i < 8; i++) {
            order(token, "7", 1);
        }
        order(token, "7", 2);
        order(token, "7", 3);
        OrderListActivity a = start(OrderListActivity.class, new Intent().putExtra("page", 2));
        assertEquals(2, ((ViewPager) a.findViewById(R.id.order_list_viewPager)).getCurrentItem());
        ViewGroup tabs = a.findViewById(R.id.order_list_tabSegment_view);
        assertEquals("全部\n待发货\n待付款\n待收货\n", texts(tabs));
        // The selected tab, index 2, is drawn in the primary color.
        assertEquals(a.getResources().getColor(R.color.colorPrimary), ((TextView) tabs.getChildAt(2)).getCurrentTextColor());

        // The All tab shows 10 of the 11 orders because a page holds 10; the other tabs show their
        // own counts.
        int[] counts = {10, 8, 1, 1};
        for (int p = 0; p < 4; p++) {
            final ListView list = page(a, p).findViewById(R.id.page_order_all_listView);
            final int count = counts[p];
            waitFor(() -> list.getCount() == count);
            // The p > 0 condition skips the All tab, which mixes states; every row on the other
            // tabs must carry its tab's label.
            for (int row = 0; p > 0 && row < count; row++) {
                assertEquals(((TextView) tabs.getChildAt(p)).getText(), status(list, row));
            }
        }

        final ListView all = page(a, 0).findViewById(R.id.page_order_all_listView);
        pullUp(page(a, 0).findViewById(R.id.page_order_all_refresh_view), all);
        waitFor(() -> all.getCount() == 11);
        // The eleventh row, which arrived through load-more, is the unpaid order; it was created
        // first and is listed last.
        assertEquals("待付款", status(all, 10));

        ListView pending = page(a, 2).findViewById(R.id.page_order_all_listView);
        // The third tab lists only the unpaid order, so row 0 must open it.
        pending.performItemClick(pending.getAdapter().getView(0, null, pending), 0, 0);
        Intent details = nextStarted(a);
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(unpaid, details.getStringExtra("orderId"));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgainOnEachTab() throws Exception {
        String token = login(newPhone());
        // Eleven paid orders of goods 7 and eleven shipped orders of goods 6 give 22 in All and 11
        // on each of the other two checked tabs, each over a page of 10.
        for (int i = 0; i < 11; i++) {
            order(token, "7", 1);
            order(token, "6", 2); // goods 7 has 30 in stock
        }
        OrderListActivity a = start(OrderListActivity.class);
        // 待付款 is left out: one unpaid order per goods, never a full page
        int[] tabs = {0, 1, 3}, counts = {22, 11, 11};
        for (int t = 0; t < 3; t++) {
            final ListView list = page(a, tabs[t]).findViewById(R.id.page_order_all_listView);
            ViewGroup layout = page(a, tabs[t]).findViewById(R.id.page_order_all_refresh_view);
            waitFor(() -> list.getCount() == 10);
            // Only the next list request fails: the first pull fails, the second loads the rest,
            // and the third finds nothing more.
            server.failNext("/api/order/order/list");
            for (int pulls = 0; pulls < 3; pulls++) {
                pullUp(layout, list);
                loaded(layout);
            }
            assertEquals(counts[t], list.getCount());
        }
    }

    @Test
    public void withoutOrdersEveryTabShowsTheEmptyView() throws Exception {
        login(newPhone());
        final OrderListActivity a = start(OrderListActivity.class);
        // Without a page extra, the screen starts on tab 0.
        assertEquals(0, ((ViewPager) a.findViewById(R.id.order_list_viewPager)).getCurrentItem());
        waitFor(() -> {
            for (int p = 0; p < 4; p++) {
                if (page(a, p).findViewById(R.id.no_data_view).getVisibility() != View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });
    }
}

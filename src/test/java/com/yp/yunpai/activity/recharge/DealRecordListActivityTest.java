/*
 * Tests the deal record list against the shared test server. Paid recharges each add a ticket
 * record, and the screen shows them newest first, ten to a page. A downward drag on the refresh
 * view reloads the first page, and an upward drag with the list scrolled to the end loads the next
 * page. When nothing comes back, the no-data view is shown. paidRecharges is also used by
 * RechargeRecordActivityTest, and emptyRecords changes the server's own user objects by
 * reflection.
 */
package com.yp.yunpai.activity.recharge;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DealRecordListActivityTest extends AppTestCase {

    /** Recharges that the pay channel confirms, each adding a ticket record. */
    static void paidRecharges(String phone, String token, String... amountIds) {
        // Each recharge is confirmed right after it is created, so lastPayment(phone) refers to
        // the recharge just made and never to an earlier one.
        for (String amountId : amountIds) {
            server.call("/api/usercenter/recharge/recharge", token, "amountId", amountId, "payType", "2");
            server.confirmPayment(server.lastPayment(phone));
        }
    }

    /** A finger drag on the view from y0 to y1, in steps. */
    private static void drag(View v, float y0, float y1) {
        // One down time t serves the whole gesture. The event times advance 10 ms per move, and
        // the ACTION_UP comes at t + 60.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves go evenly from y0 to y1. For example, 100 to 400 gives 160, 220, 280, 340
            // and 400, so y1 is reached before the ACTION_UP.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** The account loses every record on the server (no rule of its own empties a wallet). */
    @SuppressWarnings("unchecked")
    private static void emptyRecords(String phone) throws Exception {
        // Reads the server's private "store" field and then the users map inside it, because the
        // test has no public call that removes records.
        Field storeField = server.getClass().getDeclaredField("store");
        storeField.setAccessible(true);
        Object store = storeField.get(server);
        // The store object stays locked for the whole walk over its users map.
        synchronized (store) {
            Field users = store.getClass().getDeclaredField("users");
            users.setAccessible(true);
            for (Object u : ((Map<String, Object>) users.get(store)).values()) {
                Field p = u.getClass().getDeclaredField("phone");
                p.setAccessible(true);
                // Every user whose phone field equals the argument is cleared, so duplicates are
                // all emptied and other accounts keep their records.
                if (phone.equals(p.get(u))) {
                    Field records = u.getClass().getDeclaredField("records");
                    records.setAccessible(true);
                    ((List<?>) records.get(u)).clear();
                }
            }
        }
    }

    @Test
    public void listsRecordsRefreshesAndLoadsMore() throws Exception {
        String phone = newPhone();
        String token = login(phone);
        // Nine recharges of amount id 1 and one of id 2, plus the registration record, give eleven
        // records, one more than the first page holds.
        paidRecharges(phone, token, "1", "1", "1", "1", "1", "1", "1", "1", "1", "2");
        final DealRecordListActivity screen = start(DealRecordListActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.deal_record_listView);
        waitFor(() -> list.getAdapter().getCount() == 10);
        // The newest row comes first. Amount id 2 adds 32 tickets, and the balance of 86 is 9 × 6
        // from the earlier recharges plus 32.
        assertTrue(texts(list.getChildAt(0)), texts(list.getChildAt(0)).matches(str(R.string.from_buy) + "\n[-0-9: ]{19}\n\\+32\n余额：86\n"));

        // This record exists on the server before the refresh, so only a reload can show it.
        paidRecharges(phone, token, "3");
        View refresh = screen.findViewById(R.id.deal_record_refresh_view);
        drag(refresh, 100, 400);
        // Amount id 3 adds 75, and it must appear as the new top row.
        waitFor(() -> texts(list.getChildAt(0)).contains("+75\n"));
        // A refresh reloads only the first page, so the count stays at ten even though twelve
        // records now exist.
        assertEquals(10, list.getAdapter().getCount());

        // Scrolling to the last row lets the upward drag below count as load-more, not as a
        // refresh.
        list.setSelection(9);
        idle(10);
        // a failed load-more is asked for again by the next one
        server.failNext("/api/usercenter/wallet/getTicketList");
        drag(refresh, 400, 100);
        // The failed page request shows the no-data view.
        waitFor(() -> screen.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        drag(refresh, 400, 100);
        // 10 + 2 = 12: the second page holds the two oldest records.
        waitFor(() -> list.getAdapter().getCount() == 12);
        list.setSelection(11);
        idle(10);
        String last = texts(list.getChildAt(list.getChildCount() - 1));
        // The oldest record is the registration gift of 5, shown with its own gift balance.
        assertTrue(last, last.matches(str(R.string.from_register) + "\n[-0-9: ]{19}\n\\+5\n赠送余额：5\n"));
        // A successful load hides the no-data view that the failure showed.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data_view).getVisibility());
    }

    @Test
    public void anEmptyRefreshShowsTheNoDataView() throws Exception {
        String phone = newPhone();
        login(phone);
        final DealRecordListActivity screen = start(DealRecordListActivity.class);
        final ListView list = (ListView) screen.findViewById(R.id.deal_record_listView);
        // A new account has only its registration record, so one row is the settled state.
        waitFor(() -> list.getChildCount() == 1);

        // The account is emptied after the first load, so the refresh below is the request that
        // comes back with nothing.
        emptyRecords(phone);
        drag(screen.findViewById(R.id.deal_record_refresh_view), 100, 400);
        waitFor(() -> screen.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        // a touch on the list where the row was lays its children out
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(300);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 10, 0));
        // Once laid out, the list keeps no rows from before the refresh.
        assertEquals(0, list.getChildCount());
    }
}

/*
 * Tests the recharge record screen. Only paid recharges are listed, under a header for their
 * month, and an account with none shows a single empty row.
 */
package com.yp.yunpai.activity.recharge;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RechargeRecordActivityTest extends AppTestCase {

    @Test
    public void paidRechargesAreGroupedByMonth() throws Exception {
        String phone = newPhone();
        String token = login(phone);
        // Amount ids 1 and 4 are paid, which later show as 6 and 128.
        DealRecordListActivityTest.paidRecharges(phone, token, "1", "4");
        // This recharge is created but never confirmed, so it must not be listed.
        server.call("/api/usercenter/recharge/recharge", token, "amountId", "2", "payType", "1");
        RechargeRecordActivity screen = start(RechargeRecordActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_recharge_money);
        // Three children: the month header and the two paid rows.
        waitFor(() -> list.getChildCount() == 3);
        // Calendar.MONTH counts from 0, hence the + 1.
        assertEquals((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月\n", texts(list.getChildAt(0)));
        String rows = texts(list.getChildAt(1)) + texts(list.getChildAt(2));
        // The two rows may come in either order, but each amount must appear exactly once.
        assertTrue(rows, rows.matches("(充值\n[-0-9: ]{19}\n¥(128|6)\n){2}") && rows.contains("¥128") && rows.contains("¥6"));
        // The divider is hidden on the first row of the group and shown on the second.
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.line).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.line).getVisibility());
    }

    @Test
    public void withoutPaidRechargesTheEmptyViewShows() throws Exception {
        login(newPhone());
        RechargeRecordActivity screen = start(RechargeRecordActivity.class);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_recharge_money);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("暂无数据\n", texts(list.getChildAt(0)));
    }
}

/*
 * Checks the ticket screen for a new account: no paid tickets, one registration coupon of 5 valid
 * for seven days, and a recharge button that opens RechargeActivity.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

public class TicketActivityTest extends AppTestCase {

    @Test
    public void showsTicketsAndWelcomeCouponsAndOpensRecharge() throws Exception {
        login(newPhone());
        final TicketActivity ticket = start(TicketActivity.class);
        final ListView list = (ListView) ticket.findViewById(R.id.ticket_other_listView);
        // A new account has only the registration coupon.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("0", ((TextView) ticket.findViewById(R.id.ticket_number_txtView)).getText().toString());
        assertEquals("(5)", ((TextView) ticket.findViewById(R.id.ticket_other_number_txtView)).getText().toString());
        String row = texts(list.getChildAt(0));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, which is seven days ahead of now.
        String in7days = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 7L * 24 * 3600 * 1000));
        // The coupon row shows its label, the date range from today to seven days on, and its
        // amount.
        assertEquals("注册赠送\n" + today + "~" + in7days + "\n5\n", row);

        ticket.findViewById(R.id.ticket_recharge_btn).performClick();
        Intent next = nextStarted(ticket);
        assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
    }
}

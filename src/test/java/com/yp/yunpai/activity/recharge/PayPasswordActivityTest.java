/*
 * Tests the six-digit pay-password keypad. A recharge attempt without a pay password forwards to
 * this screen. Taps on grid positions fill the six code cells, and the sixth digit sends the
 * password. The server's answer then either shows a success dialog and returns to
 * RechargeActivity, or shows a failure dialog and clears the cells.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PayPasswordActivityTest extends AppTestCase {

    /**
     * These are the cell ids in the order dots reads them, first digit first.
     */
    private static final int[] CODES = {R.id.tv_code1, R.id.tv_code2, R.id.tv_code3, R.id.tv_code4, R.id.tv_code5, R.id.tv_code6};

    /** Taps keys by their grid position: digit d at d - 1, 0 at 10, delete at 11. */
    private static void tap(PayPasswordActivity screen, int... positions) {
        GridView grid = (GridView) screen.findViewById(R.id.gridView);
        for (int p : positions) {
            // The item's position and id are both passed as p.
            grid.performItemClick(grid.getChildAt(p), p, p);
        }
    }

    private static String dots(PayPasswordActivity screen) {
        // The texts of the six cells are joined, so the result is "" when they are cleared and six
        // dots when they are full.
        StringBuilder sb = new StringBuilder();
        for (int id : CODES) {
            sb.append(((TextView) screen.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void rechargeWithoutPasswordSetsSixDigitsOnTheKeypadAndComesBack() throws Exception {
        final String token = login(newPhone());
        RechargeActivity recharge = start(RechargeActivity.class);
        Intent next = nextStarted(recharge);
        assertEquals(PayPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RechargeActivity", next.getStringExtra("source"));
        assertTrue(recharge.isFinishing());

        final PayPasswordActivity screen = start(PayPasswordActivity.class, next);
        idle(10);
        // The positions give digits 1, 2, 3 and 9; position 11 deletes the 9; then 4, 5 and 0
        // follow. The password sent is 123450.
        tap(screen, 0, 1, 2, 8, 11, 3, 4, 10);
        // keys tapped after the sixth digit, before it is sent, are ignored
        tap(screen, 11, 0);
        assertEquals("●●●●●●", dots(screen));
        idle(200);
        // Polls until the server reports that a pay password is set.
        waitFor(() -> server.call("/api/usercenter/wallet/isSetPayPassword", token).contains("\"data\":true"));
        // A change whose old password is 123450 must succeed, which proves the keypad sent 123450.
        assertTrue(server.call("/api/usercenter/wallet/changePayPassword", token,
                "oldPassword", "123450", "newPassword", "123450").contains("\"code\":0"));
        waitFor(() -> dialogText().contains("设置成功"));
        // Gives the screen two seconds after the dialog before it is checked for the return to
        // RechargeActivity.
        idle(2000);
        assertEquals(RechargeActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRefusedPasswordClearsTheDigits() throws Exception {
        String token = login(newPhone());
        // A password is already stored, so the keypad's attempt to set one is refused.
        server.call("/api/usercenter/wallet/setPayPassword", token, "payPassword", "111111");
        final PayPasswordActivity screen = start(PayPasswordActivity.class);
        idle(10);
        // Position 1 is the digit 2, so 222222 is sent.
        tap(screen, 1, 1, 1, 1, 1, 1);
        idle(200);
        waitFor(() -> dialogText().contains("设置失败，请重试"));
        assertEquals("", dots(screen));
        // The stored password is still 111111.
        assertTrue(server.call("/api/usercenter/wallet/changePayPassword", token,
                "oldPassword", "111111", "newPassword", "111111").contains("\"code\":0"));
    }
}

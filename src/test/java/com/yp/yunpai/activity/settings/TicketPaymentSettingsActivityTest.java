/*
 * Tests the switch that decides whether paying with tickets needs the pay password. Each toggle is
 * checked against the server's isNeedPayPassword value. With the switch on, the server holds "0"
 * and the pay-password rows are hidden. With it off, the server holds "1" and the change link
 * shows. A new instance of the screen reads the stored value back.
 */
package com.yp.yunpai.activity.settings;

import android.view.View;
import android.widget.Switch;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.ModificationPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class TicketPaymentSettingsActivityTest extends AppTestCase {

    /**
     * Returns the server's raw JSON answer for this account.
     */
    private static String need(String token) {
        return server.call("/api/usercenter/wallet/isNeedPayPassword", token);
    }

    @Test
    public void theSwitchFollowsAndSetsNeedPayPassword() throws Exception {
        final String token = login(newPhone());
        final TicketPaymentSettingsActivity screen = start(TicketPaymentSettingsActivity.class);
        final Switch sw = (Switch) screen.findViewById(R.id.switch_status);
        // Waits until the latest dialog has closed before the switch is read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A new account starts with the switch off and the pay-password row shown.
        assertFalse(sw.isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_pay_password).getVisibility());

        sw.performClick();
        // Turning the switch on stores "0" and hides both password rows.
        waitFor(() -> need(token).contains("\"data\":\"0\""));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_pay_password).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_change_password).getVisibility());
        sw.performClick();
        // Turning it off again stores "1" and shows the change link.
        waitFor(() -> need(token).contains("\"data\":\"1\""));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_change_password).getVisibility());

        sw.performClick();
        waitFor(() -> need(token).contains("\"data\":\"0\""));
        final TicketPaymentSettingsActivity again = start(TicketPaymentSettingsActivity.class);
        // The switch is on in a new instance, so its state comes from the server.
        waitFor(() -> ((Switch) again.findViewById(R.id.switch_status)).isChecked());
        assertEquals(View.GONE, again.findViewById(R.id.rl_pay_password).getVisibility());
    }

    @Test
    public void theChangePasswordLinkOpensModificationPay() throws Exception {
        login(newPhone());
        TicketPaymentSettingsActivity screen = start(TicketPaymentSettingsActivity.class);
        screen.findViewById(R.id.tv_change_password).performClick();
        // The change link opens ModificationPayActivity.
        assertEquals(ModificationPayActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }
}

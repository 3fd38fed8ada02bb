/*
 * Checks that the settings rows and the account-safety rows each start the expected screen.
 */
package com.yp.yunpai.activity.settings;

import android.app.Activity;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.ModificationPasswordActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTestCase {

    /**
     * Clicks the row and compares the class of the next started activity. getNextStartedActivity
     * removes that intent from the queue, so each call checks only the latest click.
     */
    private static void assertOpens(Activity screen, int row, Class<?> next) {
        screen.findViewById(row).performClick();
        idle(10);
        assertEquals(next.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsOpenAccountSafetyAndItsPasswordScreens() {
        login(newPhone());
        SettingActivity settings = start(SettingActivity.class);
        assertOpens(settings, R.id.setting_save_view, AccountAndSafeActivity.class);
        assertOpens(settings, R.id.setting_about_app_view, UpdateActivity.class);
        // Started directly, since the earlier click only queued an Intent.
        AccountAndSafeActivity safe = start(AccountAndSafeActivity.class);
        assertOpens(safe, R.id.save_account_pwd_view, ModificationPasswordActivity.class);
        assertOpens(safe, R.id.save_pay_pwd_view, TicketPaymentSettingsActivity.class);
    }
}

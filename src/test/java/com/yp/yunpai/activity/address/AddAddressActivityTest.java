/*
 * Drives the add-address form. One test fills the three text fields, moves both region pickers by
 * one row in the bottom sheet and saves. It then checks that the server holds the new address as
 * the only default and that a fresh manager list shows it. The other test submits five invalid
 * forms, each of which must raise its own message without sending any request. fill and next are
 * static so the edit-address tests can reuse them.
 */
package com.yp.yunpai.activity.address;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.yp.yunpai.activity.address.AddressManagerActivityTest.addAddress;
import static com.yp.yunpai.activity.address.AddressManagerActivityTest.addresses;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AddAddressActivityTest extends AppTestCase {

    /** Types the three fields of the address form (add and edit share it). */
    static void fill(android.app.Activity a, String name, String phone, String street) {
        ((EditText) a.findViewById(R.id.edit_address_addressee_editTxt)).setText(name);
        ((EditText) a.findViewById(R.id.edit_address_contact_editTxt)).setText(phone);
        ((EditText) a.findViewById(R.id.edit_address_editTxt)).setText(street);
    }

    /** Taps the lower row of a picker, moving it to the next value. */
    static void next(View picker) {
        // Down and up share the same downTime t, with the up 50 ms later, so the pair reads as a
        // tap rather than a drag. y sits at 5/6 of the height; on a 120 px picker that is y = 100,
        // in the lower row.
        long t = SystemClock.uptimeMillis();
        float y = picker.getHeight() * 5 / 6f;
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    @Test
    public void addPicksTheRegionSavesAndBecomesTheOnlyDefault() throws Exception {
        final String token = login(newPhone());
        addAddress(token, "张三", "1");
        AddAddressActivity a = start(AddAddressActivity.class);
        fill(a, "李四", "13712345678", "文三路8号");
        // The region is chosen through a dialog. idle(100) lets it show, so getLatestDialog
        // returns this sheet.
        a.findViewById(R.id.edit_address_province_view).performClick();
        idle(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One step on each picker from its starting value. The expected region text below is what
        // these two single steps produce.
        next(sheet.findViewById(R.id.view_province_province_pickerView));
        next(sheet.findViewById(R.id.view_province_region_pickerView));
        sheet.findViewById(R.id.view_province_ok_btn).performClick();
        // Confirming must close the sheet and copy the chosen province, city and region into the
        // form's text view.
        assertFalse(sheet.isShowing());
        assertEquals("浙江省杭州市拱墅区", ((TextView) a.findViewById(R.id.edit_address_province_txtView)).getText().toString());

        a.findViewById(R.id.edit_address_save_btn).performClick();
        // The earlier address sits at index 0, so the new one is expected at index 1 once the list
        // grows to two.
        waitFor(() -> addresses(token).size() == 2);
        JSONObject saved = addresses(token).getJSONObject(1);
        // All seven fields are joined with | into one string, so a single assert reports every
        // mismatch at once. The new address must come back with isDefault "1".
        assertEquals("李四|13712345678|浙江省|杭州市|拱墅区|文三路8号|1", saved.getString("userName") + "|" + saved.getString("phone")
                + "|" + saved.getString("province") + "|" + saved.getString("city") + "|" + saved.getString("region")
                + "|" + saved.getString("address") + "|" + saved.getString("isDefault"));
        // Saving the new default must also clear the flag on the older address, leaving exactly
        // one default.
        assertEquals("0", addresses(token).getJSONObject(0).getString("isDefault"));
        waitFor(() -> dialogText().contains(str(R.string.save_success)));
        // After the success message, 1.6 simulated seconds must pass before the activity is
        // expected to be finishing.
        idle(1600);
        assertTrue(a.isFinishing());

        // A fresh manager activity loads the list from the server, so the new row proves the save
        // persisted.
        final ListView list = (ListView) start(AddressManagerActivity.class).findViewById(R.id.address_manager_listView);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(texts(AddressManagerActivityTest.row(list, 1)).contains("浙江省杭州市拱墅区文三路8号"));
    }

    @Test
    public void eachMissingOrBadFieldShowsItsMessageAndSavesNothing() throws Exception {
        String token = login(newPhone());
        // Each case is name, phone, street and the expected message. The fields are checked one at
        // a time; the last case fills all three validly but never picks a region.
        String[][] cases = {
                {"", "13712345678", "文三路8号", str(R.string.addressee_not_null)},
                {"李四", "", "文三路8号", str(R.string.contact_not_null)},
                {"李四", "2371234567", "文三路8号", str(R.string.phone_not_right)},
                {"李四", "13712345678", "", str(R.string.address_not_null)},
                {"李四", "13712345678", "文三路8号", str(R.string.province_not_null)},
        };
        for (String[] c : cases) {
            AddAddressActivity a = start(AddAddressActivity.class);
            fill(a, c[0], c[1], c[2]);
            // The request count is snapshotted before the click. Equality afterwards proves
            // validation stopped before any network call.
            int before = server.requestCount();
            a.findViewById(R.id.edit_address_save_btn).performClick();
            idle(100);
            // The expected message must be the last line of the dialog text.
            assertTrue(dialogText().endsWith("\n" + c[3] + "\n"));
            assertEquals(before, server.requestCount());
        }
        // After all five rejections the user still has no addresses.
        assertEquals(0, addresses(token).size());
    }
}

/*
 * Tests the edit-address screen, which loads one address by "addressId" into the shared form. The
 * first test checks the loaded fields and the default switch, then changes the three text fields,
 * turns the switch on and saves. It then checks the stored record and that this address became the
 * default. The second test deletes from the title bar after confirming. The third saves an address
 * that was deleted on the server after the form loaded; the server's message is shown and the
 * screen stays open.
 */
package com.yp.yunpai.activity.address;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.suke.widget.SwitchButton;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.views.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static com.yp.yunpai.activity.address.AddressManagerActivityTest.addAddress;
import static com.yp.yunpai.activity.address.AddressManagerActivityTest.addresses;
import static com.yp.yunpai.activity.address.AddressManagerActivityTest.defaultAddress;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EditAddressActivityTest extends AppTestCase {

    private static EditAddressActivity open(String id) throws Exception {
        final EditAddressActivity a = start(EditAddressActivity.class, new Intent().putExtra("addressId", id));
        // A non-empty name field is the signal that the address arrived and filled the form.
        waitFor(() -> ((EditText) a.findViewById(R.id.edit_address_addressee_editTxt)).length() > 0);
        return a;
    }

    private static String text(EditAddressActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject get(String token, String id) {
        // Fetches a single address by id and returns its "data" object.
        return JSON.parseObject(server.call("/api/usercenter/address/get", token, "addressId", id)).getJSONObject("data");
    }

    @Test
    public void theFormComesFilledAndSavingChangesTheServer() throws Exception {
        String token = login(newPhone());
        addAddress(token, "张三", "1");
        String id = addAddress(token, "李四", "0");
        EditAddressActivity a = open(id);
        // The province text view shows province, city and region joined without separators.
        assertEquals("李四|13912345678|李四路1号|江苏省南京市玄武区", text(a, R.id.edit_address_addressee_editTxt) + "|"
                + text(a, R.id.edit_address_contact_editTxt) + "|" + text(a, R.id.edit_address_editTxt) + "|"
                + text(a, R.id.edit_address_province_txtView));
        SwitchButton isDefault = (SwitchButton) a.findViewById(R.id.edit_address_set_default_address_switch);
        // The second address was added with isDefault "0", so the switch must start off.
        assertFalse(isDefault.isChecked());

        AddAddressActivityTest.fill(a, "李小四", "13611112222", "中山路2号");
        // One click turns the switch on, so the save should make this address the default.
        isDefault.performClick();
        a.findViewById(R.id.edit_address_save_btn).performClick();
        // The name change is used as the sign that the save reached the server. Phone, street and
        // the unchanged region are checked after it.
        waitFor(() -> "李小四".equals(get(token, id).getString("userName")));
        JSONObject saved = get(token, id);
        assertEquals("13611112222|中山路2号|江苏省南京市玄武区", saved.getString("phone") + "|" + saved.getString("address") + "|"
                + saved.getString("province") + saved.getString("city") + saved.getString("region"));
        assertEquals(id, defaultAddress(token).getString("addressId"));
        waitFor(() -> dialogText().contains(str(R.string.save_success)));
        idle(1600);
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteFromTheTitleBarAfterConfirming() throws Exception {
        String token = login(newPhone());
        String id = addAddress(token, "张三", "1");
        EditAddressActivity a = open(id);
        a.findViewById(R.id.view_title_bar_right).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.view_common_dialog_right).performClick();
        waitFor(() -> addresses(token).isEmpty());
        waitFor(() -> dialogText().contains(str(R.string.delete_success)));
        idle(1600);
        assertTrue(a.isFinishing());
    }

    @Test
    public void savingAnAddressDeletedMeanwhileShowsTheServersMessage() throws Exception {
        String token = login(newPhone());
        String id = addAddress(token, "张三", "1");
        EditAddressActivity a = open(id);
        // The delete happens after the form loaded, so the screen still believes the address
        // exists when it saves.
        server.call("/api/usercenter/address/del", token, "addressId", id);
        a.findViewById(R.id.edit_address_save_btn).performClick();
        waitFor(() -> dialogText().contains("地址不存在"));
        idle(1600);
        // Unlike a successful save, the error leaves the activity open even after the same 1.6
        // simulated seconds.
        assertFalse(a.isFinishing());
        assertTrue(addresses(token).isEmpty());
    }
}

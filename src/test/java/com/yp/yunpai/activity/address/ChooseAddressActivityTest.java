/*
 * Tests the address picker list. An "addressId" extra decides which row shows as checked, and only
 * the default row shows its default marker. Tapping a row posts that row's AddressBean to the
 * default EventBus as a Gson JSON string and finishes the activity. A second test empties the list
 * on the server, reloads it by pulling, and checks the empty view and the title-bar link to the
 * manager.
 */
package com.yp.yunpai.activity.address;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static com.yp.yunpai.activity.address.AddressManagerActivityTest.addAddress;
import static com.yp.yunpai.activity.address.AddressManagerActivityTest.pull;
import static com.yp.yunpai.activity.address.AddressManagerActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChooseAddressActivityTest extends AppTestCase {
    /**
     * Collects the strings received by onAddress while this test instance is registered.
     */
    private final List<String> posted = new ArrayList<>();

    /**
     * The default EventBus thread mode delivers on the posting thread, so a post made inside
     * performItemClick is recorded before the asserts below run.
     */
    @Subscribe
    public void onAddress(String json) {
        posted.add(json);
    }

    private static ListView listOf(ChooseAddressActivity a) {
        return (ListView) a.findViewById(R.id.choose_address_listView);
    }

    private static ChooseAddressActivity open(Intent intent, final int rows) throws Exception {
        final ChooseAddressActivity a = start(ChooseAddressActivity.class, intent);
        // Waits only for the row count, which is enough since each test checks rows against a
        // known number of addresses.
        waitFor(() -> listOf(a).getAdapter().getCount() == rows);
        return a;
    }

    private static int checkIcon(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.item_choose_address_selected_imgView)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theGivenAddressShowsCheckedAndAPickIsPostedAsJson() throws Exception {
        String token = login(newPhone());
        addAddress(token, "张三", "1");
        String second = addAddress(token, "李四", "0");
        // The second address is passed as the current one, so the check mark must sit on row 1
        // even though row 0 is the default.
        ChooseAddressActivity a = open(new Intent().putExtra("addressId", second), 2);
        View first = row(listOf(a), 0);
        View other = row(listOf(a), 1);
        assertEquals(R.mipmap.icon_unchecked, checkIcon(first));
        assertEquals(R.mipmap.icon_checked, checkIcon(other));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_choose_default_btn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.item_choose_default_btn).getVisibility());

        // Registration covers only the click, and unregister sits in finally, so a failing click
        // cannot leave this instance subscribed for later tests.
        EventBus.getDefault().register(this);
        try {
            listOf(a).performItemClick(other, 1, 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(1, posted.size());
        // The posted string must equal Gson's serialization of adapter item 1 exactly, so the
        // whole bean is sent unchanged.
        assertEquals(new Gson().toJson(listOf(a).getAdapter().getItem(1)), posted.get(0));
        AddressBean picked = new Gson().fromJson(posted.get(0), AddressBean.class);
        assertEquals(second + "|李四|江苏省南京市玄武区李四路1号", picked.getAddressId() + "|" + picked.getUserName() + "|"
                + picked.getProvince() + picked.getCity() + picked.getRegion() + picked.getAddress());
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyReloadClearsTheRowsAndEditOpensTheManager() throws Exception {
        String token = login(newPhone());
        String id = addAddress(token, "张三", "1");
        // An intent with no extras is also accepted.
        final ChooseAddressActivity a = open(new Intent(), 1);
        // The address is deleted directly on the server, so only the pull can make the list
        // notice.
        server.call("/api/usercenter/address/del", token, "addressId", id);
        pull(a.findViewById(R.id.choose_address_refresh_view));
        waitFor(() -> a.findViewById(R.id.no_data_view).getVisibility() == View.VISIBLE);
        // The adapter must be emptied, not just covered by the empty view.
        assertEquals(0, listOf(a).getAdapter().getCount());

        a.findViewById(R.id.view_title_bar_right).performClick();
        assertEquals(AddressManagerActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }
}

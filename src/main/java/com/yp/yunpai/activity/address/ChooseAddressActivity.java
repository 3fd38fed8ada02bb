/*
 * Lets the user pick a delivery address from the server's list, hands the choice back through the
 * default EventBus as a JSON string, then closes. An "addressId" intent extra, when present, is
 * passed to ChooseAddressListAdapter. The title-bar edit button opens AddressManagerActivity. The
 * list is fetched on every onResume and on pull-to-refresh, so changes made in the manager appear
 * on return.
 */
package com.yp.yunpai.activity.address;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class ChooseAddressActivity extends TitleActivity implements BaseRefreshListener {
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private ChooseAddressListAdapter addressListAdapter;
    /**
     * Shares the list object handed to the adapter, so a tapped position indexes the same row the
     * adapter shows.
     */
    private List<AddressBean> addressBeanList;
    private String addressId;
    private View noDataView;
    @Override
    public void initView() {
        super.initView();
        // May be null when the caller sends no extra; it reaches the adapter only if it is
        // non-empty.
        addressId=getIntent().getStringExtra("addressId");
        titleBar.setTitle(R.string.choose_address);
        titleBar.setRightTextColor(Color.BLACK);
        titleBar.setRightText(R.string.edit_);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddressManagerActivity.class);
            }
        });

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.choose_address_refresh_view);
        // Only pull-down refresh is used; loadMore is left empty.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.choose_address_listView);
        addressListAdapter = new ChooseAddressListAdapter(this);
        listView.setAdapter(addressListAdapter);
        if (!TextUtils.isEmpty(addressId)){
            addressListAdapter.setAddressId(addressId);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subscribers receive the tapped AddressBean, serialised by Gson, as a String
                // event. The activity finishes right after posting, whether or not anything is
                // subscribed.
                EventBus.getDefault().post(new String(new Gson().toJson(addressBeanList.get(position))));
                finish();
            }
        });
        noDataView = findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);
    }
    /**
     * Left empty because the first load comes from onResume rather than a refresh started here.
     */
    @Override
    public void action() {

    }

    @Override
    public void loadMore() {

    }

    @Override
    public void refresh() {
        getAddressList();
    }

    private void getAddressList() {
        NetworkManager.getInstance().getAddressList(new BSResponseListener<BSResponseListData<AddressBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<AddressBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The indicator stops before the data check, so it also stops for a null
                        // response.
                        pullToRefreshLayout.finishRefresh();
                        // A null response leaves the previous rows in place. An empty list shows
                        // the no-data view; the adapter gets the new list either way.
                        if (data!=null&&data.getData()!=null){
                            addressBeanList = data.getData();
                            if (addressBeanList!=null&&!addressBeanList.isEmpty()){
                                noDataView.setVisibility(View.GONE);
                            }else {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            addressListAdapter.setAddressBeanList(addressBeanList);
                            addressListAdapter.notifyDataSetChanged();
                        }

                    }
                });
            }

            @Override
            public void onError(int codeError, final String message) {
               runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load stops the indicator, shows the message and keeps the rows
                        // already shown.
                        pullToRefreshLayout.finishRefresh();
                        showFailDialog(message);
                    }
                });
                super.onError(codeError, message);
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_choose_address_layout;
    }
    @Override
    public void onResume() {
        // Reloads each time the screen returns to the front, including after a visit to
        // AddressManagerActivity.
        getAddressList();
        super.onResume();
    }
}

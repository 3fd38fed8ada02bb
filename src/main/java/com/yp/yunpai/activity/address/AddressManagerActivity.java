/*
 * Lists the user's addresses with pull-to-refresh, using AddressListAdapter for the rows. A
 * title-bar button opens AddAddressActivity. Every load goes through getAddressList, which runs on
 * onResume, on a pull-to-refresh, and whenever the adapter reports a successful default change or
 * deletion. The response replaces the adapter's list and toggles the no-data view.
 */
package com.yp.yunpai.activity.address;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class AddressManagerActivity extends TitleActivity implements BaseRefreshListener {
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private AddressListAdapter addressListAdapter;
    /**
     * Starts as an empty list, but each successful load replaces it with the response's own list
     * object, which may be null.
     */
    private List<AddressBean> addressBeanList;
    private View noDataView;
    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.address_);
        titleBar.setRightTextColor(Color.BLACK);
        titleBar.setRightImage(R.mipmap.icon_add);
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AddAddressActivity.class);
            }
        });

        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.address_manager_refresh_view);
        // Only refresh is enabled; loadMore is left empty.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.address_manager_listView);
        addressListAdapter = new AddressListAdapter(this);
        // Any change made through the adapter triggers a full reload from the server rather than a
        // local edit.
        addressListAdapter.setCallbackListener(new AddressListAdapter.OnChangedCallbackListener() {
            @Override
            public void onChanged(String addressId) {
                getAddressList();
            }
        });
        listView.setAdapter(addressListAdapter);
        addressBeanList = new ArrayList<>();
        noDataView = findViewById(R.id.no_data_view);
        // Hidden until a response shows whether there are rows.
        noDataView.setVisibility(View.GONE);
    }
    @Override
    public void loadMore() {

    }
    @Override
    public void action() {
        // Starts the layout's refresh; the list itself is fetched in refresh() and in onResume.
        pullToRefreshLayout.autoRefresh();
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
                        pullToRefreshLayout.finishRefresh();
                        if (addressBeanList != null) {
                            // clear() empties the old list object in place, and the adapter still
                            // references that object until setAddressBeanList below swaps it out.
                            addressBeanList.clear();
                        }
                        addressBeanList = data.getData();
                        // A null or empty response shows the no-data view, and a null list gives
                        // the adapter zero rows.
                        if (addressBeanList!=null&&!addressBeanList.isEmpty()){
                            noDataView.setVisibility(View.GONE);
                        }else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        addressListAdapter.setAddressBeanList(addressBeanList);
                        addressListAdapter.notifyDataSetChanged();
                    }
                });
            }
            @Override
            public void onError(int codeError, final String message) {
                AddressManagerActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure the refresh indicator stops and the rows from the last load
                        // stay as they were.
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
        return R.layout.activity_address_manager_layout;
    }
    @Override
    public void onResume() {
        // Reloading here picks up addresses added or edited on other screens when the user comes
        // back.
        getAddressList();
        super.onResume();
    }
}

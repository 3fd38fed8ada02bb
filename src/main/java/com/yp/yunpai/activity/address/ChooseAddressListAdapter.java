/*
 * Binds a list of saved addresses to list rows and marks one of them as checked. getView inflates
 * a row only when no recycled view is handed in, keeping its looked-up child views in a ViewHolder
 * stored as the view's tag. The list and the chosen id come in through setters and are read only
 * when rows are bound. A row shows the check icon only when its address id equals the id passed to
 * setAddressId.
 */
package com.yp.yunpai.activity.address;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;

import java.util.List;

public class ChooseAddressListAdapter extends BaseAdapter {

    /**
     * Null until setAddressList is called; getCount treats null as an empty list, so no rows are
     * asked for before then.
     */
    private List<AddressBean> addressBeanList;
    private Context context;
    /**
     * Scratch field overwritten on every getView call; after binding it holds whichever address
     * was bound last.
     */
    private AddressBean addressBean;
    /**
     * Id of the address to show as checked; null or empty leaves every row unchecked.
     */
    private String addressId;

    public ChooseAddressListAdapter(Context context) {
        this.context = context;

    }

    public void setAddressBeanList(List<AddressBean> addressBeanList) {
        this.addressBeanList = addressBeanList;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    @Override
    public int getCount() {
        return addressBeanList == null ? 0 : addressBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row's position doubles as its id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder as its tag, so child lookups run once per
        // inflated row.
        if (convertView == null) {
            // Passing parent with attachToRoot false applies the row layout's parameters without
            // adding the row to the list yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_address_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView, position);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        addressBean = addressBeanList.get(position);
        viewHolder.nameTxtView.setText(addressBean.getUserName());
        viewHolder.phoneTxtView.setText(addressBean.getPhone());
        // Parts are joined with no separator, for example "A" + "B" + "C" + "12 Road" gives "ABC12
        // Road".
        viewHolder.addressTxtView.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getRegion() + addressBean.getAddress());

        String isDefault = addressBean.getIsDefault();
        // Only the exact value "0" hides the default badge; any other value, null included, shows
        // it.
        if ("0".equals(isDefault)) {
            viewHolder.defaultBtn.setVisibility(View.GONE);
        } else {
            viewHolder.defaultBtn.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(addressId)) {
            viewHolder.selectedImgView.setImageResource(R.mipmap.icon_unchecked);
        } else {
            // Ids are compared with equals, so the match must be exact.
            if (addressBean.getAddressId().equals(addressId)) {
                viewHolder.selectedImgView.setImageResource(R.mipmap.icon_checked);
            } else {
                viewHolder.selectedImgView.setImageResource(R.mipmap.icon_unchecked);
            }
        }

        return convertView;
    }

    class ViewHolder {
        ImageView selectedImgView;
        TextView nameTxtView;
        TextView phoneTxtView;
        TextView addressTxtView;
        QMUIRoundButton defaultBtn;

        /**
         * Looks up each child view once; position is not used here.
         */
        public ViewHolder(View view, int position) {
            selectedImgView = view.findViewById(R.id.item_choose_address_selected_imgView);
            nameTxtView = view.findViewById(R.id.item_choose_address_name_txtView);
            phoneTxtView = view.findViewById(R.id.item_choose_address_phone_txtView);
            addressTxtView = view.findViewById(R.id.item_choose_address_txtView);
            defaultBtn = view.findViewById(R.id.item_choose_default_btn);
        }
    }
}

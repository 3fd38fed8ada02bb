/*
 * Binds a list of addresses to the address-manager rows and handles each row's actions: making it
 * the default, opening EditAddressActivity for it, or deleting it after a confirmation dialog.
 * Default changes and deletions go through NetworkManager, wrapped in the host
 * AddressManagerActivity's loading and result dialogs. On success they report the address id
 * through OnChangedCallbackListener so the host can reload. Row click listeners are created once
 * per inflated view and read the holder's position at click time; getView refreshes that position
 * on every bind.
 */
package com.yp.yunpai.activity.address;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yp.yunpai.R;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.views.CommonDialog;

import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class AddressListAdapter extends BaseAdapter {
    /**
     * Typed as AddressManagerActivity rather than a plain Context because its dialog helpers and
     * runOnUiThread are called from the network callbacks.
     */
    private AddressManagerActivity context;
    /**
     * Held by reference, not copied, so after replacing it the caller must call
     * notifyDataSetChanged. A null list counts as zero rows.
     */
    private List<AddressBean> addressBeanList;
    /**
     * Overwritten by every getView call, so it only ever holds the row bound last.
     */
    private AddressBean addressBean;
    /**
     * Created on first use in showActionSheetDialog and reused for later deletions.
     */
    private CommonDialog deleteDialog;
    private OnChangedCallbackListener callbackListener;

    public AddressListAdapter(AddressManagerActivity argContext) {
        this.context = argContext;
    }

    public void setAddressBeanList(List<AddressBean> argAddressBeanList) {
        this.addressBeanList = argAddressBeanList;

    }

    public void setCallbackListener(
            OnChangedCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    @Override
    public int getCount() {
        return this.addressBeanList == null ? 0 : this.addressBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return addressBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder, with its click listeners, is made only when a view is inflated. Recycled views
        // reuse the holder stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_address_list_layout, parent, false);
            holder = new ViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // recycled views are reused for other rows
        holder.position = position;
        addressBean = addressBeanList.get(position);
        holder.nameTxtView.setText(addressBean.getUserName());
        holder.phoneTxtView.setText(addressBean.getPhone());
        holder.addressTxtView.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getRegion() + addressBean.getAddress());
        // Only the exact string "0" shows the unchecked icon. "1", any other value, or null shows
        // the checked icon.
        if ("0".equals(addressBean.getIsDefault())) {
            holder.isDefaultCheckBox.setImageResource(R.mipmap.icon_unchecked);
        } else {
            holder.isDefaultCheckBox.setImageResource(R.mipmap.icon_checked);
        }

        return convertView;
    }

    /**
     * Caches the row's views and position. The listeners read ViewHolder.this.position when
     * clicked, not the position captured at construction.
     */
    class ViewHolder {
        TextView nameTxtView;
        TextView phoneTxtView;
        TextView addressTxtView;
        View isDefaultView;
        ImageView isDefaultCheckBox;
        int position;
        public ViewHolder(View view, final int position) {
            this.position = position;
            nameTxtView = (TextView) view.findViewById(R.id.item_address_name_txtView);
            phoneTxtView = (TextView) view.findViewById(R.id.item_address_phone_txtView);
            addressTxtView = (TextView) view.findViewById(R.id.item_address_txtView);
            isDefaultView = view.findViewById(R.id.item_address_default_view);
            isDefaultCheckBox = (ImageView) view.findViewById(R.id.item_address_default_imgView);
            editView = view.findViewById(R.id.item_address_edit_view);
            deleteView = view.findViewById(R.id.item_address_delete_view);
            isDefaultView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a non-default row starts a request; tapping the current default does
                    // nothing.
                    if (addressBeanList.get(ViewHolder.this.position).getIsDefault().equals("0")) {
                        setDefaultAddress(addressBeanList.get(ViewHolder.this.position));
                    }
                }
            });
            editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, EditAddressActivity.class);
                    // The chosen row's id goes to EditAddressActivity under the key "addressId".
                    intent.putExtra("addressId", addressBeanList.get(ViewHolder.this.position).getAddressId());
                    context.startActivity(intent);
                }
            });
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showActionSheetDialog(addressBeanList.get(ViewHolder.this.position).getAddressId());
                }
            });
        }
        /**
         * Declared after the constructor but assigned inside it; field order does not affect that.
         */
        View editView;
        View deleteView;

    }

    private void showActionSheetDialog(final String argAddressId) {
        // The title and button labels come from string resources and are fixed when the dialog is
        // first built.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(context,
                    context.getResources().getString(R.string.delete_address_title),
                    context.getResources().getString(R.string.cancel),
                    context.getResources().getString(R.string.ok));
        }
        // listener is set each time so it refers to the address chosen now
        deleteDialog
                .setClickListener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doLeft() {
                        deleteDialog.cancel();
                    }

                    @Override
                    public void doRight() {
                        // The delete request is only started here. The dialog closes at once,
                        // while the loading and result dialogs report progress.
                        deleteAddressById(argAddressId);
                        deleteDialog.cancel();
                    }
                });
        deleteDialog.show();
    }

    /**
     * Sends the whole bean through editAddress. On success it asks the host to reload, so the list
     * shows whatever default flags the server now holds. On failure it also redraws the rows and
     * shows the error message.
     */
    private void setDefaultAddress(final AddressBean argAddressBean) {
        if (argAddressBean == null) {
            return;
        }
        context.showLoadingDialog(context.getResources().getString(R.string.setting_ing));
        // The flag is changed on the list's own object before the request. The error path resets
        // it.
        argAddressBean.setIsDefault("1");
        NetworkManager.getInstance().editAddress(argAddressBean, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.dismissLoadingDialog();
                        if (callbackListener != null) {
                            callbackListener.onChanged(argAddressBean.getAddressId());
                        }
                    }
                });

            }

            @Override
            public void onError(int codeError, final String message) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // "0" is the value the click guard required before this request, so the
                        // row returns to how it was shown before the tap.
                        argAddressBean.setIsDefault("0");
                        notifyDataSetChanged();
                        context.dismissLoadingDialog();
                        context.showFailDialog(message);
                    }
                });
                super.onError(codeError, message);
            }
        });
    }

    /**
     * A null or empty id returns without showing any dialog or sending a request.
     */
    public void deleteAddressById(final String argAddressId) {
        if (TextUtils.isEmpty(argAddressId)) {
            return;
        }
        context.showLoadingDialog(context.getResources().getString(R.string.delete_ing));
        NetworkManager.getInstance().deleteAddress(argAddressId, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.dismissLoadingDialog();
                        context.showSuccessDialog(context.getResources().getString(R.string.delete_success));
                        // The callback waits 1600 ms so the success dialog is seen before the host
                        // reloads the list.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (callbackListener != null) {
                                    callbackListener.onChanged(argAddressId);
                                }
                            }
                        }, 1600L);

                    }
                });

            }

            @Override
            public void onError(int codeError, final String message) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        context.dismissLoadingDialog();
                        context.showFailDialog(message);
                    }
                });
                super.onError(codeError, message);
            }
        });
    }

    /**
     * Receives the id of the address that was made default or deleted, after the request succeeds.
     */
    public interface OnChangedCallbackListener {
        void onChanged(String addressId);
    }
}

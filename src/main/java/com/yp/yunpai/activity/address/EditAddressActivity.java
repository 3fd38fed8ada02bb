/*
 * Edits or deletes one saved address, loading it by the id passed in the launching intent.
 * initView wires the form and then calls getAddressDetailById, whose success callback fills both
 * the fields and addressDetailBean. Saving validates each field in order and copies it into that
 * same bean, then sends the bean to NetworkManager.editAddress. Deleting goes through a confirm
 * dialog and then deleteAddress. Network callbacks switch to the UI thread before touching dialogs
 * or views. After a success the activity closes itself 1600 ms later.
 */
package com.yp.yunpai.activity.address;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.RexUtils;
import com.yp.yunpai.views.CommonDialog;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class EditAddressActivity extends TitleActivity {

    private EditText addresseeEditTxt;
    private EditText contactEditTxt;
    private EditText addressEditTxt;
    private TextView provinceTxtView;
    private View provinceView;
    private SwitchButton switchButton;

    private Button saveBtn;
    private CommonDialog deleteDialog;
    /**
     * Holds the loaded address and is also the object sent when saving. It stays null until the
     * detail request succeeds, and addAddress does nothing while it is null.
     */
    private AddressBean addressDetailBean;
    private String addressee, contact, address, addressId;
    /**
     * "1" when the default switch is on and "0" when it is off; it is overwritten with the
     * server's value when the address loads.
     */
    private String isDefault = "0";

    /**
     * Set by the province picker's callback or by the loaded address; these, not the text view,
     * are what gets saved.
     */
    private String provinceValue, cityValue, regionValue;


    @Override
    public void initView() {
        super.initView();
        // The same id drives loading, the delete request and the confirm dialog.
        addressId = getIntent().getStringExtra("addressId");
        titleBar.setTitle(R.string.address_);
        titleBar.setRightTextColor(Color.BLACK);
        titleBar.setRightText(R.string.delete_);
        // The right-hand title action opens the delete confirmation instead of deleting at once.
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showActionSheetDialog();
            }
        });

        addresseeEditTxt = (EditText) findViewById(R.id.edit_address_addressee_editTxt);
        contactEditTxt = (EditText) findViewById(R.id.edit_address_contact_editTxt);
        addressEditTxt = (EditText) findViewById(R.id.edit_address_editTxt);
        provinceView = findViewById(R.id.edit_address_province_view);
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProvinceDialog provinceDialog = new ProvinceDialog(EditAddressActivity.this);
                provinceDialog.show();
                // A new picker is built on every tap, so the wheels start again from their first
                // entries and do not show the current address.
                provinceDialog.setCallbackListener(new ProvinceDialog.OnProvinceCallbackListener() {
                    @Override
                    public void onSelected(final String province, final String city, final String region) {
                        // The darker color marks that a real choice has replaced the placeholder
                        // hint.
                        provinceTxtView.setTextColor(Color.parseColor("#333333"));
                        provinceValue = province;
                        cityValue = city;
                        regionValue = region;
                        provinceTxtView.setText(province + city + region);
                    }
                });
            }
        });

        provinceTxtView = (TextView) findViewById(R.id.edit_address_province_txtView);
        switchButton = (SwitchButton) findViewById(R.id.edit_address_set_default_address_switch);
        // Only updates isDefault; the value reaches the server when the form is saved.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isDefault = "1";
                } else {
                    isDefault = "0";
                }
            }
        });

        saveBtn = (Button) findViewById(R.id.edit_address_save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddress();
            }
        });

        // Runs last, after every field and listener exists, because its callback writes into those
        // views.
        getAddressDetailById(addressId);
    }

    /**
     * Checks run in screen order and stop at the first failure with a message. Fields that pass
     * earlier checks are already copied into addressDetailBean, so a failed attempt can leave the
     * bean partly changed.
     */
    private void addAddress() {
        if (addressDetailBean == null) {
            return;
        }
        addressee = addresseeEditTxt.getText().toString();
        if (TextUtils.isEmpty(addressee)) {
            showMessageDialog(getResources().getString(R.string.addressee_not_null));
            return;
        }
        addressDetailBean.setUserName(addressee);

        contact = contactEditTxt.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            showMessageDialog(getResources().getString(R.string.contact_not_null));
            return;
        }

        // Only runs on a non-empty value; RexUtils.checkMobile decides what counts as a valid
        // number.
        if (!RexUtils.checkMobile(contact)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        addressDetailBean.setPhone(contact);

        address = addressEditTxt.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showMessageDialog(getResources().getString(R.string.address_not_null));
            return;
        }
        addressDetailBean.setAddress(address);

        // Checks the displayed text rather than provinceValue, so the loaded or picked text is
        // what allows the save.
        if (TextUtils.isEmpty(provinceTxtView.getText().toString().trim())) {
            showMessageDialog(getResources().getString(R.string.province_not_null));
            return;
        }
        addressDetailBean.setProvince(provinceValue);
        addressDetailBean.setCity(cityValue);
        addressDetailBean.setRegion(regionValue);


        addressDetailBean.setIsDefault(isDefault);
        // Dismissed in both callbacks, so it never stays open after a reply.
        showLoadingDialog(getResources().getString(R.string.save_ing));
        NetworkManager.getInstance().editAddress(addressDetailBean, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData bsResponseData) {
                // Results may arrive off the main thread, and dialogs and views must be touched on
                // it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.save_success));
                        // The delay keeps the success dialog on screen for 1600 ms before finish
                        // closes the activity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });
            }

            @Override
            public void onError(int codeError, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(message);
                    }
                });
                // The UI work is only posted, so the base listener's handling runs here without
                // waiting for it.
                super.onError(codeError, message);
            }
        });
    }

    private void showActionSheetDialog() {
        // Built once and reused; the listeners read the addressId field when the buttons are
        // pressed.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialog(this, getResources().getString(R.string.delete_address_title), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
            deleteDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    deleteDialog.cancel();
                }

                @Override
                public void doRight() {
                    // The delete request starts before the dialog closes; its own loading dialog
                    // covers the wait.
                    deleteAddressById(addressId);
                    deleteDialog.cancel();
                }
            });
        }
        deleteDialog.show();
    }

    public void getAddressDetailById(final String addressId) {
        // An empty or missing id leaves the form blank and addressDetailBean null, which also
        // makes save do nothing.
        if (TextUtils.isEmpty(addressId)) {
            return;
        }
        showLoadingDialog(getResources().getString(R.string.loading_));
        NetworkManager.getInstance().getAddressDetailById(addressId, new BSResponseListener<BSResponseData<AddressBean>>() {

            @Override
            public void onSuccess(BSResponseData<AddressBean> bsResponseData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Keeping the server's object means fields the form does not edit go back
                        // unchanged on save.
                        addressDetailBean = bsResponseData.getData();
                        addresseeEditTxt.setText(addressDetailBean.getUserName());
                        contactEditTxt.setText(addressDetailBean.getPhone());

                        provinceValue = addressDetailBean.getProvince();
                        cityValue = addressDetailBean.getCity();
                        regionValue = addressDetailBean.getRegion();

                        provinceTxtView.setTextColor(Color.parseColor("#333333"));
                        // Values are joined with no separator, matching how the picker callback
                        // and the list rows show them.
                        provinceTxtView.setText(provinceValue + cityValue + regionValue);

                        addressEditTxt.setText(addressDetailBean.getAddress());
                        // Taken from the server so that saving without touching the switch keeps
                        // the current default flag.
                        isDefault = addressDetailBean.getIsDefault();
                        if (isDefault.equals("0")) {
                            switchButton.setChecked(false);
                        } else {
                            switchButton.setChecked(true);
                        }
                    }
                });
            }

            @Override
            public void onError(int codeError, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(message);
                    }
                });
                super.onError(codeError, message);
            }
        });
    }

    public void deleteAddressById(final String addressId) {
        // Without an id there is nothing to delete, so no dialog or request is started.
        if (TextUtils.isEmpty(addressId)) {
            return;
        }
        showLoadingDialog(getResources().getString(R.string.delete_ing));
        NetworkManager.getInstance().deleteAddress(addressId, new BSResponseListener<BSResponseData>() {

            @Override
            public void onSuccess(BSResponseData bsResponseData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.delete_success));
                        // Closes 1600 ms after the success dialog appears, the same as after
                        // saving.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });
            }

            @Override
            public void onError(int codeError, String message) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(message);
                    }
                });
                super.onError(codeError, message);
            }
        });
    }

    @Override
    public int loadLayout() {
        // The layout must contain every view id that initView looks up.
        return R.layout.activity_edit_address_layout;
    }

    @Override
    public void action() {

    }
}

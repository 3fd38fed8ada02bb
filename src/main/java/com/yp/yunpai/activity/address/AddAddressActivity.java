/*
 * Collects a new delivery address from a form and saves it through NetworkManager.addAddress. The
 * typed fields, the province/city/region chosen in ProvinceDialog and the default switch all feed
 * one AddressBean. addAddress checks that bean field by field before sending it. A loading dialog
 * covers the request. On success a confirmation shows and the screen closes after 1.6 seconds; on
 * error the returned message shows and the form stays open.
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

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class AddAddressActivity extends TitleActivity {
    /**
     * Built up in steps: the dialog callback fills province, city and region, and addAddress fills
     * the other fields as each check passes.
     */
    private AddressBean addressBean;
    private EditText addresseeEditTxt;
    private String addressee;
    private EditText contactEditTxt;
    private String contact;
    private EditText addressEditTxt;
    private String address;
    private View provinceView;
    private TextView provinceTxtView;
    private SwitchButton switchButton;
    /**
     * Holds "1" or "0" for the request. It starts at "1" to match the switch being set on in
     * initView.
     */
    private String isDefault="1";
    private Button saveBtn;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.address_);
        addressBean = new AddressBean();
        addresseeEditTxt = (EditText) findViewById(R.id.edit_address_addressee_editTxt);
        contactEditTxt = (EditText) findViewById(R.id.edit_address_contact_editTxt);
        addressEditTxt = (EditText) findViewById(R.id.edit_address_editTxt);
        provinceView = findViewById(R.id.edit_address_province_view);
        provinceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A new dialog is made on every tap, and each selection overwrites the three
                // region fields on the bean.
                final ProvinceDialog dialog = new ProvinceDialog(AddAddressActivity.this);
                dialog.show();
                dialog.setCallbackListener(new ProvinceDialog.OnProvinceCallbackListener() {
                    @Override
                    public void onSelected(String argProvince, String argCity, String argRegion) {
                        provinceTxtView.setTextColor(Color.parseColor("#333333"));
                        addressBean.setProvince(argProvince);
                        addressBean.setCity(argCity);
                        addressBean.setRegion(argRegion);
                        // The parts are joined with no separator, so "A", "B", "C" displays as
                        // "ABC". This displayed text is also what addAddress checks for a chosen
                        // region.
                        provinceTxtView.setText(argProvince + argCity + argRegion);
                    }
                });
            }
        });
        // Assigning this after the click listener is registered works because the listener only
        // reads provinceTxtView once a selection arrives.
        provinceTxtView = (TextView) findViewById(R.id.edit_address_province_txtView);
        switchButton = (SwitchButton) findViewById(R.id.edit_address_set_default_address_switch);
        switchButton.setChecked(true);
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

    }

    /**
     * Checks run in a fixed order: addressee, contact present, contact passing
     * RexUtils.checkMobile, street address, then region text. The first failure shows its message
     * and returns without any request. Values that already passed stay on the bean, and the next
     * attempt overwrites them.
     */
    private void addAddress() {
        addressee = addresseeEditTxt.getText().toString();
        if (TextUtils.isEmpty(addressee)) {
            showMessageDialog(getResources().getString(R.string.addressee_not_null));
            return;
        }
        addressBean.setUserName(addressee);
        contact = contactEditTxt.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            showMessageDialog(getResources().getString(R.string.contact_not_null));
            return;
        }

        if (!RexUtils.checkMobile(contact)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        addressBean.setPhone(contact);
        address = addressEditTxt.getText().toString();
        if (TextUtils.isEmpty(address)) {
            showMessageDialog(getResources().getString(R.string.address_not_null));
            return;
        }
        addressBean.setAddress(address);

        // The region is checked on the displayed, trimmed text rather than on the bean's province,
        // city and region fields.
        if (TextUtils.isEmpty(provinceTxtView.getText().toString().trim())) {
            showMessageDialog(getResources().getString(R.string.province_not_null));
            return;
        }

        addressBean.setIsDefault(isDefault);
        addressBean.setStatus("1");

        // Both callbacks dismiss this dialog, so it closes whether the save succeeds or fails.
        showLoadingDialog(getResources().getString(R.string.save_ing));
        NetworkManager.getInstance().addAddress(addressBean, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                // Dialog work is wrapped in runOnUiThread so it runs on the UI thread, whichever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getResources().getString(R.string.save_success));
                        // The 1600 ms delay keeps the success dialog on screen before the activity
                        // finishes.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600L);
                    }
                });

            }

            @Override
            public void onError(int codeError, final String message) {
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
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_edit_address_layout;
    }
}

/*
 * Lets the user change their nickname: the current name arrives as the "nickName" intent extra and
 * fills the text field, and the OK button sends the trimmed text through NetworkManager. On
 * success the cached user in shared preferences takes the new name; either outcome shows a dialog
 * and closes the screen after 1.6 seconds.
 */
package com.yp.yunpai.activity.user;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceUserBean;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class EditNickNameActivity extends TitleActivity {
    private EditText nickNameEditTxt;
    private QMUIRoundButton okBtn;
    private String nickName;


    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.edit_user_name);
        nickNameEditTxt = findViewById(R.id.edit_nickName_editTxt);
        okBtn = findViewById(R.id.edit_nickName_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editNickName();
            }
        });
    }

    @Override
    public void action() {
        // nickNameEditTxt must already be bound by initView, since the extra is written straight
        // into it.
        nickName = getIntent().getStringExtra("nickName");
        nickNameEditTxt.setText(nickName);

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_edit_nickname_layout;
    }

    private void editNickName() {
        // An empty trimmed entry closes the screen without a request, so clearing the field acts
        // as cancel. The field nickName keeps the value sent, and the success callback caches that
        // same value.
        nickName = nickNameEditTxt.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            finish();
            return;
        }
        showLoadingDialog("");
        NetworkManager.getInstance().editNickName(nickName, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData bsResponseData) {
                // The callbacks switch to the UI thread because they touch dialogs and finish the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Only an existing cached user is updated; when none is stored, the change
                        // stays on the server alone.
                        UserBean userBean = SharedPrefereceUserBean.read();
                        if (userBean != null) {
                            userBean.setNickName(nickName);
                            SharedPrefereceUserBean.save(userBean);
                        }
                        showMessageDialog(getResources().getString(R.string.edit_success));
                        // The 1600 ms delay leaves the success message on screen before the
                        // activity closes.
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
            public void onError(int code, final String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(msg);
                        // Unlike success, nothing is cached here, but the screen still closes
                        // after the same 1600 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });
            }
        });
    }
}

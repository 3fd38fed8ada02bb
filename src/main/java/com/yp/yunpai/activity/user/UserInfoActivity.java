/*
 * Shows and edits the signed-in user's profile (avatar, sex, nickname) and offers logout. action()
 * fetches the user from the server, saves it through SharedPrefereceUserBean and redraws the views
 * from it, while onResume redraws from the saved copy each time the screen comes to the front. An
 * avatar tap opens a gallery/camera sheet; the picked image comes back in onImageSelect, is
 * encoded to a string and uploaded, and on success the profile is fetched again. Sex goes through
 * a picker into editSex, which updates the label and the saved user. Every network callback that
 * touches views or dialogs first posts its work with runOnUiThread.
 */
package com.yp.yunpai.activity.user;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.luck.picture.lib.entity.LocalMedia;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.base.ActivityManager;
import com.yp.yunpai.base.BasePictureActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.sharedpreferences.SharedPrefereceUserBean;
import com.yp.yunpai.utils.BSUtils;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.views.TitleBar;
import com.yp.yunpai.views.pickerView.PickerBuilderUtils;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 个人信息页面
 */

public class UserInfoActivity extends BasePictureActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
    //结构
    private TitleBar titleBar;
    private View userIconView;
    private SketchImageView userIconImgView;
    private View sexView;
    private TextView sexTxtView;
    private View nickNameView;
    private TextView nickNameTxtView;
    private QMUIRoundButton exitBtn;

    //用户信息
    private UserBean userBean;
    /**
     * Holds the picked sex as display text, not as an id. Nothing here fills it from userBean, so
     * it stays null until the first pick; the picker then gets indexOf(null), which is -1 for a
     * standard list, as its preset position.
     */
    private String sex;//用户性别

    @Override
    public int loadLayout() {
        return R.layout.activity_user_info_layout;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImage(R.mipmap.icon_back);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.setTitle(getResources().getString(R.string.user_info));

        userIconView = findViewById(R.id.setting_user_icon_view);
        userIconImgView = findViewById(R.id.setting_user_icon_imgView);
        // The circle processor makes every image shown in this view, default or downloaded,
        // display as a round avatar.
        userIconImgView.getOptions().setProcessor(CircleImageProcessor.getInstance());
        userIconView.setOnClickListener(this);

        sexView = findViewById(R.id.setting_user_sex_view);
        sexView.setOnClickListener(this);
        sexTxtView = findViewById(R.id.setting_user_sex_txtView);

        nickNameView = findViewById(R.id.setting_user_name_view);
        nickNameView.setOnClickListener(this);
        nickNameTxtView = findViewById(R.id.setting_user_name_txtView);

        exitBtn = findViewById(R.id.exit_btn);
        exitBtn.setOnClickListener(this);
    }

    @Override
    public void action() {
        getUserInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting_user_icon_view://用户头像
                showActionSheetDialog();
                break;
            case R.id.setting_user_sex_view: //性别
                // options1 indexes the same sex list that is passed as the picker's data, and the
                // list's index of the current sex is passed as the preset. The chosen text is
                // compared with R.string.sex_m: a match sends id "1", and any other entry sends
                // "2".
                PickerBuilderUtils.getDefaultPickerView(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        sex = PickerBuilderUtils.getSexDataArrayList(UserInfoActivity.this).get(options1);
                        if(sex.equals(getResources().getString(R.string.sex_m))){
                            editSex("1");
                        }else {
                            editSex("2");
                        }
                    }
                }, getResources().getString(R.string.user_sex_), "", PickerBuilderUtils.getSexDataArrayList(this).indexOf(sex), PickerBuilderUtils.getSexDataArrayList(this)).show();
                break;
            case R.id.setting_user_name_view: //昵称
                // The nickname currently on screen goes to the edit screen as the "nickName"
                // extra.
                startActivity(new Intent(this, EditNickNameActivity.class).putExtra("nickName", nickNameTxtView.getText().toString()));
                break;
            case R.id.exit_btn: //退出登录
                showExitDialog();
                break;
        }
    }

    /**
     * Built on first use and then reused, so its listener is wired only once.
     */
    private CommonDialog exitDialog;

    /**
     * 显示是否退出登录的dialog
     */
    private void showExitDialog() {
        if (null == exitDialog) {
            exitDialog = new CommonDialog(this,
                    getResources().getString(R.string.exit_dialog_tips), getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
            exitDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    exitDialog.cancel();
                }

                @Override
                public void doRight() {
                    // The logout reply is not waited for. The token is cleared and every activity
                    // tracked by ActivityManager is closed before LoginActivity starts, so the
                    // user cannot navigate back into a signed-in screen.
                    logout();
                    SharedPrefereceToken.clear();
                    ActivityManager.getInstance().closeAll();
                    startActivity(LoginActivity.class);
                    exitDialog.cancel();
                }
            });
        }
        exitDialog.show();
    }

    private void logout() {
        NetworkManager.getInstance().logout(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {

            }
        });
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // The indexes follow the order given to setOtherButtonTitles in showActionSheetDialog: 0
        // is gallery and 1 is camera.
        switch (index) {
            case 0:
                gallery();
                break;
            case 1:
                camera();
                break;
        }
    }

    /**
     * 底部点击头像弹框
     */
    private void showActionSheetDialog() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle(R.string.cancel)
                .setOtherButtonTitles(getResources().getString(R.string.gallery), getResources().getString(R.string.camera))
                .setCancelableOnTouchOutside(true)
                .setListener(this).show();
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        showLoadingDialog("");
        NetworkManager.getInstance().getUserInfo(new BSResponseListener<BSResponseData<UserBean>>() {
            @Override
            public void onSuccess(BSResponseData<UserBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        userBean = data.getData();
                        // Saving the fresh user keeps onResume, which reads only the saved copy,
                        // drawing current data.
                        SharedPrefereceUserBean.save(userBean);
                        reflushUserInfo();
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                super.onError(errorCode, errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(errorMsg);
                    }
                });
                // On failure the field falls back to the saved copy, but the views are not redrawn
                // here, so they keep whatever onResume last drew.
                userBean = SharedPrefereceUserBean.read();
            }
        });
    }

    @Override
    public void onResume() {
        // Reading the saved copy on each resume lets changes saved while another screen was in
        // front appear here.
        userBean = SharedPrefereceUserBean.read();
        reflushUserInfo();
        super.onResume();
    }

    /**
     * 刷新用户信息
     */
    private void reflushUserInfo() {
        // With no user yet, the views keep their layout defaults.
        if (userBean == null) {
            return;
        }
        // Both a null and an empty head URL fall back to the bundled default icon.
        if (TextUtils.isEmpty(userBean.getHeadUrl())) {
            userIconImgView.displayResourceImage(R.mipmap.icon_user_default);
        } else {
            userIconImgView.displayImage(userBean.getHeadUrl());
        }
        nickNameTxtView.setText(userBean.getNickName());
        // The stored sex is an id ("1" or "2" as sent by editSex), which BSUtils maps back to
        // display text.
        sexTxtView.setText(BSUtils.getSexStringById(UserInfoActivity.this, userBean.getSex()));
    }

    /**
     * 回调
     *
     * @param selectList
     */
    @Override
    protected void onImageSelect(List<LocalMedia> selectList) {
        try {
            // Only the first selected item's cropped (cut) path is used. Any exception on the way,
            // such as an empty list, is printed and nothing is uploaded.
            editUserIcon(BSUtils.bitmapToString(BitmapFactory.decodeFile(selectList.get(0).getCutPath())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新头像
     *
     * @param iconData
     */
    private void editUserIcon(String iconData) {
        try {
            showLoadingDialog(getResources().getString(R.string.upload_user_icon_ing));
            // The icon goes up as the string made in onImageSelect, and the loading dialog is
            // dismissed in each callback.
            NetworkManager.getInstance().editUserIcon(iconData, new BSResponseListener<BSResponseData>() {
                @Override
                public void onSuccess(BSResponseData data) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            // Refetching the profile picks up the new head URL. That request shows
                            // its own loading dialog.
                            getUserInfo();
                        }
                    });
                }

                @Override
                public void onSuccessWithJson(final String jsonStr) {
                    super.onSuccessWithJson(jsonStr);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            CKLogUtils.log("jsonStr = " + jsonStr);
                        }
                    });

                }

                @Override
                public void onError(int errorCode, final String errorMsg) {
                    super.onError(errorCode, errorMsg);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showFailDialog(errorMsg);
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新性别
     */
    private void editSex(String sexId) {
        showLoadingDialog("");
        NetworkManager.getInstance().editSex(sexId, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The label shows the text picked in the picker, while the id sent ("1" or
                        // "2") goes into the saved user below.
                        sexTxtView.setText(sex);
                        // Keeps the saved user in step, as onResume redraws from it.
                        if (userBean != null) {
                            userBean.setSex(sexId);
                            SharedPrefereceUserBean.save(userBean);
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String errorMsg) {
                super.onError(errorCode, errorMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(errorMsg);
                    }
                });
            }
        });
    }
}

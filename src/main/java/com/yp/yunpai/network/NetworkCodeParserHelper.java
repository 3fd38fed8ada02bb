/*
 * Handles error codes from network calls through one eagerly created instance. onErrorCode first
 * gives UI feedback through the activity stored by init: it dismisses that activity's loading
 * dialog and, for any non-zero code, shows a "code:message" toast. The switch then runs whether or
 * not an activity is set: a login-expired code clears the token, closes every activity except
 * LoginActivity and opens LoginActivity, and -997 and -998 are logged only.
 */
package com.yp.yunpai.network;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.yp.yunpai.MainApplication;
import com.yp.yunpai.activity.user.LoginActivity;
import com.yp.yunpai.base.ActivityManager;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.utils.CKLogUtils;

public class NetworkCodeParserHelper {

    /**
     * Static even though it is set through an instance method, so the last init call decides which
     * activity gets the dialog and toasts.
     */
    private static BaseActivity baseActivity;
    private static NetworkCodeParserHelper networkCodeParserHelper = new NetworkCodeParserHelper();

    private NetworkCodeParserHelper() {
    }

    public void init(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
    }

    public static NetworkCodeParserHelper getNetworkCodeParserHelper() {
        return networkCodeParserHelper;
    }

    public void onErrorCode(final int argCode, final String argMessage) {
        if (baseActivity != null) {
            baseActivity.dismissLoadingDialog();
            if (argCode != 0) {
                // Posted with runOnUiThread so the toast is shown on the UI thread whatever thread
                // calls onErrorCode; code 10001001 with message "x" shows "10001001:x".
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(baseActivity, argCode + ":" + argMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
        switch (argCode) {
            case 10001001: // 登录过期
                SharedPrefereceToken.clear();
                ActivityManager.getInstance().closeAllUnless(LoginActivity.class);
                Context context = MainApplication.getContext();
                // The application context is not an activity, so the new-task flag is needed to
                // start LoginActivity from it.
                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;

            case -997:
                CKLogUtils.log("网络连接超时.....");
                break;
            case -998:
                CKLogUtils.log("网络连接失败.....");
                break;
        }
    }
}

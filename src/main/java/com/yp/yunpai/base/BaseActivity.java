/*
 * onCreate registers the screen with ActivityManager, sets the layout, then runs initView and
 * action. onResume points the network error parser at this screen and reports to analytics;
 * onDestroy closes any loading dialog and unregisters the screen. Tip dialogs close themselves
 * after a delay. One loading dialog is kept in a field until dismissLoadingDialog, and its
 * cancelable flag carries over to later dialogs.
 */
package com.yp.yunpai.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;
import com.yp.yunpai.network.NetworkCodeParserHelper;

/**
 * BaseActivity: sets the layout from loadLayout(), then initView(), then action().
 */
public abstract class BaseActivity extends FragmentActivity {
    private QMUITipDialog loadingDialog;
    /**
     * True by default, and read each time a loading dialog is created.
     */
    private boolean loadingDialogCancelable = true;

    public abstract int loadLayout();

    public abstract void initView();

    public abstract void action();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().add(this);
        // The layout is set before initView, because subclasses look up their views in initView.
        setContentView(loadLayout());
        initView();
        action();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The error codes of the network calls are shown on the screen in front.
        NetworkCodeParserHelper.getNetworkCodeParserHelper().init(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // onDestroy runs on the UI thread, so the posted dismissal runs at once and closes the
        // dialog before the window goes away.
        dismissLoadingDialog();
        ActivityManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showSuccessDialog(String msg) {
        showTipDialog(QMUITipDialog.Builder.ICON_TYPE_SUCCESS, msg, 1500);
    }

    public void showFailDialog(String msg) {
        showTipDialog(QMUITipDialog.Builder.ICON_TYPE_FAIL, msg, 1500);
    }

    public void showMessageDialog(String msg) {
        showTipDialog(QMUITipDialog.Builder.ICON_TYPE_INFO, msg, 1000);
    }

    private void showTipDialog(int iconType, String msg, long duration) {
        // A finishing activity gets no dialog, because showing one on a closing window can fail.
        if (isFinishing()) {
            return;
        }
        final QMUITipDialog tipDialog = new QMUITipDialog.Builder(this)
                .setIconType(iconType)
                .setTipWord(msg)
                .create();
        tipDialog.show();
        // The Handler binds to the calling thread's looper, so this must be called on the UI
        // thread; the tip closes after the duration (1500 ms for success and fail tips) unless it
        // was already closed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (tipDialog.isShowing()) {
                    tipDialog.dismiss();
                }
            }
        }, duration);
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        // On the UI thread this runs at once, closing the previous dialog before the field is
        // replaced.
        dismissLoadingDialog();
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
        loadingDialog.setCancelable(loadingDialogCancelable);
        loadingDialog.show();
    }

    /**
     * Applies to the loading dialog shown now and to those shown later.
     */
    public void setLoadingDialogCancelable(boolean isCancelable) {
        loadingDialogCancelable = isCancelable;
        if (loadingDialog != null) {
            loadingDialog.setCancelable(isCancelable);
        }
    }

    /**
     * Closes the loading dialog, if one shows; may be called from any thread.
     */
    public void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Cleared even when the dialog was not showing, so a later
                // setLoadingDialogCancelable does not touch a closed dialog.
                loadingDialog = null;
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivityAndFinish(Class<?> cls) {
        // The new screen is started first and this one is finished after, so the new screen opens
        // on top while this one leaves the back stack.
        startActivity(new Intent(this, cls));
        finish();
    }
}

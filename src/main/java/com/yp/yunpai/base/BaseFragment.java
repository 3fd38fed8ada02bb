/*
 * Base fragment that gives its subclasses toasts, timed tip dialogs, one reusable loading dialog
 * and shortcuts for starting activities, and reports page resume and pause to Umeng analytics.
 * onCreate stores the host activity as context and prepares a loading-style dialog builder, so the
 * loading helpers rely on onCreate having run. The success, fail and info tips each build a new
 * dialog and dismiss it after a fixed delay. The loading dialog lives in a single field: each show
 * closes the previous one first, and dismissDialog closes whichever is current.
 */
package com.yp.yunpai.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * BaseFragment
 */

public class BaseFragment extends Fragment {
    public Context context; //上下文引用
    /**
     * Preset to the loading icon once; each showLoadingDialog call only changes the tip word
     * before create().
     */
    private QMUITipDialog.Builder builder;
    private QMUITipDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        builder = new QMUITipDialog.Builder(getActivity()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume here and onPause below form the pair that Umeng needs to time how long the page
        // is shown.
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    /**
     * 显示提示语
     *
     * @param text
     */
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示提示语
     *
     * @param resId
     */
    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * success Tips
     *
     * @param msg
     */
    public void showSuccessDialog(String msg) {
        try {
            // new Handler() binds to the calling thread's Looper, so these tips must be shown from
            // a thread that has one, usually the main thread; otherwise the constructor throws and
            // the catch only prints the error. The tip closes after 1500 ms.
            final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                    .setTipWord(msg)
                    .create();
            tipDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipDialog.dismiss();
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fail Tips
     *
     * @param msg
     */
    public void showFailDialog(String msg) {
        try {
            final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(msg)
                    .create();
            tipDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipDialog.dismiss();
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示提示信息
     *
     * @param msg
     */
    public void showMessageDialog(String msg) {
        try {
            // Same as the success and fail tips, but it stays up for 1000 ms instead of 1500.
            final QMUITipDialog tipDialog = new QMUITipDialog.Builder(getActivity())
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_INFO)
                    .setTipWord(msg)
                    .create();
            tipDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipDialog.dismiss();
                }
            }, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showLoadingDialog
     *
     * @param msg
     */
    public void showLoadingDialog(String msg) {
        try {
            // An earlier loading dialog still on screen is closed first, as its reference is replaced.
            dismissDialog();
            loadingDialog = builder.setTipWord(msg).create();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示加载的Loading
     */
    public void showLoadingDialog(int resId) {
        try {
            dismissDialog();
            // getResources() throws if the fragment is not attached; the catch then skips showing
            // the dialog.
            loadingDialog = builder.setTipWord(getResources().getString(resId)).create();
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setLoadingDialogCancelable
     *
     * @param isCancelable
     */
    public void setLoadingDialogCancelable(boolean isCancelable) {
        // Affects only the dialog held now and does nothing before the first show. A dialog
        // created later by showLoadingDialog is not changed by this call.
        if (loadingDialog != null) {
            loadingDialog.setCancelable(isCancelable);
        }
    }

    /**
     * dimiss
     */
    public void dismissDialog() {
        // Only a dialog that is showing is dismissed, and the reference is kept until the next
        // showLoadingDialog replaces it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * start class
     *
     * @param cls
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * start clss
     *
     * @param cls
     */
    public void startActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
        // getActivity() returns null once the fragment is detached, and finish() would then throw
        // a NullPointerException.
        getActivity().finish();
    }

    /**
     * start clss for res
     *
     * @param cls
     * @param requestCode
     */
    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(getActivity(), cls), requestCode);
    }
}

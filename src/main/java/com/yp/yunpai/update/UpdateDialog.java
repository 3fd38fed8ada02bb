/*
 * Title-less dialog for an offered version, with two states. First it shows a message and
 * cancel/confirm buttons, whose clicks go to the OnDialogClickListener with a confirm flag. After
 * startDownload it shows a progress bar that the caller feeds through setDownloadProgressValue.
 * Neither button dismisses the dialog; that is left to the listener.
 */
package com.yp.yunpai.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yp.yunpai.R;

/**
 * 新版本提示
 * <p>
 * 确定/取消交给 OnDialogClickListener 处理；确定后由调用方开始下载，
 * startDownload 后隐藏按钮、显示下载进度，下载结束由调用方关闭
 */

public class UpdateDialog extends Dialog {

    private TextView versionView;
    private TextView messageView;
    private ProgressBar progressBar;
    private View buttonsView;

    /**
     * Both buttons call it without a null check, so it has to be set before the dialog is shown.
     */
    private OnDialogClickListener onDialogClickListener;

    public interface OnDialogClickListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    public UpdateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_yp);
        versionView = (TextView) findViewById(R.id.update_version_txtView);
        messageView = (TextView) findViewById(R.id.update_message_txtView);
        progressBar = (ProgressBar) findViewById(R.id.update_progressBar);
        buttonsView = findViewById(R.id.update_buttons_view);
        findViewById(R.id.update_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onClick(UpdateDialog.this, false);
            }
        });
        findViewById(R.id.update_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDialogClickListener.onClick(UpdateDialog.this, true);
            }
        });
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public void setVersion(String version) {
        // e.g. "1.0.2" shows as "发现新版本 V1.0.2".
        versionView.setText("发现新版本 V" + version);
    }

    /**
     * 进入下载中状态，下载期间不能关闭
     */
    public void startDownload() {
        // Blocks the back key and outside touches; with the buttons gone, nothing on screen can
        // close the dialog.
        setCancelable(false);
        messageView.setText("正在下载...");
        buttonsView.setVisibility(View.GONE);
        // Resets the bar so each download starts from empty.
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * @param progress 0-100
     */
    public void setDownloadProgressValue(int progress) {
        progressBar.setProgress(progress);
    }
}

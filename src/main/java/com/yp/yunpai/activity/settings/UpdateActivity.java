/*
 * About screen that shows the installed version, opens the privacy page in WebActivity and checks
 * for updates. A tap on the update row asks the server for the latest version and compares it with
 * the installed one. It then either reports that the app is current or shows an UpdateDialog.
 * Confirming in that dialog downloads the package through DownloadsManager, shows progress in the
 * same dialog, and then hands the file to BSUtils.install. The updateDialog field is what ties
 * these steps together.
 */
package com.yp.yunpai.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.download.DownloadsManager;
import com.yp.yunpai.download.IDownloadCallbackListener;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.update.UpdateDialog;
import com.yp.yunpai.update.VersionInfoBean;
import com.yp.yunpai.utils.BSUtils;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.web.WebActivity;

import java.io.File;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 关于应用
 * <p>
 * 更新
 * 版本
 * 隐私政策
 */

public class UpdateActivity extends TitleActivity implements View.OnClickListener {

    private TextView versionView;

    private View updateView;

    private View privacyView;

    private UpdateDialog updateDialog;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.about_app);

        versionView = (TextView) findViewById(R.id.setting_version_txtView);
        // The version name is shown as read, prefixed with "V ", and is the same string later
        // compared with the server's version.
        versionView.setText("V " + BSUtils.getVersionName(this));

        updateView = findViewById(R.id.setting_update_view);
        updateView.setOnClickListener(this);

        privacyView = findViewById(R.id.setting_privacy_policy_view);
        privacyView.setOnClickListener(this);
    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_update_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_update_view:
                getVersionInfo();
                break;

            case R.id.setting_privacy_policy_view:
                Intent intent = new Intent(this, WebActivity.class);
                // The page address is passed in the "url" extra.
                intent.putExtra("url", "http://app.shop.example/html/privacy.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取升级信息
     */
    private void getVersionInfo() {
        // Both callbacks dismiss the loading dialog before showing a result or error dialog.
        showLoadingDialog(getResources().getString(R.string.check_version_));
        NetworkManager.getInstance().getVersionInfo("",
                new BSResponseListener<BSResponseData<VersionInfoBean>>() {
                    @Override
                    public void onSuccess(final BSResponseData<VersionInfoBean> result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                // Both versions are split on literal dots, and every part must be
                                // a plain integer, or Integer.parseInt throws.
                                String[] currentVersion = BSUtils.getVersionName(UpdateActivity.this).split("\\.");
                                String[] latestVersion = result.getData().getVersion().split("\\.");
                                // Compared part by part, a missing part as 0: 1.1 is newer than 1.0.9.
                                int newer = 0;
                                // The loop stops at the first part that differs. For example,
                                // latest 2.0 against current 1.9.9 gives 1 on the first part, and
                                // equal strings such as 1.2 and 1.2.0 leave newer at 0.
                                for (int i = 0; newer == 0 && i < Math.max(currentVersion.length, latestVersion.length); i++) {
                                    newer = Integer.compare(i < latestVersion.length ? Integer.parseInt(latestVersion[i]) : 0,
                                            i < currentVersion.length ? Integer.parseInt(currentVersion[i]) : 0);
                                }
                                // An update is offered only when the server version is strictly
                                // newer; an equal or older version shows the up-to-date message.
                                if (newer > 0) {
                                    showUpdateDialog(result.getData());
                                } else {
                                    showMessageDialog(getResources().getString(R.string.version_));
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int errorNo, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                showFailDialog(errorMessage);
                            }
                        });
                        // The base handler runs after the UI work has been posted.
                        super.onError(errorNo, errorMessage);
                    }
                });
    }

    private void showUpdateDialog(final VersionInfoBean argVersion) {
        // Each check creates a new dialog, and it replaces the field that the download callbacks
        // use.
        updateDialog = new UpdateDialog(this);
        updateDialog.setOnDialogClickListener(new UpdateDialog.OnDialogClickListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Confirming leaves the dialog open, because downloadFile shows progress in it and
                // closes it when the download ends.
                if (confirm) {
                    downloadFile(argVersion);
                } else {
                    updateDialog.dismiss();
                }
            }
        });
        updateDialog.show();
        updateDialog.setVersion(argVersion.getVersion());
    }


    /**
     * 开始下载
     *
     * @param argVersionInfo 要下载的版本信息
     */
    private void downloadFile(VersionInfoBean argVersionInfo) {
        // Only the last path segment of the server's file name is kept, so "pkg/app.apk" is saved
        // as app.apk in the download folder.
        String tmpPath = DownloadsManager.getDownloadPath() + "/" + new File(argVersionInfo.getName()).getName();
        CKLogUtils.log("tmpPath = " + tmpPath);
        DownloadsManager.getInstance(getApplicationContext()).startDownload(argVersionInfo.getUrl(), tmpPath, new IDownloadCallbackListener() {
            @Override
            public void onStatusChange(String path, long argTaskId, int argStatus) {
                // Only status 0 switches the dialog into its downloading state; other statuses are
                // ignored.
                if (argStatus == 0) {
                    updateDialog.startDownload();
                }
            }

            @Override
            public void onDownloadSizeChange(String path, long argId, int argFarSize, int argTotleSize, int
                    argProgress) {
                CKLogUtils.log("argFarSize = " + argFarSize + " \t argTotleSize = " + argTotleSize);
                // Only argProgress reaches the dialog; the byte counts are only logged.
                updateDialog.setDownloadProgressValue(argProgress);
            }

            @Override
            public void onDownloadSuccess(String path, long argId, String argFilePath) {
                // The dialog closes before installation starts from the downloaded file's path.
                updateDialog.dismiss();
                BSUtils.install(getApplicationContext(), argFilePath);
            }

            @Override
            public void onDownloadFailure(String path, long argId, int errorNo, String errorMessage) {
                updateDialog.dismiss();
                // On failure the dialog closes and a short toast shows the message with its error
                // number.
                Toast.makeText(getApplicationContext(), errorMessage + " \t " + errorNo, Toast.LENGTH_SHORT).show();
            }
        });
    }
}

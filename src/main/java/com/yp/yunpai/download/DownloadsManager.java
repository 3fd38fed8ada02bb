/*
 * Downloads a URL to a file on OkHttp's background threads and posts every listener call through a
 * main-looper Handler. startDownload numbers the task, posts the start status, then enqueues the
 * call. onResponse streams the body to disk through writeFile, which posts progress, and finishes
 * with a success post or, via postFailure, a failure post. All posts share one Handler queue, so a
 * listener sees start, then progress in order, then the result.
 */
package com.yp.yunpai.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.yp.yunpai.MainApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载
 * <p>
 * 用 OkHttp 在后台线程下载到指定路径，回调全部转到主线程
 */

public class DownloadsManager {

    private static final int STATUS_START = 0;

    /**
     * Singleton built from the application context, so no Activity is held.
     */
    private static DownloadsManager instance;

    private OkHttpClient client = new OkHttpClient();

    private Handler handler;

    /**
     * Incremented under the instance lock, so task ids start at 1 and never repeat.
     */
    private long lastTaskId = 0;

    private DownloadsManager(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    public static synchronized DownloadsManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadsManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 下载目录：应用自己的外部存储下载目录，无需存储权限
     */
    public static String getDownloadPath() {
        return MainApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    }

    /**
     * 开始下载
     *
     * @param url      下载地址
     * @param filePath 保存路径，已存在的文件会被覆盖
     * @param listener 回调（主线程）
     * @return 任务编号
     */
    public synchronized long startDownload(final String url, final String filePath, final IDownloadCallbackListener listener) {
        final long taskId = ++lastTaskId;
        // Posted before the call is enqueued, so start always reaches the listener ahead of any
        // progress or result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusChange(url, taskId, STATUS_START);
            }
        });
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFailure(url, taskId, -1, e.getMessage(), listener);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // An HTTP error status reports its code. The return still runs finally, and no
                    // file is written.
                    if (!response.isSuccessful()) {
                        postFailure(url, taskId, response.code(), response.message(), listener);
                        return;
                    }
                    writeFile(url, taskId, body, new File(filePath), listener);
                } catch (IOException e) {
                    // A failed read or write leaves a partial file, so it is deleted before the
                    // failure is posted.
                    new File(filePath).delete();
                    postFailure(url, taskId, -1, e.getMessage(), listener);
                    return;
                } finally {
                    body.close();
                }
                // Reached only when writeFile returned normally, after all its progress posts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadSuccess(url, taskId, filePath);
                    }
                });
            }
        });
        return taskId;
    }

    /**
     * 写入文件，百分比变化时回调进度
     */
    private void writeFile(final String url, final long taskId, ResponseBody body, File file,
                           final IDownloadCallbackListener listener) throws IOException {
        file.getParentFile().mkdirs();
        // contentLength is -1 when the length is unknown; progress then stays 0, so only the first
        // chunk posts an update.
        final int total = (int) body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int done = 0;
            int lastProgress = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // Long math avoids int overflow; e.g. total 20000 and done 8192 give 819200 /
                // 20000 = 40.
                final int progress = total > 0 ? (int) (done * 100L / total) : 0;
                // Posting only when the percentage changes caps updates at 101 for a known length.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    // A final copy, since done keeps changing before the Runnable runs.
                    final int farSize = done;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSizeChange(url, taskId, farSize, total, progress);
                        }
                    });
                }
            }
        } finally {
            // Only out is closed here; the caller closes body, which owns the input stream.
            out.close();
        }
    }

    private void postFailure(final String url, final long taskId, final int errorNo, final String errorMessage,
                             final IDownloadCallbackListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDownloadFailure(url, taskId, errorNo, errorMessage);
            }
        });
    }
}

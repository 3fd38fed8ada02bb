/*
 * Main-thread callbacks for one DownloadsManager task, in order: a start status, size updates,
 * then success or failure.
 */
package com.yp.yunpai.download;

/**
 * 下载回调，由 DownloadsManager 在主线程调用
 * <p>
 * path 为下载地址，argTaskId / argId 为 startDownload 返回的任务编号
 */

public interface IDownloadCallbackListener {

    /**
     * 状态变化；0 表示开始下载
     */
    void onStatusChange(String path, long argTaskId, int argStatus);

    /**
     * 已下载大小变化；argProgress 为 0-100 的百分比，总大小未知时为 0
     */
    void onDownloadSizeChange(String path, long argId, int argFarSize, int argTotleSize, int argProgress);

    /**
     * argFilePath is the filePath passed to startDownload, fully written.
     */
    void onDownloadSuccess(String path, long argId, String argFilePath);

    /**
     * errorNo 为服务器返回的 HTTP 状态码，网络或文件错误时为 -1
     */
    void onDownloadFailure(String path, long argId, int errorNo, String errorMessage);
}

/*
 * Shared constants naming the provider's authority, collection URI and table columns, plus a
 * status check.
 */
package com.yp.yunpai.download.impl;

import android.net.Uri;

/**
 * 下载记录表（DownloadProvider）的地址、列名和状态值
 */

public class Downloads {

    public static final String AUTHORITY = "com.yp.yunpai.downloads";

    /**
     * The path segment "my_downloads" is the one that DownloadProvider's uriMatcher registers.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/my_downloads");

    public static final String _ID = "_id";
    /**
     * 文件路径
     */
    public static final String COLUMN_DATA = "_data";
    public static final String COLUMN_MIME_TYPE = "mimetype";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_VISIBILITY = "visibility";
    /**
     * 点击通知时接收广播的包名和类名
     */
    public static final String COLUMN_NOTIFICATION_PACKAGE = "notificationpackage";
    public static final String COLUMN_NOTIFICATION_CLASS = "notificationclass";
    public static final String COLUMN_IS_PUBLIC_API = "is_public_api";

    /**
     * 状态值沿用 HTTP 状态码的分段：2xx 成功，4xx/5xx 失败
     */
    public static boolean isStatusCompleted(int status) {
        // e.g. 200 and 404 count as completed, while 190, 302 and 600 don't.
        return (status >= 200 && status < 300) || (status >= 400 && status < 600);
    }
}

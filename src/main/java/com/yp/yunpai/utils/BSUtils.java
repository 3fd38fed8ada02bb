/*
 * Static helpers with no shared state: text emptiness, query-string building, app version lookup,
 * a sex-id label, Bitmap to Base64, apk install and reading an assets file.
 */
package com.yp.yunpai.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Base64;

import com.yp.yunpai.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Small helpers shared by the screens and the network layer.
 */
public class BSUtils {

    /**
     * True for null, "" and text made only of blanks.
     */
    public static boolean isStrEmpty(String str) {
        // trim() drops every char up to the space, so text made only of tabs or newlines also
        // counts as empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return isStrEmpty(str);
    }

    /**
     * Appends the map as URL-encoded query parameters, e.g. ("http://a/b", {x=1}) gives
     * "http://a/b?x=1". A url that already has a query gets "&" instead of "?".
     */
    public static String addMap2Url(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            // A null or empty map returns the url unchanged, with no "?" added.
            return url;
        }
        StringBuilder builder = new StringBuilder(url);
        builder.append(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                builder.append("&");
            }
            first = false;
            // Both sides are URL-encoded, e.g. key q with value "a b" gives "q=a+b", and a null
            // value gives "q="; pair order is the map's iteration order.
            builder.append(encode(entry.getKey())).append("=").append(encode(entry.getValue()));
        }
        return builder.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java platforms, so this branch is not reached in
            // practice.
            return value;
        }
    }

    /**
     * The versionName of the installed app (manifest android:versionName), "" when unknown.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A manifest without versionName yields null here, which is mapped to "".
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The label of the server's sex id: "1" male, "2" female, anything else "".
     */
    public static String getSexStringById(Context context, String sexId) {
        if ("1".equals(sexId)) {
            return context.getString(R.string.sex_m);
        } else if ("2".equals(sexId)) {
            return context.getString(R.string.sex_w);
        }
        return "";
    }

    /**
     * The bitmap compressed to JPEG, as one line of Base64 (the form the server takes images in).
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 80 on the 0-100 JPEG scale; NO_WRAP keeps the Base64 free of line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Hands the downloaded apk at path to the system package installer.
     */
    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Needed because context may be a non-Activity context, which can't start an activity
        // without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The whole text of an assets file, read as UTF-8.
     */
    public static String getJSONDataFromAssets(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding once at the end keeps intact any multi-byte UTF-8 character that straddles
            // a 4096-byte chunk boundary.
            return out.toString("UTF-8");
        } finally {
            // Closes the asset stream even when reading throws.
            in.close();
        }
    }
}

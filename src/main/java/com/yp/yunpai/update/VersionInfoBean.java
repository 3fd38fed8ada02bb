/*
 * Plain bean with three unchecked text fields (a dotted version, an apk file name and its download
 * URL) and matching getters and setters; any of them may be null until set.
 */
package com.yp.yunpai.update;

/**
 * The newest Android version the server offers.
 */
public class VersionInfoBean {

    /**
     * Dotted version, e.g. "1.0.2".
     */
    private String version;
    /**
     * File name of the apk.
     */
    private String name;
    /**
     * Download URL of the apk.
     */
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

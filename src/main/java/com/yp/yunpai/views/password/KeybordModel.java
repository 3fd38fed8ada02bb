/*
 * A plain holder of one keypad key and its letter hint, filled through setters; both stay null
 * until set.
 */
package com.yp.yunpai.views.password;

/**
 * One key of the number keypad: the key itself ("1", "", "delete") and its letters ("ABC").
 */
public class KeybordModel {
    private String key;
    private String keyEng;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyEng() {
        return keyEng;
    }

    public void setKeyEng(String keyEng) {
        this.keyEng = keyEng;
    }
}

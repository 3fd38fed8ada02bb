package com.yp.yunpai.base;

/**
 * BaseActivity for the screens drawn on a dark background (the login screen).
 */
public abstract class BaseDarkActivity extends BaseActivity {
}

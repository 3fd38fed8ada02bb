package com.yp.yunpai.download.impl;

/**
 * 下载模块的常量
 */

public class Constants {

    /**
     * 是否输出详细日志
     */
    public static final boolean LOGVV = false;
}

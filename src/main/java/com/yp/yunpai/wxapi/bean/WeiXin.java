/*
 * Carries a type, an errCode and an optional code, all set through the constructor; state is set
 * separately, and only for logins. Subscribers check type before reading code or state.
 */
package com.yp.yunpai.wxapi.bean;

/**
 * EventBus event carrying a WeChat answer from the wxapi entry activities to the open screen.
 */
public class WeiXin {

    /**
     * 1 login authorisation, 2 share result, 3 payment result.
     */
    private int type;
    /**
     * WeChat's BaseResp.errCode: 0 OK, negative on cancel, deny or failure.
     */
    private int errCode;
    /**
     * The authorisation code of a login (type 1); null otherwise.
     */
    private String code;
    /**
     * The state of the login request that WeChat answers (type 1); null otherwise.
     */
    private String state;

    /**
     * Share and payment events pass null for code; state is not a constructor argument and stays
     * null unless setState is called.
     */
    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

package com.yp.yunpai.activity.user;

/**
 * Answer to a verification-code request ({code, msg}). session is not sent in the body: the
 * client fills it from the response's Set-Cookie header and sends it back with the code.
 */
public class SessionResponse {

    /**
     * 0 is success.
     */
    private int code;
    private String msg;
    private String session;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}

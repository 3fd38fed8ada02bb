/*
 * Extends BSResponse with one session string, held beside the inherited fields, with a plain
 * getter and setter.
 */
package com.yp.yunpai.activity.user;

import ycnet.runchinaup.core.ycimpl.data.BSResponse;

/**
 * Answer to a verification-code request ({code, msg}). session is not sent in the body: the
 * client fills it from the response's Set-Cookie header and sends it back with the code.
 */
public class SessionResponse extends BSResponse {

    private String session;

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }
}

// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("weixin"),
    WEIXIN_CIRCLE("weixin_circle");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

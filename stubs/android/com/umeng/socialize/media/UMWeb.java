// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize.media;

/**
 * A web page to share: its url, title, thumbnail and description.
 */
public class UMWeb {
    private final String url;
    /**
     * Title, thumb and description are only stored; nothing in these stubs reads them, unlike
     * Umeng, which sends them along with the shared link.
     */
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

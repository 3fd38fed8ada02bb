// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.response;

import ycnet.runchinaup.core.ycimpl.parser.BSErrorCodeParser;

/**
 * Receives the outcome of one request, on OkHttp's thread (see BSResponseParser).
 */
public abstract class BSResponseListener<T> {
    private BSErrorCodeParser bsErrorCodeParser;

    public abstract void onSuccess(T data);

    /**
     * Hands the code to the attached error-code parser, if any. Subclasses call super first.
     */
    public void onError(int code, String msg) {
        if (bsErrorCodeParser != null) {
            bsErrorCodeParser.parser(code, msg);
        }
    }

    /**
     * Gets every successful (2xx) reply body as it came, before it is parsed.
     */
    public void onSuccessWithJson(String json) {
    }

    public void setBsErrorCodeParser(BSErrorCodeParser bsErrorCodeParser) {
        this.bsErrorCodeParser = bsErrorCodeParser;
    }
}

// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.parser;

import android.util.Log;

/**
 * Told about every error code a BSResponseListener receives (see BSResponseListener.onError).
 * The default only logs; NetworkManager subclasses it to add the app's handling.
 */
public class BSErrorCodeParser {

    public void parser(Integer code, String message) {
        Log.w("BSErrorCodeParser", code + ":" + message);
    }
}

// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.data;

import java.util.List;

/**
 * The reply envelope with a list: {"code":int,"msg":String,"data":[T, ...]}.
 */
public class BSResponseListData<T> extends BSResponse {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}

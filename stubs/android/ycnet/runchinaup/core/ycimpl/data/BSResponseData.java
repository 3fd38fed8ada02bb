// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.data;

/**
 * The reply envelope with one data value: {"code":int,"msg":String,"data":T}.
 */
public class BSResponseData<T> extends BSResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.abs;

import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base of NetworkManager: sends requests asynchronously over one shared OkHttpClient. The parser
 * (a BSResponseParser) is the OkHttp callback, so it runs on OkHttp's thread, not the main thread.
 */
public abstract class IRequest {
    private static final OkHttpClient client = new OkHttpClient();

    protected void get(String url, Callback parser) {
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(parser);
    }

    /**
     * Form POST. A null body is sent as an empty form.
     */
    protected void post(String url, Callback parser, FormBody body) {
        post(url, parser, body, null);
    }

    /**
     * Form POST with each header entry sent as an HTTP request header.
     */
    protected void post(String url, Callback parser, FormBody body, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url)
                .post(body != null ? body : new FormBody.Builder().build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(parser);
    }

    /**
     * Multipart POST to the url as given.
     */
    protected void uploadFile(String url, Callback parser, MultipartBody body) {
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(parser);
    }
}

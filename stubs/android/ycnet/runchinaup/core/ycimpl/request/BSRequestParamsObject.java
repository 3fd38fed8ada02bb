// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.request;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;

/**
 * Form fields and HTTP headers of one request, in the order they were added.
 */
public class BSRequestParamsObject {
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public static BSRequestParamsObject create() {
        return new BSRequestParamsObject();
    }

    /**
     * A null value is left out of the form (callers pass unset bean fields and optional filters).
     */
    public void addParams(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    public void addHeaderParams(String key, String value) {
        headers.put(key, value);
    }

    public FormBody getFormBody() {
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return builder.build();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

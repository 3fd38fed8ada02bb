// Stand-in for the app's "ycnet" network core library, which no registry serves. Written from this
// project's callers (network/NetworkManager.java and the screens); own code, not the library's source.
package ycnet.runchinaup.core.ycimpl.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * Reads a reply of the form {"code":int,"msg":String,"data":...} and hands it to the listener.
 * types[0] is the envelope class (BSResponse, BSResponseData or BSResponseListData) and the
 * optional types[1] its type argument: (BSResponseData.class, UserBean.class) parses into
 * BSResponseData&lt;UserBean&gt;. With no type argument, data keeps its plain JSON value
 * (String, Boolean, Integer, JSONObject, ...).
 * <p>
 * Every 2xx body first goes to onSuccessWithJson as it came. Then code 0 leads to onSuccess with
 * the parsed envelope, any other code to onError(code, msg). With no types at all the raw JSON is
 * the whole answer. HTTP errors give onError(status, reason); a time-out gives onError(-997, ...),
 * any other failure (also a reply that is not readable JSON) onError(-998, ...).
 * All calls happen on OkHttp's thread.
 */
public class BSResponseParser implements Callback {
    private static final int CODE_TIMEOUT = -997;
    private static final int CODE_FAILURE = -998;

    private final BSResponseListener listener;
    private final Class<?>[] types;

    public BSResponseParser(BSResponseListener listener, Class<?>... types) {
        this.listener = listener;
        this.types = types;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        listener.onError(e instanceof SocketTimeoutException ? CODE_TIMEOUT : CODE_FAILURE, e.toString());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResponse(Call call, Response response) throws IOException {
        if (!response.isSuccessful()) {
            response.close();
            listener.onError(response.code(), response.message());
            return;
        }
        String json = response.body().string();
        listener.onSuccessWithJson(json);
        if (types.length == 0) {
            return;
        }
        Object parsed;
        try {
            JSONObject envelope = JSON.parseObject(json);
            int code = envelope.getIntValue("code");
            if (code != 0) {
                listener.onError(code, envelope.getString("msg"));
                return;
            }
            parsed = JSON.parseObject(json, resultType());
        } catch (JSONException e) {
            listener.onError(CODE_FAILURE, "数据解析失败: " + e.getMessage());
            return;
        }
        listener.onSuccess(parsed);
    }

    private Type resultType() {
        if (types.length == 1) {
            return types[0];
        }
        return new ParameterizedTypeImpl(new Type[]{types[1]}, null, types[0]);
    }
}

/*
 * A Volley request that fills a caller-supplied object from the response JSON instead of creating
 * a new one. The constructor registers a Gson InstanceCreator for clazz that returns that
 * instance, so fromJson writes the fields onto it. parseNetworkResponse decodes and parses the
 * body on Volley's network thread. On success deliverResponse passes the filled object to the
 * listener, and any parse failure becomes a ParseError for the error listener. getParams supplies
 * the form parameters that Volley encodes for requests with a body.
 */
package app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;

import java.nio.charset.Charset;
import java.util.Map;

import app.api.ApiResponse;

/**
 * A Volley request whose JSON body fills the instance handed in, each field read from the JSON
 * name its @SerializedName gives. A failed request or a body that does not parse reaches the error
 * listener.
 */
public class JsonRequest<T extends ApiResponse> extends Request<T> {

    private final Class<T> clazz;
    private final Gson gson;
    private final Response.Listener<T> listener;
    private final Map<String, String> params;

    public JsonRequest(int method, String url, Class<T> clazz, T instance, Response.Listener<T> listener,
                       Response.ErrorListener errorListener, Map<String, String> params) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.params = params;
        // Each request builds its own Gson, so the creator returns only this request's instance;
        // JSON fields it lacks leave that object's fields untouched.
        this.gson = new GsonBuilder()
                .registerTypeAdapter(clazz, (InstanceCreator<T>) type -> instance)
                .create();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given.
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
            T result = gson.fromJson(json, clazz);
            // Gson returns null for an empty body, which is reported as a parse error instead of a
            // success with no object.
            if (result == null) return Response.error(new ParseError(response));
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}

/*
 * A Volley POST request that sends a string map as form parameters and delivers the reply body
 * parsed as a JSONObject. The constructor copies the map and adds the session id under sid when
 * the caller gave none. Volley then reads that copy through getParams, parses the bytes in
 * parseNetworkResponse and passes the result to the listener in deliverResponse.
 */
package com.veldalin.weixiao5412.controller.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.veldalin.weixiao5412.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** POSTs a map as a form; the reply is parsed to a JSONObject. A missing sid is the session's. */
public class MapJsonRequest extends Request<JSONObject> {
    private final Map<String, String> params;
    private final Listener<JSONObject> listener;

    public MapJsonRequest(String url, Map<String, String> params, Listener<JSONObject> listener, ErrorListener error) {
        super(Method.POST, url, error);
        // The copy keeps the caller's map free of the added sid; a null map throws here.
        this.params = new HashMap<>(params);
        // A sid key that is present with a null value is also replaced, since get returns null in
        // both cases.
        if (this.params.get("sid") == null) {
            this.params.put("sid", AppConfig.sessionId);
        }
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header and falls back to UTF-8 when none is
            // named.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // An unknown charset or a non-JSON body becomes a ParseError, which goes to the error
            // listener instead of the listener.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}

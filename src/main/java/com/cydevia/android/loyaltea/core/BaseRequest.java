/*
 * Volley string request that posts a JSON text body to a fixed server base URL and adds an
 * Authorization header. A single Callback object receives both the success string and any error.
 */
package com.cydevia.android.loyaltea.core;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cydevia.android.base.util.Ln;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends StringRequest {

    public interface Callback extends Response.ErrorListener, Response.Listener<String> {

    }

    public static abstract class SimpleCallback implements Callback{

    }

    private String body;

    public BaseRequest(int method, String path, String body,Callback callback) {
        // The path is appended after the base URL's trailing slash, so "items" becomes base plus
        // "items". The callback is passed as both the response listener and the error listener.
        super(method, "https://app.loyalty-server.example:6002/" + path,callback,callback);
        this.body=body;
    }



    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map is built on every call, carrying only the one fixed Authorization value.
        HashMap<String,String> headers = new HashMap<>();
        headers.put("Authorization", "OAuth oauth_consumer_key=\"YOUR_CONSUMER_KEY\"");
        return headers;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        byte[] ret;
        try{
            // UTF-8 is tried first; the fallback uses the platform default charset.
            ret = body.getBytes("UTF-8");
        }catch (UnsupportedEncodingException e){
            Ln.w("error converting body: e=" + e);
            ret = body.getBytes();
        }
        return ret;
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}

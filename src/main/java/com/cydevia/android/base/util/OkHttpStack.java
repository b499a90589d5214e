/*
 * Adapts Volley's HttpStack to OkHttp. performRequest turns a Volley request into an OkHttp
 * request on a per-call copy of the shared client, runs it synchronously on the caller's thread,
 * and rebuilds the answer as an Apache HttpResponse that Volley reads. The client given to the
 * constructor is not changed by these calls.
 */
package com.cydevia.android.base.util;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley HttpStack that sends each request through OkHttp.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Method names indexed by Volley's Request.Method values.
     */
    private static final String[] METHODS = { "GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH" };

    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        // A copy of the client carries this request's timeout.
        OkHttpClient callClient = client.clone();
        // Volley's single timeout is used for both connecting and reading; e.g. 2500 ms allows 2.5
        // s for each.
        callClient.setConnectTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);
        callClient.setReadTimeout(request.getTimeoutMs(), TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // These are added after the request's own headers, and header() replaces a value of the
        // same name, so additionalHeaders win.
        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        String method;
        byte[] body;
        String contentType;
        // The legacy method picks GET when there is no post body and POST otherwise.
        if (request.getMethod() == Request.Method.DEPRECATED_GET_OR_POST) {
            body = request.getPostBody();
            method = body == null ? "GET" : "POST";
            contentType = request.getPostBodyContentType();
        } else {
            // Volley's method constants are used as array indexes, e.g. 1 gives "POST" and 7 gives
            // "PATCH".
            method = METHODS[request.getMethod()];
            body = request.getBody();
            contentType = request.getBodyContentType();
        }
        // OkHttp wants a body, if only an empty one, exactly for these methods.
        boolean hasBody = method.equals("POST") || method.equals("PUT") || method.equals("PATCH");
        // A missing body becomes zero bytes; for GET, DELETE and the other methods without a body,
        // any body is dropped.
        builder.method(method, hasBody
                ? RequestBody.create(MediaType.parse(contentType), body == null ? new byte[0] : body) : null);

        Response response = callClient.newCall(builder.build()).execute();

        // The status line always says HTTP/1.1, whatever protocol OkHttp used.
        BasicHttpResponse httpResponse = new BasicHttpResponse(
                new ProtocolVersion("HTTP", 1, 1), response.code(), response.message());
        ResponseBody responseBody = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // The entity streams the body instead of buffering it; the length is -1 when OkHttp does
        // not know it.
        entity.setContent(responseBody.byteStream());
        entity.setContentLength(responseBody.contentLength());
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (responseBody.contentType() != null) {
            entity.setContentType(responseBody.contentType().toString());
        }
        httpResponse.setEntity(entity);
        Headers headers = response.headers();
        // Headers are copied by index, so a repeated name such as Set-Cookie stays as separate
        // entries.
        for (int i = 0; i < headers.size(); i++) {
            httpResponse.addHeader(headers.name(i), headers.value(i));
        }
        return httpResponse;
    }
}

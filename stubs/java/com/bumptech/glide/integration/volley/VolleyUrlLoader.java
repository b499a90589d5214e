/*
 * loadData queues a Volley GET with the url's headers and blocks on its future until the body
 * arrives.
 */
package com.bumptech.glide.integration.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.RequestFuture;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for Glide 3's Volley integration (VolleyUrlLoader), which no registry serves for Glide
 * 3: loads a GlideUrl through the app's Volley RequestQueue, as a GET whose body comes back as a
 * stream.
 */
public class VolleyUrlLoader implements ModelLoader<GlideUrl, InputStream> {

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final RequestQueue requestQueue;

        public Factory(RequestQueue requestQueue) {
            this.requestQueue = requestQueue;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new VolleyUrlLoader(requestQueue);
        }

        @Override
        public void teardown() {
        }
    }

    private final RequestQueue requestQueue;

    public VolleyUrlLoader(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final GlideUrl url, int width, int height) {
        return new DataFetcher<InputStream>() {
            private Request<byte[]> request;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                RequestFuture<byte[]> future = RequestFuture.newFuture();
                // The priority argument goes unused, so the request keeps Volley's default
                // priority; Glide's Volley integration maps Glide's priority onto the request
                // instead.
                request = new Request<byte[]>(Request.Method.GET, url.toStringUrl(), future) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return url.getHeaders();
                    }

                    @Override
                    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
                        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                    }

                    @Override
                    protected void deliverResponse(byte[] response) {
                        future.onResponse(response);
                    }
                };
                future.setRequest(request);
                requestQueue.add(request);
                return new ByteArrayInputStream(future.get());
            }

            @Override
            public void cleanup() {
            }

            @Override
            public String getId() {
                return url.getCacheKey();
            }

            @Override
            public void cancel() {
                if (request != null) request.cancel();
            }
        };
    }
}

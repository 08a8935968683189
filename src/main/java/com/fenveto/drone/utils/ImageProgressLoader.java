/*
 * Makes Glide fetch GlideUrl models through an OkHttp client whose network interceptor wraps every
 * response body so that reads report progress to one listener. setupProgressLoader must run with a
 * Context before the loads that should report progress. ProgressResponseBody passes content type
 * and length through to the wrapped body and wraps its source lazily, counting bytes as Glide
 * consumes them.
 */
package com.fenveto.drone.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ImageProgressLoader {

    private static final ModelCache modelCache = new ModelCache();

    public static void setupProgressLoader(Context context, final ProgressListener progressListener){

        OkHttpClient client = new OkHttpClient();
        // Every response through this client is wrapped, so concurrent loads all report to the
        // same listener with nothing identifying the URL.
        client.networkInterceptors().add(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                return originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), progressListener))
                        .build();
            }
        });

        // Replaces Glide's loader for GlideUrl to InputStream with one backed by this client, so
        // later loads go through the interceptor.
        Glide.get(context)
                .register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));


    }


    private static class ModelCache {
        private final com.bumptech.glide.util.LruCache<com.bumptech.glide.load.Key, String> cache;

        public ModelCache() {
            cache = new com.bumptech.glide.util.LruCache<com.bumptech.glide.load.Key, String>(1000);
        }

    }


    /**
     * progress is cumulative bytes read, total is the body's contentLength (-1 when unknown), and
     * done is true only on the end-of-stream read.
     */
    public static interface ProgressListener {
        void onProgress(long progress, long total, boolean done);
    }


    public static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody delegate;
        private final ProgressListener progressListener;

        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            delegate = responseBody;
            this.progressListener = progressListener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() throws IOException {
            // Caching the buffered source keeps one running count; a fresh wrapper on each call
            // would restart totalRead at zero.
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }

        private Source wrapSource(Source source) {
            return new ForwardingSource(source) {
                long totalRead = 0L;
                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 signals end of stream and adds nothing; reads of 2048, 2048,
                    // 1000 then -1 report 2048, 4096, 5096, 5096, with done true only on the last.
                    totalRead += bytesRead!=-1?bytesRead:0;
                    // Called on every read, on whichever thread is reading the body.
                    progressListener.onProgress(totalRead,delegate.contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }
    }

}

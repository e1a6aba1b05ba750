/*
 * Stand-in for Glide (com.bumptech.glide), which no registry here serves: with(context).load(model)
 * .into(imageView) reads a file path, a file:// URI or an http(s) URL off the main thread and sets
 * the decoded bitmap on the view on the main thread.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Glide {

    private static final ExecutorService LOADER = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "image-loader");
            t.setDaemon(true);
            return t;
        }
    });

    // The model each view asked for last (main thread only). A recycled list row drops the late
    // answer of its earlier request.
    private static final Map<ImageView, String> WANTED = new WeakHashMap<>();

    public static RequestManager with(Context context) {
        return new RequestManager();
    }

    public static class RequestManager {
        public RequestBuilder load(String model) {
            return new RequestBuilder(model);
        }
    }

    public static class RequestBuilder {
        private final String model;

        RequestBuilder(String model) {
            this.model = model;
        }

        public void into(final ImageView view) {
            WANTED.put(view, model);
            final Handler main = new Handler(Looper.getMainLooper());
            LOADER.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap;
                    try {
                        bitmap = decode(model);
                    } catch (Exception e) {
                        Log.e("Glide", "cannot load " + model, e);
                        return;
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null && model.equals(WANTED.get(view))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }
    }

    static Bitmap decode(String model) throws Exception {
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        }
        String path = model.startsWith("file://") ? Uri.parse(model).getPath() : model;
        return BitmapFactory.decodeFile(path);
    }
}

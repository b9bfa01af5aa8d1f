/*
 * Runs form-encoded GET and POST requests on a shared pool of daemon threads and passes the body,
 * the URL and the status to a StringResponseHandler. Each public entry point only chooses the
 * method and whether delivery goes through the main looper. request captures a main-looper
 * Handler, respond does the blocking HttpURLConnection work, and read drains the stream as UTF-8.
 * GET parameters go into the query string and POST parameters into the body. On a connection
 * failure the library code replaces the HTTP status, and content stays null.
 */
package com.calribex.asynchttp;

import android.os.Handler;
import android.os.Looper;

import com.calribex.asynchttp.support.ParamsWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * @Description 异步HTTP请求：请求在工作线程上执行。get/post在主线程回调，Bget/Bpost在工作线程回调。
 * 连接失败时code为本库错误码：1001 地址无效，1002 连接或读写失败。
 */
public class AsyncHttpConnection {
    private static final int CODE_BAD_URL = 1001;
    private static final int CODE_IO_ERROR = 1002;
    /**
     * Applied to connecting and to each read separately, so a slow response can take longer than
     * 15 seconds in total.
     */
    private static final int TIMEOUT_MS = 15000;
    private static AsyncHttpConnection instance;

    /**
     * A cached pool creates threads on demand and reuses idle ones, so concurrent requests have no
     * fixed cap. Daemon threads keep a pending request from holding the JVM open.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "AsyncHttpConnection");
            t.setDaemon(true);
            return t;
        }
    });

    public static synchronized AsyncHttpConnection getInstance() {
        if (instance == null) {
            instance = new AsyncHttpConnection();
        }
        return instance;
    }

    public void get(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("GET", url, params, handler, true);
    }

    public void post(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("POST", url, params, handler, true);
    }

    public void Bget(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("GET", url, params, handler, false);
    }

    public void Bpost(String url, ParamsWrapper params, StringResponseHandler handler) {
        request("POST", url, params, handler, false);
    }

    private void request(final String method, final String url, final ParamsWrapper params,
                         final StringResponseHandler handler, boolean onMainThread) {
        // The Handler is bound to the main looper whichever thread calls get or post, so the
        // callback lands on the UI thread. null means the callback runs on the worker thread.
        final Handler main = onMainThread ? new Handler(Looper.getMainLooper()) : null;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                respond(method, url, params, handler, main);
            }
        });
    }

    private void respond(String method, String url, ParamsWrapper params, final StringResponseHandler handler,
                         Handler main) {
        String query = params == null ? "" : params.encode();
        URL target = null;
        String content = null;
        int code;
        try {
            target = new URL("GET".equals(method) && query.length() > 0 ? url + "?" + query : url);
            HttpURLConnection conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(query.getBytes("UTF-8"));
                }
            }
            code = conn.getResponseCode();
            // Statuses of 400 and above are read from the error stream. That stream can be null
            // when the server sent no body, and then content becomes an empty string rather than
            // null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            content = in == null ? "" : read(in);
            conn.disconnect();
        } catch (MalformedURLException e) {
            // target is still null here, so the handler receives a null url together with 1001.
            code = CODE_BAD_URL;
        } catch (IOException e) {
            code = CODE_IO_ERROR;
        }
        // Copied into final locals so the anonymous Runnable can capture them.
        final URL u = target;
        final String c = content;
        final int status = code;
        if (main != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    handler.onResponse(c, u, status);
                }
            });
        } else {
            // For Bget and Bpost this runs on the pool thread, so the handler must not touch views
            // directly.
            handler.onResponse(c, u, status);
        }
    }

    /**
     * Buffers the whole body before decoding it as UTF-8, so a multi-byte character split across
     * two 4096-byte reads still decodes correctly. try-with-resources closes the stream even when
     * a read throws.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = is.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}

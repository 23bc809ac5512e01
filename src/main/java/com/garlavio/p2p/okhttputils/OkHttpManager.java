/*
 * Runs asynchronous HTTP calls on one shared OkHttp client and turns each reply into calls on a
 * ResultCallback on the main thread. The getAsyn, postAsyn and postByJson overloads build a
 * request with a tag that cancelRequest matches, then hand it to enqueue. enqueue reads the body,
 * checks the HTTP status, parses the body into the type recovered from the callback's generic
 * superclass, and posts the outcome through mainHandler. Every failure path goes through fail, and
 * both the success post and fail call onFinish last.
 */
package com.garlavio.p2p.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 接口请求。相对路径（以 “/” 开头）接在 {@link Constants#BASEURL} 后面；回调都在主线程。
 * <p>
 * 返回体按回调的泛型类型用 Gson 解析（String 则原样交出）。code 不是 "0" 时先回调 onFailed(code, message)，
 * 解析出的结果总会交给 onResponse；连不上或解析失败回调 onError（网络错误另有 onNetError）；最后总是 onFinish。
 */
public class OkHttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * One client serves all calls, so every pending request sits in the same dispatcher, which is
     * what cancelRequest searches.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Gson gson = new Gson();
    /**
     * This handler is bound to the main looper, and every callback method runs through it, never
     * on OkHttp's worker threads.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static abstract class ResultCallback<T> {

        final Type type;

        /**
         * Reads T from the anonymous subclass: for example, new ResultCallback<PayResultBean>() {}
         * yields PayResultBean, while a subclass that is not directly parameterized falls back to
         * String.class and gets the raw body.
         */
        public ResultCallback() {
            Type superclass = getClass().getGenericSuperclass();
            type = superclass instanceof ParameterizedType
                    ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);

        /** 服务端返回的 code 不是 "0" */
        public void onFailed(String code, String msg) {
        }

        /** 网络不通 */
        public void onNetError() {
        }

        /** 每次请求最后都会调用 */
        public void onFinish() {
        }
    }

    public static <T> void getAsyn(String url, ResultCallback<T> callback) {
        // When no tag is given, the relative path itself becomes the tag, for example
        // "/api/message/list" rather than the full URL.
        getAsyn(url, null, url, callback);
    }

    public static <T> void getAsyn(String url, Map<String, String> params, ResultCallback<T> callback) {
        getAsyn(url, params, url, callback);
    }

    public static <T> void getAsyn(String url, String tag, ResultCallback<T> callback) {
        getAsyn(url, null, tag, callback);
    }

    public static <T> void getAsyn(String url, Map<String, String> params, String tag, ResultCallback<T> callback) {
        // A URL the parser rejects still ends in onError and onFinish, through a placeholder
        // request, with network set to false so onNetError is not called.
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl == null) {
            fail(new Request.Builder().url("http://invalid/").build(), new IOException("bad url: " + url), false, callback);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are dropped instead of being sent as empty parameters.
                if (entry.getValue() != null) {
                    // 值按已编码处理：调用方自己把 JSON 里的 { } [ ] 写成 %7b %7d %5b %5d
                    builder.addEncodedQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(builder.build()).tag(tagOf(tag, url)).get().build(), callback);
    }

    /**
     * Builds a form-encoded POST that skips null values; the relative path is always the tag, so
     * these calls are cancelled by path.
     */
    public static <T> void postAsyn(String url, ResultCallback<T> callback, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    body.add(entry.getKey(), entry.getValue());
                }
            }
        }
        enqueue(new Request.Builder().url(fullUrl(url)).tag(url).post(body.build()).build(), callback);
    }

    /** 上传一个文件（multipart，字段名 fileKey） */
    public static <T> void postAsyn(String url, ResultCallback<T> callback, File file, String fileKey) throws IOException {
        // This check runs before the body is built, and its failure is thrown to the caller
        // instead of reaching any callback.
        if (!file.isFile()) {
            throw new IOException("no such file: " + file);
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(fileKey, file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        enqueue(new Request.Builder().url(fullUrl(url)).tag(url).post(body).build(), callback);
    }

    /** 参数以 JSON 对象作为请求体 */
    public static <T> void postByJson(String url, Map<String, String> params, ResultCallback<T> callback) {
        // Gson writes the map as a flat JSON object of strings, for example a map with key a and
        // value 1 becomes {"a":"1"}.
        RequestBody body = RequestBody.create(JSON, gson.toJson(params));
        enqueue(new Request.Builder().url(fullUrl(url)).tag(url).post(body).build(), callback);
    }

    /** 取消带该 tag 的请求；没有给 tag 的请求以其 url 为 tag */
    public static void cancelRequest(String tag) {
        // Queued calls are checked as well as running ones, because a request may not have started
        // yet; a cancelled call reports through onFailure, so its callback still gets onError,
        // onNetError and onFinish.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    private static String fullUrl(String url) {
        // Only paths starting with "/" are prefixed, so "/api/pay/payInfo" becomes BASEURL +
        // "/api/pay/payInfo" while a full URL passes through unchanged.
        return url.startsWith("/") ? Constants.BASEURL + url : url;
    }

    private static String tagOf(String tag, String url) {
        return tag == null || tag.length() == 0 ? url : tag;
    }

    private static <T> void enqueue(final Request request, final ResultCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(request, e, true, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read here on the worker thread, and the response is closed in
                    // every case; a read failure counts as a network error.
                    body = response.body().string();
                } catch (IOException e) {
                    fail(request, e, true, callback);
                    return;
                } finally {
                    response.close();
                }
                // A non-2xx status such as 500 becomes onError with "HTTP 500" but not onNetError,
                // since the connection itself worked.
                if (!response.isSuccessful()) {
                    fail(request, new IOException("HTTP " + response.code()), false, callback);
                    return;
                }
                final T result;
                try {
                    // Gson syntax errors and an empty body, which parse turns into an exception,
                    // are RuntimeExceptions and go to onError, never to onResponse.
                    result = parse(body, callback.type);
                } catch (RuntimeException e) {
                    fail(request, e, false, callback);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Only results that extend BaseRequestBean get the code check; a code
                            // other than "0" calls onFailed and then onResponse with the same
                            // object, so every onResponse must check the code itself.
                            if (result instanceof BaseRequestBean) {
                                BaseRequestBean bean = (BaseRequestBean) result;
                                if (!"0".equals(bean.code)) {
                                    callback.onFailed(bean.code, bean.message);
                                }
                            }
                            callback.onResponse(result);
                        } finally {
                            // Because of finally, onFinish still runs when onResponse or onFailed
                            // throws.
                            callback.onFinish();
                        }
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String body, Type type) {
        // String callbacks get the body untouched, even when it is empty.
        if (type == String.class) {
            return (T) body;
        }
        T result = gson.fromJson(body, type);
        if (result == null) {
            throw new IllegalStateException("empty response");
        }
        return result;
    }

    private static <T> void fail(final Request request, final Exception e, final boolean network, final ResultCallback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(request, e);
                    // network is true only for transport and body-read errors, and in that case
                    // onNetError is called after onError rather than in its place.
                    if (network) {
                        callback.onNetError();
                    }
                } finally {
                    callback.onFinish();
                }
            }
        });
    }
}

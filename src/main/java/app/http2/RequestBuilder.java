/*
 * Collects the method, URL, query parameters, headers and several kinds of body parameters in
 * concurrent maps, and createRequest turns them into an OkHttp Request. The URL is normalised when
 * set and gets its query parameters appended at build time. The body's shape is chosen from which
 * parameter maps are filled. HttpClientManager calls createRequest and then setCall, after which
 * cancel and isCanceled act on that Call.
 */
package app.http2;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.AppLogger;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import progress.ProgressRequestBody;

/**
 * http 要求合い 届け、要求する者
 */
public class RequestBuilder {

    private static final String TAG = "c";

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every add method drops a pair
     * when either side is null. Its iteration order is unspecified, so parameters and parts in the
     * built request do not follow insertion order.
     */
    private ConcurrentHashMap<String, String> urlParams;
    private ConcurrentHashMap<String, String> headers;
    private ConcurrentHashMap<String, String> bodyParams;  // post で利用
    private ConcurrentHashMap<String, String> formParams;
    private ConcurrentHashMap<String, File> fileParams;
    private ConcurrentHashMap<String, byte[]> byteParams;

    private String method = null;
    private String url = "";
    /**
     * One Request.Builder is reused for every createRequest call, so the URL, headers and any POST
     * body set earlier stay on it until overwritten.
     */
    private Request.Builder requestBuilder;
    /**
     * Set by HttpClientManager once a Call exists. Before that it is null, so cancel does nothing
     * and isCanceled returns false.
     */
    private Call call = null;

    private Object tag = null;

    // for cache etc
    private Context context;

    private ProgressRequestBody.ProgressListener listener;

    public RequestBuilder() {
        urlParams = new ConcurrentHashMap<>();
        headers = new ConcurrentHashMap<>();
        bodyParams = new ConcurrentHashMap<>();
        formParams = new ConcurrentHashMap<>();
        fileParams = new ConcurrentHashMap<>();
        byteParams = new ConcurrentHashMap<>();
        requestBuilder = new Request.Builder();
    }

    /**
     * @param method
     */
    public RequestBuilder(String method) {
        this(method, null);
    }

    /**
     * @param method
     * @param url
     */
    public RequestBuilder(String method, String url) {
        this(method, url, null);
    }

    /**
     * @param method
     * @param url
     * @param headers
     */
    public RequestBuilder(String method, String url, Map<String, String> headers) {
        this(method, url, headers, null);
    }

    /**
     * @param method
     * @param url
     * @param headers
     * @param bodyParams
     */
    public RequestBuilder(String method, String url, Map<String, String> headers, Map<String, String> bodyParams) {
        this();

        // Only GET or POST is kept, in any case and with surrounding spaces; the string is stored
        // as given and trimmed again in createRequest. Anything else leaves method null, so
        // createRequest picks GET or POST from whether body parameters exist.
        if ((method != null) && (method.length() > 0) &&
                (method.trim().equalsIgnoreCase("GET") || method.trim().equalsIgnoreCase("POST"))) {
            this.method = method;
        }

        // setUrl stores an empty string when the URL cannot be parsed.
        if ((url != null) && (url.length() > 0)) {
            setUrl(url);
        }

        if ((headers != null) && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                addHeader(entry.getKey(), entry.getValue());
            }
        }

        if ((bodyParams != null) && !bodyParams.isEmpty()) {
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                addBodyParam(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * progress support
     *
     * @param body
     * @return
     */
    private RequestBody wrapBody(RequestBody body) {
        // Every non-empty POST body goes through ProgressRequestBody with the current listener;
        // only the empty-body case is posted unwrapped.
        return new ProgressRequestBody(body, listener);
    }

    private Request buildGet() {
        return requestBuilder.build();
    }

    private Request buildPost() {
        // The body shape depends on which maps are filled. No parameters gives an empty
        // octet-stream body, exactly one filled kind gets its own shape, and any mix becomes one
        // multipart form.
        if (hasNoParams()) {
            requestBuilder.post(RequestBody.create(MediaType.parse("application/octet-stream"), ""));
        } else if (!bodyParams.isEmpty() && formParams.isEmpty() && fileParams.isEmpty() && byteParams.isEmpty()) {
            // Only bodyParams filled: sent as a URL-encoded form, one field per entry.
            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            requestBuilder.post(wrapBody(builder.build()));
        } else if (bodyParams.isEmpty() && !formParams.isEmpty() && fileParams.isEmpty() && byteParams.isEmpty()) {
            // With several form params, each becomes a multipart text field. With exactly one, its
            // key is parsed as the media type and its value is the raw body, so
            // addFormParam("application/json", "{}") posts {} as JSON.
            if (formParams.size() > 1) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                requestBuilder.post(wrapBody(builder.build()));
            } else {
                // Runs once, because the map holds a single entry.
                for (Iterator<Map.Entry<String, String>> values = formParams.entrySet().iterator(); values.hasNext(); ) {
                    Map.Entry<String, String> v = values.next();

                    requestBuilder.post(wrapBody(RequestBody.create(MediaType.parse(v.getKey()), v.getValue())));
                }
            }
        } else if (bodyParams.isEmpty() && formParams.isEmpty() && !fileParams.isEmpty() && byteParams.isEmpty()) {
            // Several files become multipart parts named by their keys, each using the file's own
            // name as filename. A single file is posted as the whole raw octet-stream body, and
            // its key is unused.
            if (fileParams.size() > 1) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                    File file = (File) entry.getValue();
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }

                requestBuilder.post(wrapBody(builder.build()));
            } else {
                for (Iterator<Map.Entry<String, File>> it = fileParams.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, File> v = it.next();
                    requestBuilder.post(wrapBody(RequestBody.create(MediaType.parse("application/octet-stream"), v.getValue())));
                }
            }
        } else if (bodyParams.isEmpty() && formParams.isEmpty() && fileParams.isEmpty() && !byteParams.isEmpty()) {
            // Byte arrays follow the file case, except that the map key serves as both part name
            // and filename.
            if (byteParams.size() > 1) {
                MultipartBody.Builder builder = new MultipartBody.Builder();
                builder.setType(MultipartBody.FORM);

                for (Map.Entry<String, byte[]> entry : byteParams.entrySet()) {
                    final String key = entry.getKey();
                    final byte[] data = entry.getValue();
                    builder.addFormDataPart(entry.getKey(), key, RequestBody.create(MediaType.parse("application/octet-stream"), data));
                }

                requestBuilder.post(wrapBody(builder.build()));
            } else {
                for (Iterator<Map.Entry<String, byte[]>> values = byteParams.entrySet().iterator(); values.hasNext(); ) {
                    Map.Entry<String, byte[]> entry = values.next();

                    requestBuilder.post(wrapBody(RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue())));
                }
            }
        } else {
            // Mixed kinds are combined into one multipart body, where each bodyParam becomes its
            // own form-data part.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            // Parts are added in fixed groups: body, form, file, then byte parameters. Unlike the
            // single-kind case, a lone form param here becomes a text field rather than a media
            // type and body.
            bodyBuilder.setType(MultipartBody.FORM);

            if (!bodyParams.isEmpty()) {
                for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            if (!formParams.isEmpty()) {
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }

            if (!fileParams.isEmpty()) {
                for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                    final File file = (File) entry.getValue();
                    bodyBuilder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
                }
            }

            if (!byteParams.isEmpty()) {
                for (Map.Entry<String, byte[]> entry : byteParams.entrySet()) {
                    final String key = entry.getKey();
                    final byte[] data = entry.getValue();
                    bodyBuilder.addFormDataPart(entry.getKey(), key, RequestBody.create(MediaType.parse("application/octet-stream"), data));
                }
            }

            requestBuilder.post(wrapBody(bodyBuilder.build()));
        }

        return requestBuilder.build();
    }

    private Headers buildHeaders() {
        // The map is read only at build time, so headers added later need another createRequest to
        // take effect.
        return Headers.of(headers);
    }

    private String buildUrl() {
        String result = url;

        if (urlParams == null || urlParams.isEmpty()) {
            // この条件の場合は、urlを値が加工されないのでそのまま返す。
            return result;
        }

        // urlにqueryParamsを加える処理を入れる
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return result;
        }

        HttpUrl.Builder builder = httpUrl.newBuilder();

        for (Map.Entry<String, String> entry : urlParams.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build().toString();
    }

    private boolean hasNoParams() {
        // Query parameters and headers do not count. Only the four body maps decide between an
        // empty and a filled POST body and, when no method is set, between GET and POST.
        return bodyParams.isEmpty() && formParams.isEmpty()
                && fileParams.isEmpty() && byteParams.isEmpty();
    }

    /**
     * octet-stream argument
     *
     * @param name
     * @param value
     */
    public void putBytes(String name, byte[] value) {
        // The array is stored by reference, so changes made before createRequest show up in the
        // body. A later value under the same name replaces the earlier one.
        if ((name != null) && (value != null)) {
            byteParams.put(name, value);
        }
    }

    public void addBodyParam(String name, String value) {
        if ((name != null) && (value != null)) {
            bodyParams.put(name, value);
        }
    }

    public void addHeader(String name, String value) {
        if ((name != null) && (value != null)) {
            headers.put(name, value);
        }
    }

    public void addFormParam(String name, String value) {
        if ((name != null) && (value != null)) {
            formParams.put(name, value);
        }
    }

    public void addQueryParam(String name, String value) {
        if ((name != null) && (value != null)) {
            urlParams.put(name, value);
        }
    }

    /**
     * Each call rebuilds the URL and headers on the shared Request.Builder. With an explicit GET,
     * body parameters are ignored; with no method, any body parameter turns the request into a
     * POST. A URL left empty by setUrl is rejected by OkHttp here, and enqueue reports that
     * through onFailure.
     */
    protected Request createRequest() {
        requestBuilder.url(buildUrl());
        requestBuilder.headers(buildHeaders());

        if (method != null) {
            if (method.trim().equalsIgnoreCase("GET")) {
                return buildGet();
            } else if (method.trim().equalsIgnoreCase("POST")) {
                return buildPost();
            }
        }

        // パラメータがある場合は POST そうでない場合は GET
        return hasNoParams() ? buildGet() : buildPost();
    }

    /**
     * Takes effect only once HttpClientManager has attached a Call; before that it does nothing.
     */
    public void cancel() {
        if (call != null) {
            AppLogger.INSTANCE.debug(TAG, "Cancel in HttpRequest :　" + url);
            call.cancel();
        }
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCanceled() {
        if (call != null) {
            return call.isCanceled();
        }
        return false;
    }

    /**
     * This and the other map getters return the live maps, not copies, so changes through them
     * affect the next createRequest.
     */
    public ConcurrentHashMap getBodyParams() {
        return bodyParams;
    }

    public ConcurrentHashMap getHeaders() {
        return headers;
    }

    public ConcurrentHashMap<String, String> getFormParams() {
        return formParams;
    }

    public ConcurrentHashMap getQueryParams() {
        return urlParams;
    }

    public void setCall(Call request) {
        this.call = request;
    }

    public void setContext(Context context) {
        // Also adds the header RFBP with the value enable. The stored Context is what
        // prepareCallback requires before registering a download cache path.
        addHeader("RFBP","enable");
        this.context = context;
    }

    /**
     * Stores OkHttp's normalised form of the URL. If parsing returns null or throws, an empty
     * string is stored instead.
     */
    public void setUrl(String url) {
        HttpUrl httpUrl = null;

        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (httpUrl == null) {
            this.url = "";
        } else {
            this.url = httpUrl.toString();
        }
    }
}

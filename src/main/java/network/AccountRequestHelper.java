package network;

import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.account.open.AccountSdkFacade;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import app.http2.HttpClientManager;
import app.http2.RequestBuilder;

/**
 * The account SDK's request helper: the account hosts and paths, the common parameters every
 * account request carries, and the signature that is added to them.
 */
public final class AccountRequestHelper {

    public static final String RELEASE_URL = "https://api.account.renvozo.com";
    public static final String RELEASE_URL_1 = "https://api1.account.renvozo.com";
    public static final String RELEASE_URL_2 = "https://api2.account.renvozo.com";
    public static final String TEST_URL = "https://preapi.account.renvozo.com";
    public static final String TEST_URL_1 = "https://preapi1.account.renvozo.com";
    public static final String TEST_URL_2 = "https://preapi2.account.renvozo.com";
    public static final String API_PATH = "/open/access_token.json";
    public static final String REFRESH_TOKEN_PATH = "/oauth/access_token.json";
    public static final String captchaPath = "/captcha/show.json";

    private AccountRequestHelper() {
    }

    public static HttpClientManager getHttpClient() {
        return HttpClientManager.getInstance();
    }

    public static HttpClientManager getInstance() {
        return getHttpClient();
    }

    public static HttpClientManager getClient() {
        return getHttpClient();
    }

    /** The parameters every account request carries, for the SDK's own client id. */
    public static HashMap<String, String> getCommonParams() {
        return getCommonParams(AccountSdkFacade.getClientId());
    }

    public static HashMap<String, String> getCommonParams(String clientId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_id", clientId == null ? "" : clientId);
        params.put("version", String.valueOf(AccountSdkFacade.getSdkVersion()));
        params.put("client_os", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("client_model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("client_language", Locale.getDefault().toString());
        params.put("local_time", String.valueOf(System.currentTimeMillis()));
        return params;
    }

    public static HashMap<String, String> commonParams() {
        return getCommonParams();
    }

    public static HashMap<String, String> createCommonParams(String clientId) {
        return getCommonParams(clientId);
    }

    public static HashMap<String, String> getClientCommonParams(String clientId) {
        return getCommonParams(clientId);
    }

    public static String buildAccessTokenHeader(String accessToken) {
        return TextUtils.isEmpty(accessToken) ? "" : accessToken;
    }

    /**
     * Adds sig_time and sig to params: a SHA-256 over the path, the sorted values and the time,
     * so the server can tell that the values were sent as signed.
     */
    public static void signParams(String url, String accessToken, Map<String, String> params, boolean inBody) {
        if (params == null) {
            return;
        }
        params.remove("sig");
        params.put("sig_time", String.valueOf(System.currentTimeMillis()));
        params.put("sig", sign(url, params));
    }

    public static void signRequest(String url, String accessToken, Map<String, String> params, boolean inBody) {
        signParams(url, accessToken, params, inBody);
    }

    public static void sendRequest(String url, String accessToken, Map<String, String> params, boolean inBody) {
        signParams(url, accessToken, params, inBody);
    }

    public static void sendSignedRequest(String url, String accessToken, Map<String, String> params, boolean inBody) {
        signParams(url, accessToken, params, inBody);
    }

    /** Returns url with sig_time and sig appended, signed over the JSON body. */
    public static String signUrl(String url, String accessToken, String body, boolean inBody) {
        Map<String, String> params = new HashMap<>();
        params.put("body", body == null ? "" : body);
        signParams(url, accessToken, params, inBody);
        return url + (url.contains("?") ? "&" : "?") + "sig_time=" + params.get("sig_time") + "&sig=" + params.get("sig");
    }

    /** Signs params and puts them in the request's form, with the access token header. */
    public static void prepareRequest(RequestBuilder request, boolean inBody, String accessToken,
                                      Map<String, String> params, boolean signInBody) {
        signParams(request.getUrl(), accessToken, params, signInBody);
        if (!TextUtils.isEmpty(accessToken)) {
            request.addHeader("Access-Token", accessToken);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addFormParam(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    public static void applyCommonParams(RequestBuilder request, boolean inBody, String accessToken,
                                         Map<String, String> params, boolean signInBody) {
        prepareRequest(request, inBody, accessToken, params, signInBody);
    }

    private static String sign(String url, Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        String path = url == null ? "" : url.replaceFirst("^[a-z]+://[^/]*", "");
        text.append(path);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getValue() == null ? "" : entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

package app.systemprops;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.InitOptions;
import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;
import com.renvozo.pushkit.sdk.info.TokenInfo;
import com.talralor.genme.net.BackendHost;

import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jalbelia.PushStatistics;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The push SDK's engine, on the push work thread: fetches the client's channel config from the
 * push server, starts the channels, binds each channel's token (with the GID, uid, language and
 * country) and reports pushes that arrived or were clicked.
 */
public final class PushController {
    static final String HOST = "https://push.example";
    private static volatile PushController instance;
    private final Handler handler = new Handler(PushEnv.getWorkThread().getLooper());
    private final PushStatistics statistics = new PushStatistics();
    private final PushChannelProxy proxy = new PushChannelProxy();
    private final Set<String> seenPushIds = new LinkedHashSet<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new CommonParamsInterceptor())
            .addInterceptor(BackendHost.INSTANCE)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    private PushController() {
    }

    public static PushController getInstance() {
        if (instance == null) {
            synchronized (PushController.class) {
                if (instance == null) {
                    instance = new PushController();
                }
            }
        }
        return instance;
    }

    public static void initContext(Context context) {
        if (context != null) {
            PushEnv.appContext = context.getApplicationContext();
        }
    }

    public static String getLanguage(Context context) {
        String lang = PushConfig.getInstance().getBindAppLang();
        return TextUtils.isEmpty(lang) ? Locale.getDefault().getLanguage() : lang;
    }

    public static String getCountry(Context context) {
        String country = PushConfig.getInstance().getBindCountry();
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country;
    }

    /** An id of this install, made once. */
    public static String getStamp(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("pushkit", Context.MODE_PRIVATE);
        String stamp = prefs.getString("stamp", null);
        if (stamp == null) {
            stamp = UUID.randomUUID().toString();
            prefs.edit().putString("stamp", stamp).apply();
        }
        return stamp;
    }

    public static void showNewNotification(boolean show) {
        PushConfig.getInstance().setShowNewNotification(show ? 1 : 0);
    }

    public Handler getHandler() {
        return handler;
    }

    public PushStatistics getStatistics() {
        return statistics;
    }

    public void initPush(InitOptions options, boolean isLogout) {
        PushConfig config = PushConfig.getInstance();
        config.setDebug(options.isShowLog() || options.isOpenTest());
        config.setBindGid(options.getGid());
        config.setSource(options.getFlavor());
        if (isLogout) {
            config.setUid(0L);
        }
        handler.post(() -> {
            refreshServerConfig();
            requestToken(null);
        });
    }

    private void refreshServerConfig() {
        JSONObject reply = call(new Request.Builder().url(HOST + "/push/config").get());
        if (reply != null) {
            PushConfig.getInstance().setServerConfig(reply.optString("client_channels"), reply.optString("strategy_channels"),
                    reply.optInt("combine", 0), reply.optInt("show_new_notification", 1));
        }
    }

    /** Starts the given channels (all configured ones for null); their tokens come back to the receiver. */
    public void requestToken(PushChannel[] channels) {
        handler.post(() -> {
            PushConfig.getInstance().takeLocaleChanged();
            proxy.initChannels(channels == null ? PushConfig.getPushChannels() : channels);
        });
    }

    /** A channel's new token is bound with the push server; null drops the tokens and asks again. */
    public void setToken(TokenInfo token) {
        if (token == null) {
            PushConfig.getInstance().clearTokens();
            requestToken(null);
            return;
        }
        PushConfig.getInstance().setPendingTokenInfo(token);
        handler.post(() -> bind(token));
    }

    private void bind(TokenInfo token) {
        PushConfig config = PushConfig.getInstance();
        FormBody body = new FormBody.Builder()
                .add("channel", String.valueOf(token.pushChannel.getPushChannelId()))
                .add("token", token.deviceToken)
                .add("force_uid", String.valueOf(config.takeForceBindUid()))
                .build();
        if (call(PushHeaders.buildVersionHeader().url(HOST + "/push/bind").post(body)) != null) {
            config.setTokenInfo(token);
            config.setLastBindTime(System.currentTimeMillis());
        }
    }

    /** Binds again every token there is, e.g. after the GID, uid, language or country changed. */
    public void refreshBinding() {
        for (PushChannel channel : PushConfig.getPushChannels()) {
            TokenInfo token = PushConfig.getInstance().getTokenInfo(channel);
            if (token != null) {
                handler.post(() -> bind(token));
            }
        }
    }

    public void refreshConfig() {
        handler.post(this::refreshServerConfig);
        refreshBinding();
    }

    public void clearBinding() {
        handler.post(() -> call(PushHeaders.buildVersionHeader().url(HOST + "/push/unbind").post(new FormBody.Builder().build())));
    }

    /** Binds the tokens that were received while the network was down. */
    public void onNetworkConnected() {
        for (PushChannel channel : PushChannel.values()) {
            TokenInfo pending = PushConfig.getInstance().getPendingTokenInfo(channel.getPushChannelId());
            if (pending != null) {
                handler.post(() -> bind(pending));
            }
        }
    }

    public void onTokenTimeout() {
        requestToken(null);
    }

    public void releaseLazyInit(PushChannel channel) {
        handler.post(() -> proxy.releaseLazyInit(channel));
    }

    public void turnOnChannels(PushChannel[] channels) {
        handler.post(() -> proxy.turnOnChannels(channels));
    }

    public void turnOffChannels(PushChannel[] channels) {
        handler.post(() -> proxy.turnOffChannels(channels));
    }

    public void switchChannel(PushChannel[] channels) {
        turnOffChannels(PushConfig.getPushChannels());
        requestToken(channels);
    }

    public boolean requestNotificationPermission() {
        return proxy.requestNotificationPermission(PushEnv.appContext);
    }

    public void clearNotification() {
        proxy.clearNotifications();
        NotificationManager manager = (NotificationManager) PushEnv.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    /** False for a push id seen before in this process. */
    public synchronized boolean checkNewPush(String pushId) {
        if (TextUtils.isEmpty(pushId)) {
            return true;
        }
        if (!seenPushIds.add(pushId)) {
            return false;
        }
        if (seenPushIds.size() > 100) {
            seenPushIds.remove(seenPushIds.iterator().next());
        }
        return true;
    }

    public void reportArrival(PushInfo pushInfo) {
        report("/push/arrival", pushInfo, null);
    }

    public void reportMsgClick(PushInfo pushInfo, PushChannel channel) {
        report("/push/click", pushInfo, channel);
    }

    private void report(String path, PushInfo pushInfo, PushChannel channel) {
        if (pushInfo == null || TextUtils.isEmpty(pushInfo.id)) {
            return;
        }
        FormBody body = new FormBody.Builder()
                .add("id", pushInfo.id)
                .add("channel", channel == null ? "" : String.valueOf(channel.getPushChannelId()))
                .build();
        handler.post(() -> call(PushHeaders.buildVersionHeader().url(HOST + path).post(body)));
    }

    /** The reply's JSON on HTTP 200, else null. */
    private JSONObject call(Request.Builder request) {
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.code() != 200 || response.body() == null) {
                ConfigReader.getLogger().warn("push server answered " + response.code());
                return null;
            }
            String text = response.body().string();
            return new JSONObject(TextUtils.isEmpty(text) ? "{}" : text);
        } catch (Exception e) {
            ConfigReader.getLogger().warnWithCause("push server call failed", e);
            return null;
        }
    }
}

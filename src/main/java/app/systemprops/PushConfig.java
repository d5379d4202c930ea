package app.systemprops;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.TokenInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The push SDK's stored state: the options it was started with, the channels and modes the push
 * server configured, the tokens of each channel and what was last bound to them (GID, uid,
 * language, country).
 */
public final class PushConfig {
    public static final String sdkVersion = "3.0.0";
    private static final PushConfig INSTANCE = new PushConfig();
    private final Map<Integer, TokenInfo> pendingTokens = new ConcurrentHashMap<>();
    private volatile boolean debug;
    private volatile boolean localeChanged;
    private volatile boolean forceBindUid;

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return PushEnv.appContext.getSharedPreferences("pushkit", Context.MODE_PRIVATE);
    }

    /** The channels the push server configured for this client, e.g. "4,5". */
    public static PushChannel[] getPushChannels() {
        List<PushChannel> channels = new ArrayList<>();
        for (String id : getInstance().getClientChannels().split(",")) {
            if (!TextUtils.isEmpty(id.trim())) {
                PushChannel channel = PushChannel.getPushChannel(Integer.parseInt(id.trim()));
                if (channel != PushChannel.NONE) {
                    channels.add(channel);
                }
            }
        }
        return channels.toArray(new PushChannel[0]);
    }

    void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDebuggable() {
        return debug;
    }

    void setServerConfig(String clientChannels, String strategyChannels, int combine, int showNewNotification) {
        prefs().edit().putString("client_channels", clientChannels).putString("strategy_channels", strategyChannels)
                .putInt("combine", combine).putInt("show_new_notification", showNewNotification).apply();
    }

    public String getClientChannels() {
        return PushEnv.appContext == null ? "" : prefs().getString("client_channels", "");
    }

    /** Whether the server's strategy lets this channel start right away. */
    public boolean isStrategyChannel(PushChannel channel) {
        for (String id : prefs().getString("strategy_channels", "").split(",")) {
            if (id.trim().equals(String.valueOf(channel.getPushChannelId()))) {
                return true;
            }
        }
        return false;
    }

    /** 0 single-channel mode, 1 combine mode, -1 push turned off. */
    public int getCombine() {
        return prefs().getInt("combine", 0);
    }

    public int getShowNewNotification() {
        return prefs().getInt("show_new_notification", 1);
    }

    void setShowNewNotification(int show) {
        prefs().edit().putInt("show_new_notification", show).apply();
    }

    /** Stores the notification switch; true when it differs from the one stored before. */
    public boolean isNotificationSwitchChanged(int current) {
        int old = prefs().getInt("notification_switch", -1);
        prefs().edit().putInt("notification_switch", current).apply();
        return old != -1 && old != current;
    }

    void setSource(String source) {
        prefs().edit().putString("source", source).apply();
    }

    public String getSource() {
        return prefs().getString("source", "");
    }

    public String getGnum() {
        return prefs().getString("bind_gid", "");
    }

    public void setBindGid(String gid) {
        prefs().edit().putString("bind_gid", gid).apply();
    }

    public long getUid() {
        return prefs().getLong("uid", 0L);
    }

    public void setUid(long uid) {
        prefs().edit().putLong("uid", uid).apply();
    }

    public void setForceBindUid(boolean force) {
        forceBindUid = force;
    }

    boolean takeForceBindUid() {
        boolean force = forceBindUid;
        forceBindUid = false;
        return force;
    }

    public String getBindAppLang() {
        return prefs().getString("bind_app_lang", null);
    }

    public void setBindAppLang(String lang) {
        prefs().edit().putString("bind_app_lang", lang).apply();
    }

    public String getBindCountry() {
        return prefs().getString("bind_country", null);
    }

    public void setBindCountry(String country) {
        prefs().edit().putString("bind_country", country).apply();
    }

    public long getLastBindTime() {
        return prefs().getLong("last_bind", 0L);
    }

    void setLastBindTime(long time) {
        prefs().edit().putLong("last_bind", time).apply();
    }

    public void setLocaleChanged(boolean changed) {
        localeChanged = changed;
    }

    boolean takeLocaleChanged() {
        boolean changed = localeChanged;
        localeChanged = false;
        return changed;
    }

    public TokenInfo getTokenInfo(PushChannel channel) {
        return channel == null ? null : getTokenInfo(channel.getPushChannelId());
    }

    public TokenInfo getTokenInfo(int channelId) {
        String token = prefs().getString("token_" + channelId, null);
        return TextUtils.isEmpty(token) ? null : new TokenInfo(PushChannel.getPushChannel(channelId), token);
    }

    void setTokenInfo(TokenInfo info) {
        prefs().edit().putString("token_" + info.pushChannel.getPushChannelId(), info.deviceToken).apply();
        pendingTokens.remove(info.pushChannel.getPushChannelId());
    }

    void clearTokens() {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith("token_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /** A token received but not yet bound with the push server. */
    public TokenInfo getPendingTokenInfo(int channelId) {
        return pendingTokens.get(channelId);
    }

    void setPendingTokenInfo(TokenInfo info) {
        pendingTokens.put(info.pushChannel.getPushChannelId(), info);
    }

    /** True once some channel's token was bound with the push server. */
    public boolean isTokenReady() {
        for (PushChannel channel : getPushChannels()) {
            if (getTokenInfo(channel) != null) {
                return true;
            }
        }
        return false;
    }
}

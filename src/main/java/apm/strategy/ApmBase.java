/*
 * Entry point for the APM uploader. The static init methods record the Application context once,
 * pass the base-disabled and GDPR flags to ApmEnvironment, and can cache validated credentials in
 * AppConfig. Builder creates the concrete ApmUploader and stores it as the static instance that
 * tryUpload flushes when the device is online. Subclasses supply flush and the byte-array uploads.
 * The JSON helpers serialize their input and delegate to those uploads.
 */
package apm.strategy;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renvozo.library.optimus.apm.ConnectStateReceiver;
import com.renvozo.library.optimus.apm.File.UploadResultCache;
import com.renvozo.library.optimus.apm.File.Attachment;

import java.util.List;
import java.util.concurrent.ExecutorService;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import puff.provider.UploadCallback;
import apm.util.ApmExecutors;
import apm.util.ApmLogger;
import apm.util.NetworkUtils;

public abstract class ApmBase {
    protected UploadResultCache uploadResultCache = new UploadResultCache();
    protected UploadCallback listener;
    protected UploadConfig config;
    /**
     * Changed only through setConnectStateEnabled. It becomes true only after a non-null context
     * is given.
     */
    protected boolean connectStateEnabled = false;
    protected boolean enabled = true;
    @Deprecated
    private static ApmBase instance;
    /**
     * Written at most once, under the class lock in doInit. It stays null until an init method
     * runs with a non-null Application.
     */
    private static volatile Context appContext;

    /**
     * 返回Application上下文
     */
    public static Context getContext() {
        return appContext;
    }

    public static void init(@NotNull Application application) {
        // Passing null leaves ApmEnvironment's base-disabled flag as it already is.
        init(application, null);
    }

    public static void init(@NotNull Application application, Boolean baseDisabled) {
        doInit(application, baseDisabled, false);
    }

    /**
     * 初始化默认配置项，相比initWithConfig少了GDPR判断。
     *
     * @param application 全局上下文
     * @param appKey      应用key
     * @param password    密码
     * @param rsaKey      RSA密钥
     * @param version     APM版本号
     */
    public static void initWithKeys(@NotNull Application application,
                                    Boolean baseDisabled,
                                    @NonNull String appKey,
                                    @NonNull String password,
                                    @NonNull String rsaKey,
                                    int version, String channel, int versionCode) {
        // Same as initWithConfig with the GDPR check turned off.
        initWithConfig(application, baseDisabled, false,
                appKey, password, rsaKey,
                version, channel, versionCode);
    }

    public static void doInit(@NotNull Application application,
                              Boolean baseDisabled,
                              boolean gdprEnabled) {
        // With a null Application the whole call does nothing, so getContext keeps returning null.
        if (application != null) {
            // Double-checked locking: the first Application stored wins, and later calls never
            // replace it.
            if (appContext == null) {
                synchronized (ApmBase.class) {
                    if (appContext == null) {
                        appContext = application;
                    }
                }
            }
            // The context is stored first because setBaseDisabled immediately toggles the network
            // listener using getContext. A null flag keeps the current setting.
            if (baseDisabled != null) {
                ApmEnvironment.setBaseDisabled(baseDisabled);
            }
            // initBase acts only on its first call, so the gdprEnabled value of later init calls
            // is ignored there.
            ApmEnvironment.initBase(application, gdprEnabled);
        }
    }

    public static void initWithConfig(@NotNull Application application,
                                      Boolean baseDisabled,
                                      boolean gdprEnabled,
                                      @NonNull String appKey,
                                      @NonNull String password,
                                      @NonNull String rsaKey,
                                      int version, String channel, int versionCode) {
        // The environment is set up before validation, so it is initialized even when the
        // arguments below are rejected.
        doInit(application, baseDisabled, gdprEnabled);
        if (TextUtils.isEmpty(appKey) ||
                TextUtils.isEmpty(rsaKey) ||
                TextUtils.isEmpty(password) ||
                version == 0
        ) {
            // appKey and rsaKey appear as given. The password is shown as is only when it is
            // empty; otherwise it is written as ***.
            throw new IllegalArgumentException("argument is invalid!, 1="
                    + appKey + ",2=" + rsaKey + ",3=" + (TextUtils.isEmpty(password) ? password : "***")
                    + ",4=" + version);
        }
        // channel and versionCode are optional: they only produce a warning and are cached anyway.
        // AppConfig.createConfig later refills them from package data when they are empty or 0.
        if (TextUtils.isEmpty(channel) || versionCode == 0) {
            ApmLogger.warn("argument is invalid, 5=" + channel + ",6=" + versionCode);
        }
        AppConfig.cacheConfig(appKey, password, rsaKey,
                version, channel, versionCode);
    }

    /**
     * 过滤掉 status 为 5 的实验
     */
    public static void setAbCodes(String json) {
        ApmEnvironment.setAbCodes(json);
    }

    public static void setMid(String mid) {
        // The value is stored as ApmEnvironment's gid.
        ApmEnvironment.setGid(mid);
    }

    public static boolean checkExecutor(ExecutorService executor) {
        // A null executor returns false without calling ApmExecutors.setExecutor.
        return executor != null && ApmExecutors.setExecutor(executor);
    }

    protected static void tryUpload() {
        // A flush needs all three conditions: an uploader built through Builder, a stored context,
        // and a connected network. Otherwise the call is a no-op.
        if (instance != null
                && getContext() != null
                && NetworkUtils.isNetworkConnected(getContext())
        ) {
            instance.flush();
        }
    }

    public UploadConfig getConfig() {
        return config;
    }

    public void setConnectStateEnabled(Context context, boolean connectStateEnabled) {
        // A null context returns before touching the flag.
        if (context == null) {
            return;
        }
        this.connectStateEnabled = connectStateEnabled;
        // Only true registers the receiver. Passing false clears the flag but unregisters nothing
        // here.
        if (connectStateEnabled) {
            ConnectStateReceiver.register(context.getApplicationContext());
        }
    }

    public abstract void flush();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract void uploadAsync(String key, byte[] payload, List<Attachment> attachments, UploadListener listener);

    public void uploadAsyncJson(String key, JSONObject json, List<Attachment> attachments, UploadListener listener) {
        // A null JSON object is sent as "{}". getBytes uses the platform default charset, which is
        // UTF-8 on Android.
        byte[] data = (json != null ? json : new JSONObject()).toString().getBytes();
        uploadAsync(key, data, attachments, listener);
    }

    public abstract ApmResponse uploadSync(String key, byte[] payload, List<Attachment> attachments, UploadListener listener);

    public ApmResponse uploadSyncJson(String key, JSONObject json, List<Attachment> attachments, UploadListener listener) {
        // Same serialization as uploadAsyncJson; returns whatever the subclass's uploadSync
        // returns.
        byte[] data = (json != null ? json : new JSONObject()).toString().getBytes();
        return uploadSync(key, data, attachments, listener);
    }

    public interface UploadListener {
        void onStart();

        void onProgress(int progress, int total);

        void onComplete(boolean updated, ApmResponse response);

        void onBatchDone(List<Attachment> batch);
    }

    public static class Builder {
        protected AppConfig listener;
        protected Application application;
        protected String appKey;
        protected String rsaKey;
        protected String password;
        protected UploadCallback uploadCallback;
        protected boolean autoCollect = false;
        protected boolean sendEnabled = true;
        protected boolean debugMode = false;

        public Builder(Application app) {
            application = app;
            // Calling init here guarantees the context and environment are set before build
            // creates the uploader.
            ApmBase.init(app);
        }

        public Builder setAutoCollect(boolean autoCollect) {
            this.autoCollect = autoCollect;
            return this;
        }

        public ApmBase build() {
            // The builder itself is handed to ApmUploader, which reads its fields. Build again
            // after changing a setting.
            ApmBase apm = new ApmUploader(application, this);
            instance = apm;
            return apm;
        }
    }

}

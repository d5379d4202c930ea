/*
 * Fetches effect strategies from a server, downloads and checks the model, resource and XPU files
 * they name, and answers path lookups for them, all through one process-wide instance. Almost
 * every change to shared state runs as a task on mSingleExecutor, a single thread, so whiteList,
 * callbackMap, progressMap and downloadingEffectName are only touched from that thread. Blocking
 * getters queue a task and wait on a ConditionVariable for its answer. File hashing and XPU
 * downloads run on mIOExecutor through doIOWork, which hands each result back to the single
 * thread. Because tasks run in submission order, API keys must be queued before init, and
 * setMTAIEffectBaseInfoModel before any strategy or model request.
 */
package com.renvozo.mtaimodelsdk;

import android.content.Context;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvozo.labdeviceinfo.LabDeviceMaker;
import com.renvozo.labdeviceinfo.LabDeviceModel;
import com.renvozo.mtaimodelsdk.constant.ErrorType;
import com.renvozo.mtaimodelsdk.model.MTAIAppInfoModel;
import com.renvozo.mtaimodelsdk.model.MTAIEffectBaseInfoModel;
import com.renvozo.mtaimodelsdk.model.MTAIEffectResult;
import com.renvozo.mtaimodelsdk.model.MTAIExtensionModel;
import com.renvozo.mtaimodelsdk.model.MTAIModelResult;
import com.renvozo.mtaimodelsdk.model.MTAIUrlModel;
import com.renvozo.mtaimodelsdk.model.MTAllEnvAkSkModel;
import com.renvozo.mtaimodelsdk.model.MTInnerModelPathModel;
import com.renvozo.mtaimodelsdk.model.apm.EventAIErrorInfo;
import com.renvozo.mtaimodelsdk.model.apm.EventFileClear;
import com.renvozo.mtaimodelsdk.model.apm.EventFileDownload;
import com.renvozo.mtaimodelsdk.model.apm.FileClear;
import com.renvozo.mtaimodelsdk.model.apm.FileDownload;
import com.renvozo.mtaimodelsdk.model.http.MTAIEffectResultItem;
import com.renvozo.mtaimodelsdk.model.http.MTXPUItem;
import com.renvozo.mtaimodelsdk.model.http.MTXPUResponse;
import com.tencent.mmkv.MMKV;

import callback.EffectResultCallback;
import callback.DownloadCallback;
import callback.ModelListener;
import callback.ResponseCallback;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipInputStream;

import modelcache.MTAIModelHttpManager;
import modelcache.MTAPMManager;
import app.modelcache.ModelCacheManager;

import environment.ApiEnvironment;
import cleanup.CleanPolicyPrefs;
import httpclient.HttpClientConfig;

import util.AigcApi;
import util.RequestLogInterceptor;
import util.AppLogger;
import util.ApiTokenGenerator;
import util.DownloadEntity;
import com.talralor.genme.utils.AppFileUtils;
import util.Md5Utils;
import util.OnLogPrintListener;
import util.OverlayManager;
import util.StringUtils;
import util.ZipUtils;

import network.NetworkUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class MTAIModelKit {
    Context context;
    /**
     * Key-value store named by spName, created in init; it holds urlType, lastGetTokenTime, token
     * and lastVersion, so it must exist before runnable, setDevEnv or needResetSp run.
     */
    private DownloadEntity spSdk;
    /**
     * Runs only the token refresh runnable; scheduledFuture keeps the one pending run so it can be
     * cancelled and replaced.
     */
    private ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scheduledFuture;
    private LabDeviceModel mDeviceModel;
    private MTAPMManager mMTAPMManager;
    private MTAllEnvAkSkModel mtAllEnvAkSkModel;
    private MTAIExtensionModel mtaiExtensionModel;
    /**
     * Built fresh by setupDefaultData from mtaiEffectBaseInfoModel; stays null until the first
     * strategy request after a base info model is set, and strategy requests stop early while it
     * is null.
     */
    MTAIAppInfoModel mAppInfoModel;
    MTAIEffectBaseInfoModel mtaiEffectBaseInfoModel;
    protected ModelCacheManager mCacheManager;
    /**
     * The serialising thread: state-changing public methods queue their work here, and callbacks
     * from the I/O pool are posted back here by doIOWork.
     */
    ExecutorService mSingleExecutor = Executors.newSingleThreadExecutor();
    /**
     * Five threads for blocking work: file MD5 checks in copyOrFetchModel and the XPU directory
     * scan and downloads in fetchXpuList.
     */
    private ExecutorService mIOExecutor = Executors.newFixedThreadPool(5);
    protected MTAIModelHttpManager mHttpManager;

    /**
     * 运行环境类型
     */
    public static final int TYPE_RELEASE = 0;
    /**
     * The three TYPE values are the values ApiEnvironment.current takes; setAkSk switches on them
     * to pick a key pair, and 0 is also the default when no urlType was stored.
     */
    public static final int TYPE_TEST = 1;
    public static final int TYPE_DEV = 2;

    /**
     * Set only as the last step of the first init task, so other tasks see false until the store,
     * cache manager and HTTP client all exist.
     */
    private AtomicBoolean hasInit = new AtomicBoolean(false);
    private final String spName = "sp_sdk_data";

    /**
     * Used as the cache manager name, as a folder under the app cache dir for downloads, and as
     * the shared preferences file name in getSpPaths_; init may replace it with the caller's tag.
     */
    private String tag = "MTAIModelKitCacheData";
    /**
     * Static root override for model files; when null, getDestRootPath falls back to the app files
     * dir plus models.
     */
    private static String path;
    /**
     * Maps a download URL to every callback waiting on it; copyOrFetchModel appends to an existing
     * list instead of starting a second download, and the cancel and pause tasks read the list
     * size to decide whether to stop the HTTP call.
     */
    Map<String, List<ResponseCallback<MTAIEffectResultItem>>> callbackMap = new HashMap<>();
    /**
     * Maps a URL to its download percent; fetchModel averages these over all URLs of an effect,
     * and entries already on disk are put at 100.
     */
    Map<String, Integer> progressMap = new HashMap<>();
    /**
     * Effect names with a download round in flight; fetchModel dispatches intermediate progress
     * only while the name is present and removes it when the round's counter reaches zero.
     */
    private Set<String> downloadingEffectName = new HashSet<>();
    private String apiKey = "", apiSecret = "";
    /**
     * Seven hours in milliseconds: 7 * 60 * 60 * 1000 = 25,200,000.
     */
    private final long tokenExpirationTime = 7 * 60 * 60 * 1000;
    /**
     * Applied to the request helper in init and in the refresh runnable; the runnable turns it off
     * when the server time request returns nothing.
     */
    private boolean needNetTime = false;
    /**
     * Token refresh. Example: a token stored two hours ago gives timeDelta 7,200,000 below
     * 25,200,000, so the stored token is reused and the next run is set five hours out; a missing
     * or older timestamp schedules the next run a full seven hours out and requests the server
     * time to build a new token.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Cancels any pending run so only one refresh stays scheduled even when init and
            // setDevEnv both schedule this runnable.
            if (scheduledFuture != null && !scheduledFuture.isDone()) {
                scheduledFuture.cancel(true);
            }
            Long lastGetTokenTime = spSdk.get("lastGetTokenTime", new TypeToken<Long>() {
            });
            // A token never stored reads as time 0, making timeDelta the current epoch time and
            // forcing the expired branch.
            long localLastGetTokenTime = lastGetTokenTime == null ? 0L : lastGetTokenTime;
            long timeDelta = System.currentTimeMillis() - localLastGetTokenTime;
            String token;
            // token未过期，设置新的到期任务
            if (timeDelta < tokenExpirationTime) {
                token = spSdk.get("token", new TypeToken<String>() {
                });
                mHttpManager.getRequestHelper().setToken(token);
                scheduledFuture = scheduledExecutorService.schedule(this, tokenExpirationTime - timeDelta, TimeUnit.MILLISECONDS);
            } else {
                scheduledFuture = scheduledExecutorService.schedule(this, tokenExpirationTime, TimeUnit.MILLISECONDS);
                // token已过期，先获取时间戳，再重新配置token
                getMTAIModelHttpManager().fetchNetTime("NetTime", new ModelListener() {
                    @Override
                    public void onResult(String result) {
                        // No server time: net-time mode is switched off on the request helper,
                        // while the rerun scheduled above still stays pending.
                        if (result == null || result.isEmpty()) {
                            needNetTime = false;
                            mHttpManager.getRequestHelper().setNeedNetTime(needNetTime);
                            return;
                        } else {
                            Long currentTimeMills = System.currentTimeMillis();
                            // The response text must be a plain decimal number; Long.valueOf
                            // throws NumberFormatException otherwise.
                            Long netTime = Long.valueOf(result);
                            // The token uses the server time so a wrong device clock does not
                            // affect it, while the stored fetch time uses the local clock so the
                            // expiry check above compares local times.
                            String token = ApiTokenGenerator.generateToken(apiKey, apiSecret, netTime);
                            mHttpManager.getRequestHelper().setToken(token);
                            // Storing is queued on the single thread, so the store is written from
                            // the same thread as the other spSdk writes.
                            mSingleExecutor.submit(new Runnable() {
                                @Override
                                public void run() {
                                    spSdk.put("lastGetTokenTime", currentTimeMills);
                                    spSdk.put("token", token);
                                }
                            });
                        }
                    }
                });
            }
        }
    };;

    /**
     * Set by setMTAIEffectBaseInfoModel and consumed at the start of the next strategy request,
     * which rebuilds device and app info through setupDefaultData.
     */
    private boolean isBaseInfoModelChange = false;
    /**
     * Counts retries of the full strategy request; shared by every call of
     * asyncFetchEffectStrategyByNameWithRetry and reset to 0 on success or after the last retry.
     */
    private int retryCount;

    /**
     * 效果名称白名单，不走下载流程
     */
    private Set<String> whiteList = new HashSet<>();
    /**
     * MD5 list of the current version, loaded by setAllModelMd5PlistOfCurrentVersion; while empty,
     * checkContainMd5 accepts every MD5.
     */
    private Set<String> mAllMd5OfCurrentVersion = new HashSet<>();
    /**
     * Temporary download folder, set on each copyOrFetchModel call; while still empty,
     * cancelDownload skips deleting temporary files.
     */
    public String downloadCacheDir = "";

    private Set<DownloadProgressListener> downloadProgressListeners = new HashSet<>();
    String primaryAppName;
    /**
     * Receives overall percent per effect name; dispatchProgress posts each call to the main
     * looper, so implementations run on the main thread.
     */
    public interface DownloadProgressListener {
        void onProgress(String effectName, int progress);
    }

    /**
     * Protected so subclasses can exist; setupDefaultData compares the runtime class name to
     * report TYPE_TEST for this class and TYPE_DEV for a subclass.
     */
    protected MTAIModelKit() {
    }

    /**
     * The holder class is initialised on the first call, and the JVM's class initialisation makes
     * the single instance creation happen once even with concurrent callers.
     */
    public static MTAIModelKit getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final MTAIModelKit INSTANCE = new MTAIModelKit();
    }

    /**
     * Compares the stored lastVersion marker with the constant and always leaves the constant
     * stored; returns true only when a different, non-empty marker was stored, so a first run
     * returns false and no device-model reset happens.
     */
    private boolean needResetSp() {
        String mapDate = spSdk.get("lastVersion", new TypeToken<String>() {
        });
        if (TextUtils.isEmpty(mapDate)) {
            spSdk.put("lastVersion", "1.1.8.33-overseas");
            return false;
        }
        if (mapDate.equals("1.1.8.33-overseas")) {
            return false;
        }
        spSdk.put("lastVersion", "1.1.8.33-overseas");
        return true;
    }

    /**
     * The cleanup listener turns each cleaned entry into a FileClear, reading its inner map's size
     * and lastuse_time values, and sends them as one batch to APM.
     */
    private void initCacheManager() {
        mCacheManager = new ModelCacheManager(context, tag);
        mCacheManager.setCleanupListener(new ModelCacheManager.CleanupListener() {
            @Override
            public void onCleaned(@NonNull Map<String, Map<String, String>> cleanMap) {
                // Nothing cleaned means no empty report is sent.
                if (cleanMap.size() == 0) {
                    return;
                }
                List<FileClear> fileClears = new ArrayList<>();
                for (String key : cleanMap.keySet()) {
                    FileClear fileClear = new FileClear();
                    fileClear.setId(key);
                    fileClear.setSize(cleanMap.get(key).get("size"));
                    fileClear.setLastuse_time(cleanMap.get(key).get("lastuse_time"));
                    fileClears.add(fileClear);
                }
                EventFileClear eventFileClear = new EventFileClear();
                eventFileClear.setFiles(fileClears);
                getMTAPMManager().reportFileClear(eventFileClear);
            }
        });
        MTAPMManager mtaPmManager = getMTAPMManager();
        // The APM manager gets the cache manager's switch string, so the cache manager must be
        // built first.
        mtaPmManager.setSwitchStr(mCacheManager.getSwitchStr());
    }

    /**
     * Builds the request helper with the key pair held at that moment and installs one shared
     * OkHttp client: response cache disabled, redirects followed, 20 s connect and 120 s read
     * timeouts.
     */
    private void initOkHttp() {
        mHttpManager = new MTAIModelHttpManager();
        mHttpManager.getRequestHelper().setApiKeyAndSecret(apiKey, apiSecret);
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .cache(null)
                .addInterceptor(new RequestLogInterceptor("OkHttpUtils", true))
                .connectTimeout(20000, TimeUnit.MILLISECONDS)
                .readTimeout(120000, TimeUnit.MILLISECONDS);
        // OverlayManager.configure() receives the builder before build() is called on it and the
        // result is stored.
        OverlayManager.configure(okHttpBuilder);
        HttpClientConfig.setOkHttpClient(okHttpBuilder.build());
    }

    /**
     * Returns at once; the work runs on the single thread. Empty keys make the task throw, but
     * submit keeps that exception in the discarded Future, so the caller sees nothing and hasInit
     * stays false. Repeat calls only refresh the context and net-time settings.
     */
    public void init(Context appContext, String tagForSp, String path) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (StringUtils.isEmpty(apiKey) || StringUtils.isEmpty(apiSecret)) {
                    throw new IllegalArgumentException("请在初始化前设置apiKey和apiSecret");
                }
                // The context is replaced on every call, even after the first init has finished.
                context = appContext;
                if (!hasInit()) {
                    if (!StringUtils.isEmpty(tagForSp)) {
                        // The default tag is refused so the caller's data stays separate from this
                        // SDK's own store name.
                        if (tagForSp.equals(tag)) {
                            throw new IllegalArgumentException("为避免sp数据互串，参数tagForSp不能给定\"MTAIModelKitCacheData\"");
                        }
                        tag = tagForSp;
                    }
                    if (!StringUtils.isEmpty(path)) {
                        MTAIModelKit.path = path;
                    }
                    MMKV.initialize(appContext);
                    // The store must exist before urlType is read and before anything that uses
                    // spSdk runs.
                    spSdk = new DownloadEntity(appContext, spName);
                    Integer env = spSdk.get("urlType", new TypeToken<Integer>() {
                    });
                    // With no stored value the release environment, 0, is used.
                    int envInt = env == null ? 0 : env;
                    ApiEnvironment.current = envInt;
                    initCacheManager();
                    initOkHttp();
                    // Marked last so hasInit answers false until the cache and HTTP managers
                    // exist.
                    hasInit.set(true);
                }
                // Runs on every init call and takes the needNetTime value current on the single
                // thread, so setNeedNetTime must be queued before init to apply here.
                mHttpManager.getRequestHelper().setNeedNetTime(needNetTime);
                if (needNetTime) {
                    // Delay 0 runs the refresh at once; with no stored token this leads straight
                    // to a server time request.
                    scheduledFuture = scheduledExecutorService.schedule(runnable, 0, TimeUnit.MILLISECONDS);
                }

            }
        });

    }

    /**
     * Writes into the dispatch kit's instance map, keyed by engine key.
     */
    protected void setEngineModelRootDir(String engineKey, String modelRootDir) {
        MTAIModelDispatchKit.getInstance().instanceMap.put(engineKey, modelRootDir);
    }

    /**
     * Only stores the flag; it reaches the request helper at the next init or in the refresh
     * runnable.
     */
    public void setNeedNetTime(boolean needNetTime) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.needNetTime = needNetTime;
            }
        });
    }

    /**
     * Whitelisted names skip downloads: asyncFetchModel reports progress 100 for them and
     * isReadyByEffectName_ returns true.
     */
    public void addEffectWhiteList(List<String> effectNameList) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                whiteList.addAll(effectNameList);
            }
        });
    }

    /**
     * Removes each name once; names not in the set are ignored.
     */
    public void removeEffectWhiteList(List<String> effectNameList) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < effectNameList.size(); i++) {
                    whiteList.remove(effectNameList.get(i));
                }
            }
        });
    }

    public void setLogEnable(boolean enable) {
        AigcApi.setLogEnabled(enable);
    }

    public void setOnLogPrintListener(OnLogPrintListener listener) {
        AppLogger.getInstance().setOnLogPrintListener(listener);
    }

    /**
     * Runs on the calling thread and only checks that a strategy is cached, not that its files
     * exist.
     */
    public boolean isContainEffectName(String effectName) {
        if (!hasInit()) {
            AppLogger.getInstance().debug("天枢未初始化完成");
            return false;
        }
        MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
        if (mtaiEffectResultItem != null) {
            return true;
        }
        return false;
    }

    /**
     * Blocks the caller until the queued check runs on the single thread; the finally block opens
     * the condition even when the check throws, and the result then stays false.
     */
    public boolean isReadyByEffectName(String effectName) {
        ConditionVariable conditionVariable = new ConditionVariable();
        boolean[] res = new boolean[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    res[0] = isReadyByEffectName_(effectName);
                } finally {
                    conditionVariable.open();
                }
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return res[0];
    }

    /**
     * Ready means whitelisted, or a cached strategy whose files pass checkAllModelValid and whose
     * built result has an empty message; building the result can also set the item's validity when
     * it was unset.
     */
    final boolean isReadyByEffectName_(String effectName) {
        if (!hasInit()) {
            AppLogger.getInstance().debug("天枢未初始化完成");
            return false;
        }
        if (whiteList.contains(effectName)) {
            return true;
        }
        MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
        if (mtaiEffectResultItem != null) {
            if (checkAllModelValid(mtaiEffectResultItem)) {
                return StringUtils.isEmpty(buildMTAIEffectResult(mtaiEffectResultItem).getMsg());
            }
            AppLogger.getInstance().debug("isReadyByEffectName checkAllModelValid 为false");
        }
        return false;
    }

    private int getDevEnv_() {
        return ApiEnvironment.current;
    }

    /**
     * When the environment changes, the new value is stored, cached strategies are cleared by a
     * task queued behind this one, and the stored token is dropped. The key pair is always
     * reselected and pushed to the request helper, even when the environment is unchanged.
     */
    public void setDevEnv(int devEnv) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                int env = ApiEnvironment.current;
                if (env != devEnv) {
                    ApiEnvironment.current = devEnv;
                    spSdk.put("urlType", devEnv);
                    clearResponseCache();
                    spSdk.remove("lastGetTokenTime");
                    spSdk.remove("token");
                }

                setAkSk();
                mHttpManager.getRequestHelper().setApiKeyAndSecret(apiKey, apiSecret);
                // The token was removed above, so the runnable finds no timestamp and fetches a
                // new token at once.
                if (needNetTime) {
                    scheduledFuture = scheduledExecutorService.schedule(runnable, 0, TimeUnit.MILLISECONDS);
                }
            }
        });
    }

    /**
     * Blocks until the single thread has run every earlier queued task, so a preceding setDevEnv
     * is already reflected.
     */
    public int getDevEnv() {
        ConditionVariable conditionVariable = new ConditionVariable();
        int[] res = new int[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                res[0] = MTAIModelKit.this.getDevEnv_();
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return res[0];
    }

    /**
     * Before init this does nothing. The full strategy request runs first because it builds
     * mAppInfoModel and mtaiExtensionModel through setupDefaultData, which fetchXpuList then
     * reads.
     */
    public void asyncFetchAllEffectStrategy(ModelListener listener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!hasInit()) {
                    return;
                }
                asyncFetchEffectStrategyByNameWithRetry(listener);
                fetchXpuList();
            }
        });
    }

    /**
     * Blocks and returns the names whose cached strategy has every parameter MD5 mapped to an
     * existing inner model path. Names with no cached strategy are left out, models with a null
     * parameter are ignored, and with no base info set the list comes back empty. Example: an
     * effect with two models, one of whose inner files is missing, is left out.
     */
    public List<String> filterNeedMigrateEffectNames(List<String> effectNames) {

        List<String> mtaiModelEngineKeys = new ArrayList();
        ConditionVariable conditionVariable = new ConditionVariable();
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (mtaiEffectBaseInfoModel == null) {
                    conditionVariable.open();
                    return;
                }
                // The app name is set on the inner path model before its path map is read below; a
                // primary app name, when given, is passed as well.
                if (TextUtils.isEmpty(primaryAppName)) {
                    MTInnerModelPathModel.getInstance().setAppName(mtaiEffectBaseInfoModel.getAppName());
                } else {
                    MTInnerModelPathModel.getInstance().setAppName(mtaiEffectBaseInfoModel.getAppName(), primaryAppName);
                }
                for (int i = 0; i < effectNames.size(); i++) {
                    MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectNames.get(i));

                    if (mtaiEffectResultItem == null) {
                        continue;
                    } else {
                        List<MTAIEffectResultItem.MTAIEffectResultModel> models = mtaiEffectResultItem.getModel();
                        boolean allExist = true;
                        for (int j = 0; j < models.size(); j++) {
                            MTAIEffectResultItem.MTAIEffectResultParameter param = models.get(j).getParameter();
                            if (param == null) {
                                continue;
                            }
                            String md5 = param.getMd5();
                            String innerModelPath = MTInnerModelPathModel.getInstance().getInnerModelPathMap().get(md5);
                            if (innerModelPath == null || !new File(innerModelPath).exists()) {
                                allExist = false;
                                break;
                            }
                        }
                        if (allExist) {
                            mtaiModelEngineKeys.add(effectNames.get(i));
                        }
                    }
                }
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return mtaiModelEngineKeys;

    }

    /**
     * Keeps the stored XPU path map only while its recorded version equals the app version,
     * otherwise clears it so stale entries are not served, then requests the XPU list. The success
     * path replaces the stored items, syncs files on the I/O pool, and then rebuilds the path map
     * on the single thread.
     */
    private void fetchXpuList() {
        if (getmCacheManager().getXpuVersionStr() != null && getmCacheManager().getXpuVersionStr().equals(mAppInfoModel.getAppVersion())) {
            getmCacheManager().getPathMap();
        } else {
            getmCacheManager().clearPathMap();
        }
        getMTAIModelHttpManager().fetchXpuList("fetchXPUList", null, mtaiExtensionModel, mDeviceModel, mAppInfoModel, new ResponseCallback<MTXPUResponse>() {

            @Override
            public void onSuccess(MTXPUResponse xpuResponse) {
                mSingleExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A null response or nonzero code leaves the stored items and files as
                        // they were.
                        if (xpuResponse == null || xpuResponse.getCode() != 0) {
                            return;
                        }
                        getmCacheManager().clearXpuItems();
                        for (int i = 0; i < xpuResponse.data.size(); i++) {
                            MTXPUItem mtaiModelItem = xpuResponse.data.get(i);
                            getmCacheManager().putXpuItem(mtaiModelItem.getDirname(), mtaiModelItem);
                        }
                        getmCacheManager().persistXpuItems();
                        List<MTXPUItem> xpuItemList = getmCacheManager().getXpuItemList();

                        if (xpuItemList != null) {
                            doIOWork(new Callable<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    // Directories directly under the root whose names are not
                                    // among the XPU keys are deleted.
                                    Set<String> xpuKeys = getmCacheManager().getXpuKeys();
                                    List<File> files = AppFileUtils.listFiles(getDestRootPath(), false);
                                    if (files != null) {
                                        for (int i = 0; i < files.size(); i++) {
                                            if (files.get(i).isDirectory()) {
                                                if (!xpuKeys.contains(files.get(i).getName())) {
                                                    AppFileUtils.deleteDir(files.get(i));
                                                    AigcApi.info("xpu: 文件夹" + files.get(i).getName() + "已删除");
                                                }
                                            }
                                        }
                                    }
                                    for (int i = 0; i < xpuItemList.size(); i++) {
                                        MTXPUItem mtxpuItem = xpuItemList.get(i);
                                        // Items without libraries skip downloading and validity
                                        // marking but are still stored again below.
                                        if (mtxpuItem.getLibraries() != null) {
                                            Set<String> xMd5Set = new HashSet<>();
                                            for (int j = 0; j < mtxpuItem.getLibraries().size(); j++) {
                                                String url = mtxpuItem.getLibraries().get(j);
                                                // The library's MD5 comes from its URL and is used
                                                // both as the stored file key and as the expected
                                                // archive hash in downloadXpu.
                                                String md5 = extractMd5FromUrl(url);
                                                xMd5Set.add(md5);
                                                String xpuFilePath = getmCacheManager().getXpuPath(mtxpuItem.getDirname(), md5);
                                                // A library with a recorded path that still exists
                                                // is not downloaded again.
                                                if (xpuFilePath != null && new File(xpuFilePath).exists()) {
                                                    continue;
                                                } else {
                                                    String downloadPath = downloadXpu(url, mtxpuItem.getDirname(), md5);
                                                    if (downloadPath == null) {
                                                        // The first failed library marks the item invalid
                                                        // and stops the item's remaining downloads; since
                                                        // validity is then set, the stale-file cleanup below
                                                        // is skipped for it.
                                                        mtxpuItem.setValid(false);
                                                        AigcApi.error("xpu: 文件 " + md5 + " 下载失败");
                                                        break;
                                                    } else {
                                                        AigcApi.info("xpu: 文件 " + md5 + " 下载成功");
                                                        getmCacheManager().putXpuFilePath(mtxpuItem.getDirname(), md5, downloadPath);
                                                        continue;
                                                    }
                                                }
                                            }
                                            // Validity still unset means no library failed in this
                                            // pass, so the item becomes valid and files in its
                                            // folder whose MD5 is not in this version's set are
                                            // removed.
                                            if (mtxpuItem.getValid() == null) {
                                                mtxpuItem.setValid(true);
                                                AigcApi.info("xpu: 当前版本的xpu MD5集合:" + new Gson().toJson(xMd5Set));
                                                getmCacheManager().deleteStaleFiles(mtxpuItem.getDirname(), xMd5Set);
                                            }
                                        }
                                        getmCacheManager().putXpuItem(mtxpuItem.getDirname(), mtxpuItem);
                                    }

                                    getmCacheManager().persistXpuFilePathMap();
                                    getmCacheManager().persistXpuItems();
                                    return true;
                                }
                            }, new androidx.core.util.Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean result) {
                                    // Runs on the single thread; only items whose validity is
                                    // exactly true get a key-to-folder entry, so
                                    // searchXPUPathWithKey returns null for invalid ones.
                                    getmCacheManager().clearPathMap();
                                    for (int i = 0; i < getmCacheManager().getXpuItemList().size(); i++) {
                                        MTXPUItem mtxpuItem = getmCacheManager().getXpuItemList().get(i);
                                        if (Boolean.TRUE.equals(mtxpuItem.getValid())) {
                                            getmCacheManager().putPathMapEntry(mtxpuItem.getKey(), mtxpuItem.getDirname());
                                        }
                                    }
                                    getmCacheManager().persistPathMap();

                                    // Recording the app version lets the next start keep this path
                                    // map instead of clearing it.
                                    getmCacheManager().setXpuVersionStr(mAppInfoModel.getAppVersion());
                                }
                            });


                        }
                    }
                });

            }

            @Override
            public void onFailure(String errorMessage) {
                AigcApi.error("xpu: fetchXPUList 请求失败");
            }
        });
    }

    /**
     * Blocks its I/O thread until the download callback opens the condition. The archive is saved
     * as md5.zip in the cache, its MD5 is checked, it is moved to root/dirname/md5.zip, unzipped
     * there and deleted. Example: an archive whose first entry is e yields root/dirname/e. Any
     * failure, including an unzip error, returns null.
     */
    private String downloadXpu(String url, String dirname, String md5) {
        String fileName;
        fileName = md5;
        ConditionVariable conditionVariable = new ConditionVariable();
        String[] localfilePath = new String[1];

        String xpuCacheDir = context.getCacheDir() + "/" + tag + "/xpuCache";
        getMTAIModelHttpManager().download(xpuCacheDir, fileName + ".zip", url, new DownloadCallback<String>() {

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String result) {
                // 文件下载成功
                String destFilePath = getDestRootPath() + dirname + "/";
                String dest = destFilePath + md5 + ".zip";
                // The hash is compared case-insensitively against the MD5 taken from the URL.
                if (Md5Utils.getFileMd5(result).equalsIgnoreCase(md5)) {
                    // 移动到目标文件夹
                    if (AppFileUtils.moveFile(result, dest)) {
                        try {
                            ZipUtils.unzip(dest, destFilePath);
                            String entryName;
                            try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(dest))) {
                                // Only the first entry's name is returned, so the archive is
                                // expected to lead with the library file.
                                entryName = zipInputStream.getNextEntry().getName();
                            }
                            AppFileUtils.deleteFile(dest);
                            localfilePath[0] = destFilePath + entryName;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // 文件转移失败，删除本地文件，下载失败
                        AppFileUtils.deleteFile(dest);
                        AppFileUtils.deleteFile(result);
                        localfilePath[0] = null;
                    }

                } else {
                    // 下载文件的MD5与预期不同，下载失败，直接删除本地文件
                    AppFileUtils.deleteFile(result);
                    localfilePath[0] = null;
                }
                conditionVariable.open();
            }

            @Override
            public void onFailure(String result) {
                localfilePath[0] = null;
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return localfilePath[0];
    }

    /**
     * Returns the first run of 32 lowercase hex characters in the URL, or an empty string when
     * none is found; uppercase hex does not match.
     */
    private String extractMd5FromUrl(String url) {
        Pattern pattern = Pattern.compile("[0-9a-f]{32}");
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }


    /**
     * 启动后拉取所有策略，先尝试一次，有失败的话做为全量请求重试3次
     */
    private void asyncFetchEffectStrategyByNameWithRetry(ModelListener listener) {

        // Null or empty result means success. Trace on repeated failure: retryCount goes 0, 1, 2,
        // 3 across retries, so at most three retries follow the first request before the listener
        // gets the failure text.
        asyncFetchEffectStrategyByName(null, new ModelListener() {
            @Override
            public void onResult(String result) {
                if (result == null || result.length() == 0) {
                    // 全量请求成功，直接返空字符串结束
                    listener.onResult(result);
                    retryCount = 0;
                    return;
                } else {
                    // 全量请求失败，重试3次
                    if (retryCount <= 2) {
                        AppLogger.getInstance().error("全量请求获取失败，重试 (" + (retryCount + 1) + "/3)");
                        // 递归调用自己，新的请求会复用当前的listener，若成功则通知业务方
                        asyncFetchEffectStrategyByNameWithRetry(listener);
                        // The recursive call only starts an asynchronous request, so the counter
                        // is raised before that request's callback reads it.
                        retryCount++;
                        return;
                    } else {
                        // 3次重试失败，通知业务方全量请求失败
                        AppLogger.getInstance().error("全量请求连续重试3次均获取失败");
                        listener.onResult("全量请求连续重试3次均获取失败，错误原因：" + result);
                        retryCount = 0;
                        return;
                    }
                }
            }
        });
    }

    /**
     * 当列表为空，请求全量数据刷新sp
     * 列表不为空，只请求列表里的数据刷新sp
     */
    private void asyncFetchEffectStrategyByName(ArrayList<String> effectNames, ModelListener listener) {
        if (isBaseInfoModelChange) {
            // Throws when a null base info model was set, since setupDefaultData requires one.
            setupDefaultData();
            isBaseInfoModelChange = false;
        }
        String effectNamesStr = effectNames == null ? null : Arrays.toString(effectNames.toArray(new String[0]));
        if (effectNamesStr != null) {
            effectNamesStr = effectNamesStr.replace("[", "").replace("]", "");
        }
        // Without app info no request is made, so setMTAIEffectBaseInfoModel must have been queued
        // earlier.
        if (mAppInfoModel == null) {
            AppLogger.getInstance().error("mAppInfoModel不能为null，请确保调用了setMTAIEffectBaseInfoModel()");
            return;
        }

        // Network type is read per request; an empty type is sent as unknown.
        mtaiExtensionModel.netType = NetworkUtils.getNetworkType(context);
        if (mtaiExtensionModel.netType.equals("")) {
            mtaiExtensionModel.netType = "unknown";
        }

        getMTAIModelHttpManager().fetchEffectStrategy(effectNamesStr, effectNames, mtaiExtensionModel, mDeviceModel, mAppInfoModel, new EffectListFetchCallback(
                this, effectNames, listener, effectNamesStr));
    }

    /**
     * 获取效果名单策略
     */
    public void asyncFetchModels(List<String> effectNames, EffectResultCallback<Map<String, MTAIEffectResult>> listener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!hasInit()) {
                    return;
                }
                final int[] count = {effectNames.size()};
                final Map<String, MTAIEffectResult> resultMap = new HashMap<>();
                for (int i = 0; i < effectNames.size(); i++) {
                    String effectName = effectNames.get(i);
                    asyncFetchModel(effectName, null, new EffectResultCallback<MTAIEffectResult>() {
                        @Override
                        public void onSuccess(MTAIEffectResult result) {
                            if (result != null && !StringUtils.isEmpty(result.getMsg())) {
                                AppLogger.getInstance().error(effectName + result.getMsg());
                            }
                            resultMap.put(effectName, result);
                            count[0] = count[0] - 1;
                            if (count[0] == 0) {
                                if (listener != null) {
                                    listener.onSuccess(resultMap);
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * 异步获取单个效果
     *
     * @param effectName 效果名称
     * @param listener   该效果名称所有模型下载情况监听器
     */
    public void asyncFetchModel(String effectName, EffectResultCallback<MTAIEffectResult> listener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                if (!hasInit()) {
                    return;
                }
                asyncFetchModel(effectName, null, listener);
            }
        });
    }

    /**
     * @param effectName   效果名
     * @param needReFetch  能否重请求策略的标志
     */
    final void asyncFetchModel(String effectName, Boolean needReFetch, EffectResultCallback<MTAIEffectResult> listener) {
        if (listener == null) {
            return;
        }
        if (whiteList.contains(effectName)) {
            // 白名单内模型，即内置模型，无需下载，直接返回进度100
            AppLogger.getInstance().debug("效果名称：" + effectName + "为白名单模型，即内置模型，无需下载，直接返回进度100");
            // Whitelisted effects get an empty result and progress 100 without reading any
            // strategy.
            getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, null, "", 0);
            dispatchProgress(effectName, 100);
            return;
        }
        if (needReFetch == null) {
            needReFetch = true;
        } else {
            if (!needReFetch) {
                return;
            }
            needReFetch = false;
        }
        AppLogger.getInstance().debug("选择了效果名称" + effectName);

        List<FileDownload> files = new ArrayList<>();
        MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
        if (mtaiEffectResultItem != null) {
            if (AigcApi.isLogEnabled()) {
                AppLogger.getInstance().debug("本地策略模型数据:" + new Gson().toJson(mtaiEffectResultItem));
            }
            Boolean isValid = mtaiEffectResultItem.isValid();
            if (isValid != null) {
                if (isValid) {
                    // 从sp里获取该效果名的模型列表并判空
                    if (checkAllModelValid(mtaiEffectResultItem)) {
                        AppLogger.getInstance().debug("效果名称：" + effectName + "的策略已下载过且有效，直接返回");
                        getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(mtaiEffectResultItem), "", 0);
                        dispatchProgress(mtaiEffectResultItem.getName(), 100);
                        // 策略存在并有效，直接返回
                        EventFileDownload eventFileDownload = new EventFileDownload();
                        for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
                            String md5Model = mtaiEffectResultItem.getModel().get(i).getParameter().getMd5();
                            String md5Source = mtaiEffectResultItem.getModel().get(i).getStrategy().getMd5();
                            String modelFunc = mtaiEffectResultItem.getModel().get(i).getParameter().getModelFunc();
                            String modelName = mtaiEffectResultItem.getModel().get(i).getParameter().getModelName();
                            addFileDownload(files, "模型", md5Model, 1, "成功", modelFunc + "-" + modelName, null, 0);
                            addFileDownload(files, "资源", md5Source, 1, "成功", modelFunc + "-" + modelName, null, 0);
                        }

                        eventFileDownload.setFiles(files);
                        getMTAPMManager().reportFileDownload(eventFileDownload);

                    } else {
                        // 策略存在但是模型可能被删除，请求策略接口，重新下载
                        if (needReFetch) {
                            // Clearing validity sends the item down the download branch when the
                            // listener retries with the refreshed strategy.
                            mtaiEffectResultItem.setValid(null);
                            AppLogger.getInstance().debug("效果名称：" + effectName + "的策略的模型可能被删除，现重新请求");
                            ArrayList<String> arrayList = new ArrayList<>();
                            arrayList.add(effectName);
                            asyncFetchEffectStrategyByName(arrayList, new StrategyResultListener(this, effectName, listener));
                        } else {
                            // Second attempt: the current result is posted, and its message tells
                            // which file is missing.
                            getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(mtaiEffectResultItem), "", 0);
                        }
                    }
                } else {
                    if (needReFetch) {
                        // An invalid strategy is requested again in case the server has a newer
                        // one; FallbackResultListener receives the outcome.
                        mtaiEffectResultItem.setValid(null);
                        AppLogger.getInstance().debug("效果名称：" + effectName + "的策略无效，重新请求策略接口，查看是否有更新新策略");
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add(effectName);
                        asyncFetchEffectStrategyByName(arrayList, new FallbackResultListener(this, effectName, listener));
                    } else {
                        getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(mtaiEffectResultItem), "", 0);

                    }
                }
            } else {
                //遍历MTAIEffectResultItem获取urls
                List<MTAIUrlModel> urlModels = new ArrayList<>();
                if (mtaiEffectResultItem.getModel() != null) {
                    for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
                        MTAIEffectResultItem.MTAIEffectResultParameter parameter = mtaiEffectResultItem.getModel().get(i).getParameter();
                        MTAIEffectResultItem.MTAIEffectResultStrategy strategy = mtaiEffectResultItem.getModel().get(i).getStrategy();
                        String modelMd5 = parameter.getMd5();
                        // Every model and resource MD5 is expected to have a record in the cache
                        // manager, since its local URL is read without a null check.
                        String modelPath = getmCacheManager().getModelResult(modelMd5).getLocalUrl();
                        String srourceMd5 = strategy.getMd5();
                        String sourcePath = getmCacheManager().getModelResult(srourceMd5).getLocalUrl();
                        boolean modelValid = getmCacheManager().getModelResult(modelMd5).isValid();
                        boolean sourceValid = getmCacheManager().getModelResult(srourceMd5).isValid();
                        String keyInsideEffectName = parameter.getModelFunc() + "-" + parameter.getModelName();
                        MTAIUrlModel mtaiUrlModel = new MTAIUrlModel(parameter.getUrl(), modelMd5, parameter.getZipMd5(), parameter.getZipType(), "模型",
                                keyInsideEffectName);
                        if (modelValid && !StringUtils.isEmpty(modelPath) && new File(modelPath).exists()) {
                            mtaiUrlModel.setHasDownload(true);
                            // 向进度表progressMap记录url对应进度为百分之百
                            progressMap.put(mtaiUrlModel.getUrl(), 100);
                        } else {
                            mtaiUrlModel.setHasDownload(false);
                        }
                        urlModels.add(mtaiUrlModel);
                        if (!StringUtils.isEmpty(srourceMd5)) {
                            //遍历strategy获取urls
                            MTAIUrlModel strategyUrl = new MTAIUrlModel(strategy.getUrl(), srourceMd5, strategy.getZipMd5(), strategy.getZipType(), "资源",
                                    keyInsideEffectName);
                            if (sourceValid && !StringUtils.isEmpty(sourcePath) && new File(sourcePath).exists()) {
                                strategyUrl.setHasDownload(true);
                                // 向进度表progressMap记录url对应进度为百分之百
                                progressMap.put(strategyUrl.getUrl(), 100);
                            } else {
                                strategyUrl.setHasDownload(false);
                            }
                            urlModels.add(strategyUrl);
                        }
                    }
                }
                // The counter lives in an array so each file's callback can decrement the same
                // value; whichever callback brings it to zero posts the effect's result.
                int[] count = new int[1];
                count[0] = urlModels.size();
                // urlModels大于0 说明有需要获取的文件
                if (count[0] > 0) {
                    downloadingEffectName.add(mtaiEffectResultItem.getName());
                    AppLogger.getInstance().debug("效果名称：" + effectName + "的策略开始获取");
                    for (int i = 0; i < urlModels.size(); i++) {
                        fetchModel(mtaiEffectResultItem, urlModels, urlModels.get(i), files, count, listener);
                    }
                } else {// urlModels为空 说明没有需要获取的文件
                    AppLogger.getInstance().debug("效果名称：" + effectName + "已无需要下载的文件，直接返回进度100");
                    dispatchProgress(mtaiEffectResultItem.getName(), 100);
                    getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(mtaiEffectResultItem), "", 0);

                }
            }
        } else {
            // 不存在，请求策略接口，查看是否有策略
            if (needReFetch) {
                AppLogger.getInstance().debug("效果名称：" + effectName + "不存在，请求策略接口，查看是否有策略");
                ArrayList<String> arrayList = new ArrayList<>();
                arrayList.add(effectName);
                asyncFetchEffectStrategyByName(arrayList, new StrategyLookupListener(this, effectName, listener));
            } else {
                // Second attempt still without a strategy: a not-found result is posted and the
                // error is reported to APM.
                MTAIEffectResult mtaiEffectResult = new MTAIEffectResult();
                mtaiEffectResult.setMsg("效果名称：" + effectName + "找不到策略数据");
                getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, mtaiEffectResult, "", 0);
                EventAIErrorInfo eventAIErrorInfo = new EventAIErrorInfo();
                eventAIErrorInfo.error_code = ErrorType.STRATEGY_NO_FOUND_ERROR.getCode();
                eventAIErrorInfo.error_message = ErrorType.STRATEGY_NO_FOUND_ERROR.getMsg();
                getMTAPMManager().reportError(eventAIErrorInfo);
            }
        }
    }

    /**
     * 获取单个文件：已下载则直接计数，否则复制或下载，全部完成后回调
     */
    private void fetchModel(MTAIEffectResultItem mtaiEffectResultItem, List<MTAIUrlModel> urlModels, MTAIUrlModel urlModel,
                            List<FileDownload> files, int[] count, EffectResultCallback<MTAIEffectResult> listener) {
        if (urlModel.isHasDownload()) {
            addFileDownload(files, urlModel.getType(), urlModel.getMd5(), 1, "成功", urlModel.getDataFinderName(), null, 0);
            count[0] = count[0] - 1;
            if (count[0] == 0) {
                if (downloadingEffectName.contains(mtaiEffectResultItem.getName())) {
                    downloadingEffectName.remove(mtaiEffectResultItem.getName());
                }
                dispatchProgress(mtaiEffectResultItem.getName(), 100);
                getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(mtaiEffectResultItem), "", 0);
                EventFileDownload eventFileDownload = new EventFileDownload();
                eventFileDownload.setFiles(files);
                getMTAPMManager().reportFileDownload(eventFileDownload);
            }
        } else {
            String md5 = urlModel.getMd5();
            String url = urlModel.getUrl();
            String dataFinderName = urlModel.getDataFinderName();
            long startTime = System.currentTimeMillis();
            copyOrFetchModel(mtaiEffectResultItem, urlModel.getZipType(), md5, urlModel.getZipMd5(), url, dataFinderName, new DownloadCallback<MTAIEffectResultItem>() {
                @Override
                public void onProgress(int progress) {
                    if (downloadingEffectName.contains(mtaiEffectResultItem.getName())) {
                        int totalProgress = 0;
                        for (int i = 0; i < urlModels.size(); i++) {
                            Integer urlProgress = progressMap.get(urlModels.get(i).getUrl());
                            totalProgress += urlProgress == null ? 0 : urlProgress;
                        }
                        dispatchProgress(mtaiEffectResultItem.getName(), totalProgress / urlModels.size());
                    }
                }

                @Override
                public void onSuccess(MTAIEffectResultItem item) {
                    // isCache 0 marks a fresh download, so its elapsed time and formatted size
                    // (getFileSize with a 1024 divisor, two decimals) are reported; other values
                    // report no time or size.
                    int isCache = item.getIs_cache();
                    long costTime;
                    String size;
                    if (isCache == 0) {
                        costTime = System.currentTimeMillis() - startTime;
                        MTAIModelResult modelResult = getmCacheManager().getModelResult(md5);
                        size = new DecimalFormat("######0.00").format(AppFileUtils.getFileSize(modelResult.getLocalUrl(), 1024));
                    } else {
                        if (isCache == -1) {
                            AppLogger.getInstance().error("玄学，出现这个日志时，记得联系开发人员");
                        }
                        costTime = 0;
                        size = null;
                    }
                    addFileDownload(files, urlModel.getType(), md5, isCache, "成功", dataFinderName, size, costTime);
                    count[0] = count[0] - 1;
                    if (count[0] == 0) {
                        if (downloadingEffectName.contains(item.getName())) {
                            downloadingEffectName.remove(item.getName());
                        }
                        // Model records are persisted once per effect, when its last file
                        // finishes.
                        getmCacheManager().persistModelResults();
                        AppLogger.getInstance().debug("效果名称：" + item.getName() + "进入成功回调，进度同时返回100");
                        dispatchProgress(item.getName(), 100);
                        getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, buildMTAIEffectResult(item), "", 0);
                        EventFileDownload eventFileDownload = new EventFileDownload();
                        eventFileDownload.setFiles(files);
                        getMTAPMManager().reportFileDownload(eventFileDownload);
                    }
                    // Marks the file used for the clean policy on every success, also for files
                    // that were not the last.
                    CleanPolicyPrefs.getInstance(context).markUsed(md5);
                }

                @Override
                public void onFailure(String errorMessage) {
                    addFileDownload(files, urlModel.getType(), md5, 0, "失败", dataFinderName, null, 0);
                    count[0] = count[0] - 1;
                    if (count[0] == 0) {
                        if (downloadingEffectName.contains(mtaiEffectResultItem.getName())) {
                            downloadingEffectName.remove(mtaiEffectResultItem.getName());
                        }
                        // A non-empty download error replaces the built message; otherwise the
                        // built message, which names the failing file kind, is kept.
                        MTAIEffectResult mtaiEffectResult = buildMTAIEffectResult(mtaiEffectResultItem);
                        mtaiEffectResult.setMsg(StringUtils.isEmpty(errorMessage) ? mtaiEffectResult.getMsg() : errorMessage);
                        getMTAIModelHttpManager().getRequestHelper().postResult(null, listener, mtaiEffectResult, "", 0);
                        EventFileDownload eventFileDownload = new EventFileDownload();
                        eventFileDownload.setFiles(files);
                        getMTAPMManager().reportFileDownload(eventFileDownload);
                    }
                }
            });
        }
    }

    /**
     * 预加载一个场景下的所有效果名称的模型
     */
    public void asyncPreloadModelInSceneId(Integer integer, EffectResultCallback<Map<String, MTAIEffectResult>> listener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                Set<String> effectNames = getmCacheManager().getSceneIdMap().get(integer);
                if (effectNames != null) {
                    asyncFetchModels(new ArrayList<>(effectNames), listener);
                }
            }
        });

    }

    /**
     * 预加载一个场景下的所有效果名称的模型
     */
    public void asyncPreloadModelInSceneId(Integer integer, ArrayList<String> effectNames, EffectResultCallback<Map<String, MTAIEffectResult>> listener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                asyncFetchEffectStrategyByName(effectNames, new ModelListener() {
                    @Override
                    public void onResult(String result) {
                        Set<String> effectNames = getmCacheManager().getSceneIdMap().get(integer);
                        if (effectNames != null) {
                            asyncFetchModels(new ArrayList<>(effectNames), listener);
                        }
                    }
                });

            }
        });

    }

    /**
     * 同步预加载一个场景下的所有效果名称的模型，需注意进程阻塞
     */
    public boolean syncPreloadModelInSceneId(Integer integer) {
        Set<String> effectNames = getmCacheManager().getSceneIdMap().get(integer);
        boolean res = true;
        if (effectNames != null) {
            for (String effectName : effectNames) {
                boolean success = syncFetchModel(effectName);
                if (!success) {
                    res = false;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Each model's message overwrites the last one's. While validity is unset, the first problem
     * found sets validity false, in this order: model unusable, resource unusable, model path
     * missing, resource path missing. Example: model 1 unusable sets the message and false; a
     * healthy model 2 then takes the invalid branch and ends with the other-problem message.
     */
    private MTAIEffectResult buildMTAIEffectResult(MTAIEffectResultItem mtaiEffectResultItem) {//MTAIEffectResultItem转MTAIEffectResult
        MTAIEffectResult mtaiEffectResult = new MTAIEffectResult();
        mtaiEffectResult.setName(mtaiEffectResultItem.getName());
        List<MTAIEffectResult.EffectModel> allModel = new ArrayList<>();
        List<MTAIEffectResult.EffectModel> allSource = new ArrayList<>();

        if (mtaiEffectResultItem.getModel() != null) {
            for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
                MTAIEffectResultItem.MTAIEffectResultParameter parameter = mtaiEffectResultItem.getModel().get(i).getParameter();
                MTAIModelResult mtaiModelResult = getmCacheManager().getModelResult(parameter.getMd5());
                MTAIEffectResultItem.MTAIEffectResultStrategy strategy = mtaiEffectResultItem.getModel().get(i).getStrategy();
                MTAIModelResult mtaiModelResult2 = null;
                if (!TextUtils.isEmpty(strategy.getMd5())) {
                    mtaiModelResult2 = getmCacheManager().getModelResult(strategy.getMd5());
                }
                if (mtaiEffectResultItem.isValid() == null) {
                    if (!mtaiModelResult.isValid()) {
                        mtaiEffectResult.setMsg("模型不可用");
                        mtaiEffectResultItem.setValid(false);
                    } else if (mtaiModelResult2 != null && !mtaiModelResult2.isValid()) {
                        mtaiEffectResult.setMsg("资源不可用");
                        mtaiEffectResultItem.setValid(false);
                    } else {
                        if (mtaiModelResult.getLocalUrl() == null) {
                            mtaiEffectResult.setMsg("模型下载失败");
                            mtaiEffectResultItem.setValid(false);
                        } else if (mtaiModelResult2 != null && mtaiModelResult2.getLocalUrl() == null) {
                            mtaiEffectResult.setMsg("资源下载失败");
                            mtaiEffectResultItem.setValid(false);
                        } else {
                            mtaiEffectResult.setMsg("");
                            mtaiEffectResultItem.setValid(true);
                        }
                    }
                } else {
                    if (!mtaiEffectResultItem.isValid()) {
                        if (!mtaiModelResult.isValid()) {
                            mtaiEffectResult.setMsg("模型不可用");
                        } else if (mtaiModelResult2 != null && !mtaiModelResult2.isValid()) {
                            mtaiEffectResult.setMsg("资源不可用");
                        } else {
                            if (mtaiModelResult.getLocalUrl() == null) {
                                mtaiEffectResult.setMsg("模型下载失败");
                            } else if (mtaiModelResult2 != null && mtaiModelResult2.getLocalUrl() == null) {
                                mtaiEffectResult.setMsg("资源下载失败");
                            } else {
                                mtaiEffectResult.setMsg("其他问题");
                            }
                        }
                    } else {
                        mtaiEffectResult.setMsg("");
                    }
                }
                MTAIEffectResult.EffectModel effectModel = new MTAIEffectResult.EffectModel();
                // Model entries are always added, even without a local path; resource entries only
                // when a resource path exists.
                effectModel.localUrl = mtaiModelResult.getLocalUrl();
                effectModel.isValid = mtaiModelResult.isValid();
                effectModel.key = parameter.getKey();
                effectModel.modelFunc = parameter.getModelFunc();
                effectModel.modelName = parameter.getModelName();
                effectModel.type = parameter.getZipType();
                effectModel.layout = strategy.getLayout();
                allModel.add(effectModel);

                if (mtaiModelResult2 != null && !TextUtils.isEmpty(mtaiModelResult2.getLocalUrl())) {
                    MTAIEffectResult.EffectModel effectModel2 = new MTAIEffectResult.EffectModel();
                    effectModel2.localUrl = mtaiModelResult2.getLocalUrl();
                    effectModel2.isValid = mtaiModelResult2.isValid();
                    effectModel2.modelFunc = parameter.getModelFunc();
                    effectModel2.modelName = parameter.getModelName();
                    effectModel2.type = strategy.getZipType();
                    effectModel2.layout = strategy.getLayout();
                    allSource.add(effectModel2);
                }

            }
        } else {
            mtaiEffectResult.setMsg("策略无模型");
        }

        mtaiEffectResult.setModel(allModel);
        mtaiEffectResult.setSource(allSource);
        // Validity is still unset here only when the model list was null or empty, since the loop
        // otherwise sets it.
        if (mtaiEffectResultItem.isValid() == null) {
            mtaiEffectResult.setOnEffectResultListener(isSuccess -> {
            });
        }
        if (AigcApi.isLogEnabled()) {
            AppLogger.getInstance().debug("回调给用户的策略模型数据:" + new Gson().toJson(mtaiEffectResult));
        }
        return mtaiEffectResult;
    }

    /**
     * Fast path reads the field directly; when it is null, the read is repeated on the single
     * thread after queued tasks such as a pending init, and can still return null if init never
     * completed.
     */
    public ModelCacheManager getmCacheManager() {
        if (getMCacheManager_() != null) {
            return getMCacheManager_();
        }
        ModelCacheManager[] managers = new ModelCacheManager[1];
        ConditionVariable conditionVariable = new ConditionVariable();
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                managers[0] = MTAIModelKit.this.getMCacheManager_();
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return managers[0];
    }

    private ModelCacheManager getMCacheManager_() {
        return mCacheManager;
    }

    /**
     * Per model: its MD5 must be allowed for this version, its recorded path non-empty and
     * existing, and the file at least 200 bytes. Example: a 150-byte model fails. A resource with
     * an MD5 passes the same checks except the size check.
     */
    private boolean checkAllModelValid(MTAIEffectResultItem
                                               mtaiEffectResultItem) {
        for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
            String modelMd5 = mtaiEffectResultItem.getModel().get(i).getParameter().getMd5();
            if (!checkContainMd5(modelMd5)) {
                return false;
            }
            String modelPath = getmCacheManager().getModelResult(modelMd5).getLocalUrl();
            if (StringUtils.isEmpty(modelPath)) {
                AppLogger.getInstance().debug(mtaiEffectResultItem.getName() + "：" + modelMd5 + ": dir不存在");
                return false;
            }
            File filePath = new File(modelPath);
            if (!filePath.exists()) {
                AppLogger.getInstance().debug(mtaiEffectResultItem.getName() + "：" + modelPath + ": 文件不存在");
                return false;
            }
            if (filePath.length() < 200) {
                AppLogger.getInstance().debug(mtaiEffectResultItem.getName() + "：" + modelPath + ": 文件小于200B");
                return false;
            }

            String sourceMd5 = mtaiEffectResultItem.getModel().get(i).getStrategy().getMd5();
            if (!StringUtils.isEmpty(sourceMd5)) {
                if (!checkContainMd5(sourceMd5)) {
                    return false;
                }
                String sourcePath = getmCacheManager().getModelResult(sourceMd5).getLocalUrl();
                if (StringUtils.isEmpty(sourcePath)) {
                    AppLogger.getInstance().debug(mtaiEffectResultItem.getName() + "：" + sourceMd5 + ": dir不存在");
                    return false;
                }
                File sourceFile = new File(sourcePath);
                if (!sourceFile.exists()) {
                    AppLogger.getInstance().debug(mtaiEffectResultItem.getName() + "：" + sourcePath + ": 文件不存在");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty MD5 list accepts every MD5. A stored version string equal to
     * aienginVersion-appVersion, for example "2-5", also accepts everything; otherwise the MD5
     * must be in the list.
     */
    private boolean checkContainMd5(String md5) {
        if (mAllMd5OfCurrentVersion.size() == 0) {
            return true;
        }
        String lastAppVersion = mAppInfoModel.getAienginVersion() + "-" + mAppInfoModel.getAppVersion();
        if (getmCacheManager().getVersionStr() != null && getmCacheManager().getVersionStr().equals(lastAppVersion)) {
            return true;
        }
        return mAllMd5OfCurrentVersion.contains(md5);
    }

    /**
     * 验证md5，存在且有效，则copy，否则下载
     */
    private void copyOrFetchModel(MTAIEffectResultItem mtaiEffectResultItem, String zipType, String md5, String zipMd5, String url, String dataFinderUrl, DownloadCallback<MTAIEffectResultItem> callback) {
        MTAIModelResult modelResult = getmCacheManager().getModelResult(md5);
        downloadCacheDir = context.getCacheDir() + "/" + tag + "/models";
        if (callbackMap.containsKey(url)) {
            List<ResponseCallback<MTAIEffectResultItem>> responseCallbacks = callbackMap.get(url);
            responseCallbacks.add(callback);
            callbackMap.put(url, responseCallbacks);
        } else {
            String destFilePath = getDestFilePath(md5);
            File destFile = new File(destFilePath);
            doIOWork(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Hashing a large file is slow, so it runs on the I/O pool rather than the
                    // single thread.
                    if (destFile.exists()) {
                        if ((destFile.isDirectory()) || Md5Utils.getFileMd5(destFilePath).equalsIgnoreCase(md5)) {
                            //已下载且未被清理，可以跳过下载
                            return !CleanPolicyPrefs.getInstance(context).getExpiredMd5Set().contains(md5);
                        }
                    }
                    return false;
                }
            }, new CachedModelCheckCallback(this, modelResult, destFilePath, md5, mtaiEffectResultItem, callback, url, zipType, zipMd5, dataFinderUrl));
        }
    }

    /**
     * Stored on the single thread and flagged, so the next strategy request rebuilds app and
     * device info from it.
     */
    public void setMTAIEffectBaseInfoModel(MTAIEffectBaseInfoModel mtaiEffectBaseInfoModel) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.mtaiEffectBaseInfoModel = mtaiEffectBaseInfoModel;
                isBaseInfoModelChange = true;
            }
        });
    }


    /**
     * No separator is added: getDestRootPath already ends with a slash, so a model's path is the
     * root followed directly by its MD5.
     */
    private String getDestFilePath(String md5) {
        return getDestRootPath() + md5;
    }

    public String getDestRootPath() {
        return path == null ? context.getFilesDir() + "/models/" : path + "/";
    }


    /**
     * Device info is cached in the cache manager, cleared when the stored marker changed,
     * generated when missing, and replaced by an empty model when generation fails. App info is
     * copied field by field, and the extension model is renewed on every call.
     */
    private void setupDefaultData() {
        if (mtaiEffectBaseInfoModel == null) {
            throw new IllegalArgumentException("MTAIEffectBaseInfoModel can not be null");
        }
        if (this.needResetSp()) {
            getmCacheManager().clearLabDeviceModel();
        }
        mDeviceModel = getmCacheManager().getLabDeviceModel();
        if (mDeviceModel == null) {
            mDeviceModel = LabDeviceMaker.getInstance(context).infoMake();
            if (mDeviceModel != null) {
                getmCacheManager().setLabDeviceModel(mDeviceModel);
            } else {
                mDeviceModel = new LabDeviceModel();
            }
        }
        mAppInfoModel = new MTAIAppInfoModel();
        mAppInfoModel.setGnum(mtaiEffectBaseInfoModel.getGnum());
        mAppInfoModel.setUid(mtaiEffectBaseInfoModel.getUid());
        mAppInfoModel.setAppName(mtaiEffectBaseInfoModel.getAppName());
        mAppInfoModel.setAppVersion(mtaiEffectBaseInfoModel.getAppVersion());
        mAppInfoModel.setAienginVersion(mtaiEffectBaseInfoModel.getAienginVersion());
        mAppInfoModel.setDebug(mtaiEffectBaseInfoModel.isDebug());
        mAppInfoModel.setExtensionStr(mtaiEffectBaseInfoModel.getExtensionStr());
        // The exact default class reports TYPE_TEST to APM, and any subclass reports TYPE_DEV.
        boolean isMTAIModelDefaultKit = this.getClass().getName().equals("com.renvozo.mtaimodelsdk.MTAIModelKit");
        MTAPMManager mtaPmManager = getMTAPMManager();
        mtaPmManager.initInfo(mDeviceModel, mAppInfoModel, isMTAIModelDefaultKit ? TYPE_TEST : TYPE_DEV);
        mtaiExtensionModel = new MTAIExtensionModel();
    }

    /**
     * Created lazily with the context held at the first call.
     */
    final MTAPMManager getMTAPMManager() {
        if (mMTAPMManager == null) {
            mMTAPMManager = new MTAPMManager(context);
        }
        return mMTAPMManager;
    }

    public boolean hasInit() {
        return hasInit.get();
    }

    private MTAIModelHttpManager getMTAIModelHttpManager_() {
        return mHttpManager;
    }

    /**
     * Creates the store on the single thread and blocks until it exists.
     */
    public DownloadEntity newSharedPreferencesUtils(Context ctx, String name) {
        DownloadEntity[] sharedPreferencesUtils = new DownloadEntity[1];
        ConditionVariable conditionVariable = new ConditionVariable();
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                sharedPreferencesUtils[0] = new DownloadEntity(ctx, name);
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return sharedPreferencesUtils[0];
    }

    /**
     * Same pattern as getmCacheManager: direct read first, then a read on the single thread after
     * queued tasks.
     */
    public MTAIModelHttpManager getMTAIModelHttpManager() {
        if (getMTAIModelHttpManager_() == null) {
            MTAIModelHttpManager[] names = new MTAIModelHttpManager[1];
            ConditionVariable conditionVariable = new ConditionVariable();
            mSingleExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    names[0] = MTAIModelKit.this.getMTAIModelHttpManager_();
                    conditionVariable.open();
                }
            });
            conditionVariable.block();
            conditionVariable.close();
            return names[0];
        }
        return getMTAIModelHttpManager_();
    }


    /**
     * 手动清理某个效果的模型文件
     */
    public void deleteModelByEffectName(String effectName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
                if (mtaiEffectResultItem != null && mtaiEffectResultItem.getModel() != null) {
                    for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
                        String md5Model = mtaiEffectResultItem.getModel().get(i).getParameter().getMd5();
                        String modelPath = getmCacheManager().getModelResult(md5Model).getLocalUrl();
                        if (!StringUtils.isEmpty(modelPath)) {
                            File file = new File(modelPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }

                        String md5source = mtaiEffectResultItem.getModel().get(i).getStrategy().getMd5();
                        if (!StringUtils.isEmpty(md5source)) {
                            String sourcePath = getmCacheManager().getModelResult(md5source).getLocalUrl();
                            if (!StringUtils.isEmpty(sourcePath)) {
                                File file = new File(sourcePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 手动清理过期的模型文件
     */
    public void deleteExpireModels() {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                CleanPolicyPrefs.getInstance(context).deleteExpired(true);
            }
        });
    }

    /**
     * 手动清理某个效果的策略
     */
    public void deleteEffectResultByEffectName(String effectName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getmCacheManager().removeEffectResult(effectName);
            }
        });
    }

    /**
     * 手动清理某个效果的策略和模型文件
     */
    public void deleteEffectResultAndModelByEffectName(String effectName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
                if (mtaiEffectResultItem != null) {
                    for (int i = 0; i < mtaiEffectResultItem.getModel().size(); i++) {
                        String md5Model = mtaiEffectResultItem.getModel().get(i).getParameter().getMd5();
                        File file = new File(getDestFilePath(md5Model));
                        AppFileUtils.delete(file);
                        String md5source = mtaiEffectResultItem.getModel().get(i).getStrategy().getMd5();
                        if (!StringUtils.isEmpty(md5source)) {
                            File file2 = new File(getDestFilePath(md5source));
                            AppFileUtils.delete(file2);
                        }
                    }
                }
                getmCacheManager().removeEffectResult(effectName);
            }
        });
    }

    /**
     * 手动清理模型文件
     */
    public void clearModelFileCache() {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AppFileUtils.clearDir(path == null ? context.getFilesDir() + "/models/" : path);
            }
        });
    }

    /**
     * When called from a task already on the single thread, as setDevEnv does, the clearing runs
     * after that task ends.
     */
    public void clearResponseCache() {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getmCacheManager().clearEffectResults();
            }
        });
    }

    /**
     * Blocks; returns the shared preferences file path for the current tag, or null before init.
     */
    public String[] getSpPaths() {
        ConditionVariable conditionVariable = new ConditionVariable();
        String[][] strings = new String[1][1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                strings[0] = MTAIModelKit.this.getSpPaths_();
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return strings[0];
    }

    private String[] getSpPaths_() {
        if (!hasInit()) {
            return null;
        }
        return new String[]{context.getDataDir().getAbsolutePath() + "/shared_prefs/" + tag + ".xml"};
    }


    /**
     * Blocks until searchModelPathWithEngineKey_ runs on the single thread.
     */
    public String searchModelPathWithEngineKey(@NonNull String engineKey) {
        ConditionVariable conditionVariable = new ConditionVariable();
        String[] res = new String[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                res[0] = searchModelPathWithEngineKey_(engineKey);
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return res[0];
    }

    /**
     * 通过引擎key查找模型
     */
    public Map<String, String> searchModelInfoWithEngineKey(String engineKey) {
        Map<String, String> result = new HashMap<>();
        String modelPath = searchModelPathWithEngineKey(engineKey);
        if (!StringUtils.isEmpty(modelPath)) {
            result.put("modelPath", modelPath);
        }
        String strategyPath = searchModelPathWithEngineKey(engineKey + "_strategy");
        if (!StringUtils.isEmpty(strategyPath)) {
            result.put("strategyPath", strategyPath);
        }
        return result;
    }


    /**
     * Blocks; joins the root with the folder name the path map holds for the key, or returns null
     * when there is no entry.
     */
    public String searchXPUPathWithKey(@NonNull String key) {
        ConditionVariable conditionVariable = new ConditionVariable();
        String[] res = new String[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                AppLogger.getInstance().debug(key + ":searchXPUPathWithKey调用到了");
                if (StringUtils.isEmpty(getmCacheManager().getPathMap().get(key))) {
                    res[0] = null;
                } else {
                    res[0] = getDestRootPath() + getmCacheManager().getPathMap().get(key);
                }
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return res[0];
    }

    public Map<String, String> searchModelPathWithEngineKeys(@NonNull List<String> engineKeys) {
        ConditionVariable conditionVariable = new ConditionVariable();
        Map[] maps = new Map[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                maps[0] = searchModelPathWithEngineKeys_(engineKeys);
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return maps[0];
    }

    /**
     * Null before init; afterwards every requested key is present, with a null value when no file
     * is found.
     */
    private Map<String, String> searchModelPathWithEngineKeys_(@NonNull List<String> engineKeys) {
        if (!hasInit()) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < engineKeys.size(); i++) {
            map.put(engineKeys.get(i), searchModelPathWithEngineKey_(engineKeys.get(i)));
        }
        return map;
    }

    /**
     * The engine key is mapped to an MD5 and the file is looked for at root plus MD5; a hit marks
     * the MD5 as used for the clean policy, and a miss logs why before returning null.
     */
    private String searchModelPathWithEngineKey_(@NonNull String engineKey) {
        if (!hasInit()) {
            return null;
        }
        AppLogger.getInstance().debug(engineKey + ":searchModelPathWithEngineKey调用到了");
        String md5 = getmCacheManager().getEffectMd5Map().get(engineKey);
        String destFilePath = getDestFilePath(md5);
        File file = new File(destFilePath);
        if (file.exists()) {
            // 本地已存在要返回的模型，标记该模型已被使用
            AppLogger.getInstance().debug(engineKey + "返回的的path:" + destFilePath);
            CleanPolicyPrefs.getInstance(context).markUsed(md5);
            return destFilePath;
        } else {
            if (StringUtils.isEmpty(md5)) {
                AppLogger.getInstance().debug(engineKey + "md5为空");
            } else if (engineKey.contains("MTAIENGINE_MODEL_FACE")) {
                AppLogger.getInstance().debug(engineKey + "为内置模型");
            } else {
                AppLogger.getInstance().debug(engineKey + "对应路径为" + destFilePath + "，文件不存在");
            }
            return null;
        }
    }

    /**
     * Blocks the caller until EffectReadyWaiter opens the condition.
     */
    public boolean syncFetchModel(String effectName) {
        ConditionVariable conditionVariable = new ConditionVariable();
        boolean[] strings = new boolean[1];
        mSingleExecutor.submit(new EffectReadyWaiter(this, effectName, strings, conditionVariable));
        conditionVariable.block();
        conditionVariable.close();
        return strings[0];
    }

    /**
     * The download task writes the effect's result into the one-element array before opening the
     * condition.
     */
    public MTAIEffectResult syncFetchModelResult(String effectName) {
        ConditionVariable conditionVariable = new ConditionVariable();
        MTAIEffectResult[] mtaiEffectResults = new MTAIEffectResult[1];
        AppLogger.getInstance().debug(effectName + "开始获取");
        mSingleExecutor.submit(new ModelDownloadTask(this, effectName, mtaiEffectResults, conditionVariable));
        conditionVariable.block();
        conditionVariable.close();
        return mtaiEffectResults[0];
    }

    /**
     * Builds a result from the cached strategy without downloading anything; returns null when no
     * strategy is cached, and building can set the item's unset validity.
     */
    public MTAIEffectResult fetchMTAIEffectResult(String effectName) {
        ConditionVariable conditionVariable = new ConditionVariable();
        MTAIEffectResult[] mtaiEffectResults = new MTAIEffectResult[1];
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIEffectResultItem mtaiEffectResultItem = getmCacheManager().getEffectResult(effectName);
                MTAIEffectResult mtaiEffectResult = null;
                if (mtaiEffectResultItem != null) {
                    mtaiEffectResult = buildMTAIEffectResult(mtaiEffectResultItem);
                }
                mtaiEffectResults[0] = mtaiEffectResult;
                conditionVariable.open();
            }
        });
        conditionVariable.block();
        conditionVariable.close();
        return mtaiEffectResults[0];
    }

    /**
     * Entries without an ID and cache hits (isCache 1) are dropped. Models keep their name; other
     * types get a source prefix: name f-m becomes source:f-m.
     */
    private void addFileDownload(List<FileDownload> files, String type, String id, int isCache, String result, String dataFinderUrl, String size, long costTime) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        if (isCache == 1) {
            return;
        }

        FileDownload fileDownload = new FileDownload();
        fileDownload.setType(type);
        fileDownload.setIs_cache(isCache);
        fileDownload.setResult(result);
        fileDownload.setId(id);
        fileDownload.setName(type.equals("模型") ? dataFinderUrl : "source" + ":" + dataFinderUrl);
        fileDownload.setSize(size);
        fileDownload.setCost_time(costTime);
        files.add(fileDownload);
    }

    /**
     * Registers a new callback list for the URL, replacing any earlier list, then downloads into
     * downloadCacheDir. The file is named by MD5, with .zip added when the URL contains .zip: MD5
     * m becomes m.zip. ModelDownloadListener handles the outcome.
     */
    final void downloadModelFile(MTAIEffectResultItem mtaiEffectResultItem, String
            zipType, String md5, String zipMd5, String url, String dataFinderUrl, DownloadCallback<MTAIEffectResultItem> callback) {

        String destFilePath = getDestFilePath(md5);
        MTAIModelResult modelResult = getmCacheManager().getModelResult(md5);
        List<ResponseCallback<MTAIEffectResultItem>> callbacks = new ArrayList<>();
        callbacks.add(callback);
        callbackMap.put(url, callbacks);
        String fileName = md5;
        if (url.contains(".zip")) {
            fileName += ".zip";
        }

        getMTAIModelHttpManager().download(downloadCacheDir, fileName, url, new ModelDownloadListener(this, destFilePath, md5, modelResult, zipType, dataFinderUrl, url, mtaiEffectResultItem));
    }

    /**
     * Cancels requests tagged with the joined name string, then queues a per-name cancel for each
     * name, which runs after this task.
     */
    public void cancelDownload(List<String> effectNames) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String effectNamesStr = effectNames == null ? null : Arrays.toString(effectNames.toArray(new String[0]));
                if (effectNamesStr != null) {
                    effectNamesStr = effectNamesStr.replace("[", "").replace("]", "");
                }
                getMTAIModelHttpManager().getRequestHelper().cancel(effectNamesStr);
                for (int i = 0; i < effectNames.size(); i++) {
                    cancelDownload(effectNames.get(i));
                }
            }
        });
    }

    /**
     * Same as the list cancel, but the per-name pause keeps progress entries and temporary files.
     */
    public void pauseDownload(List<String> effectNames) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                String effectNamesStr = effectNames == null ? null : Arrays.toString(effectNames.toArray(new String[0]));
                if (effectNamesStr != null) {
                    effectNamesStr = effectNamesStr.replace("[", "").replace("]", "");
                }
                getMTAIModelHttpManager().getRequestHelper().cancel(effectNamesStr);
                for (int i = 0; i < effectNames.size(); i++) {
                    pauseDownload(effectNames.get(i));
                }
            }
        });
    }

    public void setPrimaryAppName(String appName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                primaryAppName = appName;
            }
        });

    }

    /**
     * 取消一条效果名称的模型的下载任务,对进度表进行清理
     */
    public void cancelDownload(String effectName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getMTAIModelHttpManager().getRequestHelper().cancel(effectName);
                downloadingEffectName.remove(effectName);
                MTAIEffectResultItem effectResultItem = getmCacheManager().getEffectResult(effectName);
                if (effectResultItem != null) {
                    for (int i = 0; i < effectResultItem.getModel().size(); i++) {
                        String url = effectResultItem.getModel().get(i).getParameter().getUrl();
                        // 清理进度表对应条目
                        progressMap.remove(url);
                        List<ResponseCallback<MTAIEffectResultItem>> responseCallbacks = callbackMap.get(url);

                        if (responseCallbacks != null && responseCallbacks.size() <= 1) {
                            //查看该模型url是否被其它效果模型引用，没有就停止下载
                            stopDownload(url);
                        }

                        String url1 = effectResultItem.getModel().get(i).getStrategy().getUrl();
                        // 清理进度表对应条目
                        progressMap.remove(url1);
                        List<ResponseCallback<MTAIEffectResultItem>> responseCallbacks1 = callbackMap.get(url1);
                        if (responseCallbacks1 != null && responseCallbacks1.size() <= 1) {
                            //查看该模型url是否被其它模型引用，没有就停止下载
                            stopDownload(url1);
                        }
                    }
                }

                if (effectResultItem != null && !StringUtils.isEmpty(downloadCacheDir)) {
                    for (int i = 0; i < effectResultItem.getModel().size(); i++) {
                        String md5Model = effectResultItem.getModel().get(i).getParameter().getMd5();
                        File fileModel = new File(downloadCacheDir, md5Model);
                        AppFileUtils.delete(fileModel);
                        String md5source = effectResultItem.getModel().get(i).getStrategy().getMd5();
                        if (!StringUtils.isEmpty(md5source)) {
                            File fileSource = new File(downloadCacheDir, md5source);
                            AppFileUtils.delete(fileSource);
                        }
                    }
                }
            }
        });

    }

    /**
     * 暂停某个效果的下载,不清理进度表
     */
    public void pauseDownload(String effectName) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getMTAIModelHttpManager().getRequestHelper().cancel(effectName);
                downloadingEffectName.remove(effectName);
                MTAIEffectResultItem effectResultItem = getmCacheManager().getEffectResult(effectName);
                if (effectResultItem != null) {
                    for (int i = 0; i < effectResultItem.getModel().size(); i++) {
                        String url = effectResultItem.getModel().get(i).getParameter().getUrl();
                        List<ResponseCallback<MTAIEffectResultItem>> responseCallbacks = callbackMap.get(url);

                        if (responseCallbacks != null && responseCallbacks.size() <= 1) {
                            //查看该模型url是否被其它效果模型使用，没有就停止下载
                            stopDownload(url);
                        }

                        String url1 = effectResultItem.getModel().get(i).getStrategy().getUrl();
                        List<ResponseCallback<MTAIEffectResultItem>> responseCallbacks1 = callbackMap.get(url1);
                        if (responseCallbacks1 != null && responseCallbacks1.size() <= 1) {
                            //查看该模型url是否被其它模型使用，没有就停止下载
                            stopDownload(url1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the live call by URL in the HTTP manager's call map; a URL with no live call is
     * ignored.
     */
    private void stopDownload(String url) {
        // 直接停下该条链接的下载
        MTAIModelHttpManager mtAIModelHttpManager = getMTAIModelHttpManager();
        Call call = mtAIModelHttpManager.downloadCalls.get(url);
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * Does nothing without an all-environment key model; any unknown environment value gets the
     * release key pair.
     */
    private void setAkSk() {
        if (mtAllEnvAkSkModel != null) {
            switch (ApiEnvironment.current) {
                case TYPE_RELEASE:
                    apiKey = mtAllEnvAkSkModel.apiKey;
                    apiSecret = mtAllEnvAkSkModel.apiSecret;
                    break;
                case TYPE_TEST:
                    apiKey = mtAllEnvAkSkModel.apiTestKey;
                    apiSecret = mtAllEnvAkSkModel.apiTestSecret;
                    break;
                case TYPE_DEV:
                    apiKey = mtAllEnvAkSkModel.apiDevKey;
                    apiSecret = mtAllEnvAkSkModel.apiDevSecret;
                    break;
                default:
                    apiKey = mtAllEnvAkSkModel.apiKey;
                    apiSecret = mtAllEnvAkSkModel.apiSecret;
                    break;
            }
        }
    }

    /**
     * Must be queued before init, whose task throws when either value is empty; after init, new
     * values reach the request helper only when setDevEnv pushes them.
     */
    public void setApiKeyAndSecret(String apiKey, String apiSecret) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.apiKey = apiKey;
                MTAIModelKit.this.apiSecret = apiSecret;
            }
        });
    }

    /**
     * Picks the pair for the environment current when this task runs; setDevEnv picks again after
     * each change.
     */
    public void setAllEnvApiKeyAndSecret(MTAllEnvAkSkModel mtAllEnvAkSkModel) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.mtAllEnvAkSkModel = mtAllEnvAkSkModel;
                setAkSk();
            }
        });
    }

    public void registerDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.downloadProgressListeners.add(downloadProgressListener);
            }
        });
    }

    public void unregisterDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                MTAIModelKit.this.downloadProgressListeners.remove(downloadProgressListener);
            }
        });
    }

    /**
     * Posts one message per listener to a new main-looper Handler, so each listener runs on the
     * main thread after this method returns.
     */
    private void dispatchProgress(String effectName, int donwloadProgress) {
        for (DownloadProgressListener downloadProgressListener : downloadProgressListeners) {
            new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(@NonNull Message message) {
                    downloadProgressListener.onProgress(effectName, donwloadProgress);
                    return true;
                }
            }).sendEmptyMessage(0);
        }
    }

    /**
     * The callable runs on the I/O pool and the consumer on the single thread, so consumers may
     * touch shared fields. When the callable throws, only the stack trace is printed and the
     * consumer never runs.
     */
    public <T> void doIOWork(Callable<T> callable, androidx.core.util.Consumer<T> result) {
        mIOExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    T call = callable.call();
                    mSingleExecutor.submit(new Runnable() {
                        @Override
                        public void run() {
                            result.accept(call);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwarded to the request helper, which applies the per-host limit.
     */
    public void setMaxDownloadRequestsPerHost(int num) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getMTAIModelHttpManager().getRequestHelper().setMaxRequestsPerHost(num);
            }
        });
    }

    /**
     * Lines are joined with commas and split again, then each part is trimmed: lines "a, b" and
     * "c" give a, b and c, and empty parts are skipped. A read error leaves the set with whatever
     * was read so far; if nothing was read, checkContainMd5 accepts every MD5.
     */
    public void setAllModelMd5PlistOfCurrentVersion(String filePath) {
        mSingleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                mAllMd5OfCurrentVersion.clear();
                try {
                    FileReader fileReader = null;
                    File file = new File(filePath);
                    fileReader = new FileReader(file.getAbsoluteFile());
                    BufferedReader bufferedReader = new BufferedReader(fileReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                        stringBuilder.append(",");
                    }

                    String[] md5Array = stringBuilder.toString().split(",");
                    for (String md5 : md5Array) {
                        if (!StringUtils.isEmpty(md5.trim())) {
                            mAllMd5OfCurrentVersion.add(md5.trim());
                        }
                    }
                    bufferedReader.close(); // 关闭BufferedReader
                    fileReader.close(); // 关闭FileReader
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

/*
 * Wraps a concrete player and routes its playback through a local video cache server: the source
 * URL is swapped for a proxy URL from the server, while almost every other control call goes
 * straight to the wrapped player. The constructor picks the player (ExoPlayerController for type
 * 1, DefaultVideoPlayerControl otherwise), configures the server and registers a lifecycle adapter
 * on the player. The adapter's callbacks feed the server's statistics and translate errors for
 * start listeners. start decides whether the proxy URL must be resolved again; if so, it stops the
 * player, re-registers listeners and rebuilds the data source first.
 */
package com.renvozo.meipaimv.mediaplayer.controller;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.lib.videocache3.util.CacheDirs;
import com.renvozo.meipaimv.mediaplayer.videocache.ProxyError;
import com.renvozo.meipaimv.mediaplayer.videocache.VideoCacheServer;
import com.renvozo.meipaimv.mediaplayer.videocache.VideoCacheServer3;
import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView;

import java.io.File;
import java.util.List;

import cf.PlayerInitParams;

import datasource.VideoDataSource;
import datasource.UrlDataSource;
import listener.PlaybackListener;
import media.MediaUrlData;
import playerevent.PlayerEventHandler;
import playerlistener.PlayerEventRegistry;
import playerlistener.PlayerVideoStartListener;
import playerutil.Logger;
import playerutil.PlayerErrorCodes;
import ui.PlayerViewHolder;

public class ProxyPlayerController implements VideoPlayerControl {
    /**
     * Created in the constructor before the player. The lifecycle callbacks read it only when
     * events arrive, which is why the field initializer below can refer to it.
     */
    private VideoCacheServer cacheServer;
    private final CacheConfig cacheConfig;
    /**
     * The listener last registered on the cache server; prepareDataSource removes it before adding
     * a new one.
     */
    private PlaybackListener cacheListener;
    private final Context context;
    /**
     * After setDataSource this is the player's own source. After prepareDataSource it is the
     * proxied source, which still carries the original URL used for cache keys.
     */
    private VideoDataSource dataSource;
    private final VideoPlayerControl player;
    private final int playerType;
    private final playerlistener.PlayerRestartListener restartListener;
    /**
     * The same object as player, seen through its PlayerHost side so the current data source can
     * be read back.
     */
    private final PlayerHost<VideoPlayerControl> playerHolder;
    private final ProxyLifeCycleAdapter lifeCycle = new ProxyLifeCycleAdapter("ProxyPlayer_d", new PlayerLifeCycleListener() {
        @Override
        public void onPrepareStart() {
            // Each prepare start resets the server's statistics.
            ProxyPlayerController.this.cacheServer.getStatistics().onReset();
        }

        @Override
        public void onSeekProgress(long position) {
            ProxyPlayerController.this.cacheServer.getStatistics().onResume(position);
        }

        @Override
        public void onPlayerChanged() {
            // The proxy's statistics keep no decoder.
        }

        @Override
        public void onPositionChanged(long position) {
            // Plain progress carries no duration or buffering state, so 0 and false are passed.
            ProxyPlayerController.this.cacheServer.getStatistics().onProgress(position, 0, false);
        }

        @Override
        public void onSeekRequested(long position, long targetPosition, boolean fromUser) {
            // Seeks not started by the user are not counted.
            if (fromUser) {
                ProxyPlayerController.this.cacheServer.getStatistics().onSeek(targetPosition);
            }
        }

        @Override
        public void onRangeChanged(long start, long end) {
            // Detaches the cache listener. The field keeps its value, so prepareDataSource removes
            // it again later.
            if (ProxyPlayerController.this.cacheListener != null) {
                ProxyPlayerController.this.cacheServer.removeListener(ProxyPlayerController.this.cacheListener);
            }
        }

        @Override
        public void onStateChanged(boolean playing, boolean prepared) {
            // Reported only when the prepared flag is true.
            if (prepared) {
                ProxyPlayerController.this.cacheServer.getStatistics().onPrepare();
            }
        }

        @Override
        public void onStopped() {
            ProxyPlayerController.this.cacheServer.getStatistics().onFinish(0);
        }

        @Override
        public void onError(List<PlayerVideoStartListener> listeners, long position, int what, int extra) {
            int httpCode;
            if (Logger.isEnabled()) {
                Logger.error("ProxyPlayer_d", "++++++ onError intercept!!! " + position + "/" + what + "/" + extra);
            }
            // The statistics receive what and extra as one text: what 801 and extra 3 give
            // "801,3".
            String message = what + "," + extra;
            ProxyError proxyError = ProxyPlayerController.this.cacheServer.getStatistics().onError(position, message);
            // Maps the proxy's status to the code given to listeners: 403 and 404 pass through,
            // other codes below 500 become 888400, and 500 or above become 500. For example, 503
            // gives 500 and 410 gives 888400; a non-proxy error gives 10000.
            if (proxyError.isProxyError()) {
                int statusCode = proxyError.getProxyErrorCode();
                if (statusCode == 403) {
                    httpCode = 403;
                } else if (statusCode != 404) {
                    httpCode = statusCode < 500 ? 888400 : 500;
                } else {
                    httpCode = 404;
                }
            } else {
                httpCode = 10000;
            }
            int errorCode = PlayerErrorCodes.merge(what, extra);
            // For what 801 or 802, the cached file of the original URL is deleted before any
            // listener hears of the error.
            if (what == 801 || what == 802) {
                ProxyPlayerController.this.deleteCacheFile();
            }
            // Null entries are skipped. Every other listener gets the mapped HTTP code and the
            // merged player code, and the wrapped player is stopped afterwards.
            for (int index = 0; index < listeners.size(); index++) {
                PlayerVideoStartListener listener = listeners.get(index);
                if (listener != null) {
                    listener.onError(position, httpCode, errorCode);
                }
            }
            ProxyPlayerController.this.player.stop();
        }

        @Override
        public void onBufferChanged(long position, long duration, boolean buffering) {
            ProxyPlayerController.this.cacheServer.getStatistics().onProgress(position, duration, buffering);
        }
    });

    public ProxyPlayerController(Context context, PlayerViewHolder viewHolder) {
        // Uses player type 0, which selects DefaultVideoPlayerControl, and the default cache
        // settings.
        this(context, viewHolder, 0);
    }

    /**
     * Returns early without config, context, data source or original URL. Otherwise it deletes
     * the URL's cache file and logs whether one was deleted.
     */
    private void deleteCacheFile() {
        VideoDataSource source;
        if (this.cacheConfig == null || this.context == null || (source = this.dataSource) == null) {
            return;
        }
        String originalUrl = source.getOriginalUrl();
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        boolean result = this.cacheServer.deleteCache(this.context, originalUrl);
        if (Logger.isEnabled()) {
            Logger.info("ProxyPlayer_d", "deleteSaveCacheFile() " + result);
        }
    }

    private void prepareDataSource(boolean releaseServer) {
        // Precondition: a data source with a non-empty original URL. Otherwise a
        // NullPointerException is thrown before the server is touched.
        VideoDataSource source = this.dataSource;
        if (source == null || TextUtils.isEmpty(source.getOriginalUrl())) {
            throw new NullPointerException("mUrlDataSource is null ");
        }
        if (releaseServer) {
            // start passes true, so the server is released before a new proxy URL is resolved.
            this.cacheServer.release();
        }
        PlaybackListener oldListener = this.cacheListener;
        // Removes the listener from an earlier call so that only one stays registered on the
        // server.
        if (oldListener != null) {
            this.cacheServer.removeListener(oldListener);
        }
        MediaUrlData request = new MediaUrlData(this.dataSource.getOriginalUrl(), this.dataSource.getUrl());
        this.cacheListener = new PlaybackListener() {
        };
        this.cacheServer.addListener(this.cacheListener);
        // The server returns the URL the player actually loads. The new source keeps the original
        // URL, so start can still compare cache keys after the swap, and that original URL is also
        // recorded as the playing one.
        VideoDataSource proxiedSource = new VideoDataSource(this.cacheServer.getPlayUrl(this.context, request, null), this.dataSource.getOriginalUrl());
        this.player.setDataSource(proxiedSource);
        this.dataSource = proxiedSource;
        com.renvozo.chaos.ChaosCore.getInstance().setPlayingUrl(this.dataSource.getOriginalUrl());
    }

    /**
     * Registers the single lifecycle adapter for every listener kind of the wrapped player, plus
     * the restart listener. Called by the constructor, and by start before a new source is
     * prepared.
     */
    private void resetPlayerListeners() {
        this.player.getPlayerStats().addCompletionListener(this.lifeCycle);
        this.player.getPlayerStats().addProgressListener(this.lifeCycle);
        this.player.getPlayerStats().addStateListener(this.lifeCycle);
        this.player.getPlayerStats().addFrameFilterCallback(this.lifeCycle);
        this.player.getPlayerStats().addSelectorListener(this.lifeCycle);
        this.player.getPlayerStats().addPauseListener(this.lifeCycle);
        this.player.getPlayerStats().addPrepareListener(this.lifeCycle);
        this.player.getPlayerStats().addStopListener(this.lifeCycle);
        this.player.getPlayerStats().setRestartListener(this.restartListener);
        // The seek listener is added only when the player has a controller; otherwise user seeks
        // never reach the statistics.
        if (this.player.getPlayerController() != null) {
            this.player.getPlayerStats().addSeekListener(this.lifeCycle);
        }
    }

    /**
     * Runs when the player reports a restart: the statistics count a seek to the target position,
     * and the cached file of the original URL is deleted.
     */
    private void restartPlayback(long position, long targetPosition, Exception exception, boolean fromUser, int what) {
        if (Logger.isEnabled()) {
            Logger.info("ProxyPlayer_d", "restart ...");
        }
        this.cacheServer.getStatistics().onSeek(targetPosition);
        deleteCacheFile();
    }

    @Override
    public void seekTo(long position, boolean exact) {
        this.player.seekTo(position, exact);
    }

    @Override
    public void setMuted(boolean muted) {
        this.player.setMuted(muted);
    }

    @Override
    public boolean isReleased() {
        return this.player.isReleased();
    }

    @Override
    public boolean isPlaying() {
        return this.player.isPlaying();
    }

    @Override
    public boolean isPaused() {
        return this.player.isPaused();
    }

    @Override
    public boolean isDestroying() {
        return this.player.isDestroying();
    }

    @Override
    public void setVolume(float volume) {
        this.player.setVolume(volume);
    }

    @Override
    public boolean isError() {
        return this.player.isError();
    }

    @Override
    public long getDuration() {
        return this.player.getDuration();
    }

    @Override
    public boolean isPreparing() {
        return this.player.isPreparing();
    }

    @Override
    public void setDataSource(UrlDataSource dataSource) {
        this.player.setDataSource(dataSource);
        // Reads the source back from the holder side instead of keeping the argument, so
        // dataSource matches what the player stores.
        this.dataSource = this.playerHolder.getDataSource();
    }

    @Override
    public String getStateDescription() {
        return this.player.getStateDescription();
    }

    @Override
    public DownloadListener getPlayerController() {
        return this.player.getPlayerController();
    }

    @Override
    public void setEventListener(PlayerEventHandler handler) {
        this.player.setEventListener(handler);
    }

    @Override
    public boolean pause() {
        return this.player.pause();
    }

    @Override
    public void start() {
        VideoDataSource currentSource = this.playerHolder.getDataSource();
        // Re-resolve the proxy URL when the source changed or the player cannot be reused as it is.
        if ((!this.player.isError() && !this.player.isReleased() && currentSource != null && this.dataSource != null ? !VideoDataSource.toCacheKey(currentSource.getOriginalUrl()).equals(VideoDataSource.toCacheKey(this.dataSource.getOriginalUrl())) : true)) {
            if (Logger.isEnabled()) {
                Logger.debug("ProxyPlayer_d", "proxy start with new dataSource ! player state is " + this.player.getStateDescription());
            }
            // A player already in error is not stopped again. Otherwise the resume state is
            // cleared if it matches this player, and then playback stops.
            if (!this.player.isError()) {
                PlayerResumeController.stopBackgroundPlay(this.player);
                this.player.stop();
            }
            // Listeners go back on before the new source is prepared, so the events of the next
            // prepare reach the statistics.
            resetPlayerListeners();
            prepareDataSource(true);
        }
        this.player.start();
    }

    @Override
    public boolean stop() {
        return this.player.stop();
    }

    @Override
    public long getCurrentPosition() {
        return this.player.getCurrentPosition();
    }

    @Override
    public void setScaleMode(int mode) {
        this.player.setScaleMode(mode);
    }

    @Override
    public PlayerEventRegistry getPlayerStats() {
        return this.player.getPlayerStats();
    }

    @Override
    public void setLooping(boolean looping) {
        this.player.setLooping(looping);
    }

    public ProxyPlayerController(Context context, PlayerViewHolder viewHolder, int playerType) {
        // Default cache: the app's default cache directory and a size of 536870912, which is 512 ×
        // 1024 × 1024.
        this(context, viewHolder, new CacheConfig.Builder(new File(CacheDirs.getDefaultCacheDir(context).getPath()), 536870912L).build(), playerType);
    }

    public ProxyPlayerController(Context context, PlayerViewHolder viewHolder, CacheConfig cacheConfig, int playerType) {
        // Built first so that resetPlayerListeners, at the end of the constructor, can hand it to
        // the player; each restart goes to restartPlayback.
        this.restartListener = (position, targetPosition, exception, fromUser, what) -> restartPlayback(position, targetPosition, exception, fromUser, what);
        this.context = context;
        cacheConfig.createCacheProxy(context);
        // The server exists before the player and before any listener is added, since the
        // lifecycle callbacks call into it.
        this.cacheServer = new VideoCacheServer3(context);
        if (this.cacheServer instanceof VideoCacheServer3) {
            this.cacheServer.init(cacheConfig.getCacheDir(), cacheConfig.getCacheSize());
        } else {
            this.cacheServer.configure(context, cacheConfig);
        }
        this.playerType = playerType;
        if (Logger.isEnabled()) {
            com.renvozo.chaos.ChaosCore.setDebug(true);
        }
        // Type 1 selects ExoPlayerController; any other value selects DefaultVideoPlayerControl.
        if (1 == this.playerType) {
            if (Logger.isEnabled()) {
                Logger.debug("ProxyPlayer_d", "ProxyPlayerController -> Exo");
            }
            ExoPlayerController exoPlayerController = new ExoPlayerController(context, viewHolder);
            this.player = exoPlayerController;
            // One object serves as both player and holder, so both fields point at the same
            // controller.
            this.playerHolder = exoPlayerController;
        } else {
            if (Logger.isEnabled()) {
                Logger.debug("ProxyPlayer_d", "ProxyPlayerController -> Default");
            }
            // The default player gets the holder's view only when it is a VideoTextureView; a null
            // holder or any other view type passes null.
            VideoTextureView videoView = viewHolder != null && viewHolder.getView() instanceof VideoTextureView ? (VideoTextureView) viewHolder.getView() : null;
            DefaultVideoPlayerControl defaultPlayerController = new DefaultVideoPlayerControl(context, new PlayerInitParams(context, videoView));
            this.player = defaultPlayerController;
            this.playerHolder = defaultPlayerController;
        }
        // deleteCacheFile returns early while this is null, so cache files can be deleted only
        // once it is set.
        this.cacheConfig = cacheConfig;
        resetPlayerListeners();
    }
}

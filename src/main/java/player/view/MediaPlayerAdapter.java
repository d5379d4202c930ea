/*
 * Wraps an MTMediaPlayer that prepareAsync creates lazily. Rate, volume, looping, auto-play and
 * hard-real-time settings are stored so createPlayer can reapply them to each new instance. The
 * adapter registers itself as every player listener, and those callbacks update the completed and
 * buffering flags, the render view's video size and keep-screen-on, then forward through the base
 * notify methods. One Handler carries the buffering timeout, the surface retry and the delayed
 * frame refresh. On some errors it remembers the position, resets and starts again.
 * releaseInternal frees the player off the calling thread.
 */
package player.view;

import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.renvozo.mtplayer.MTMediaPlayer;
import com.renvozo.mtplayer.a_2;
import com.renvozo.mtplayer.b_2;
import com.renvozo.mtplayer.c_2;
import com.renvozo.mtplayer.d_2;
import com.renvozo.mtplayer.e_2;
import com.renvozo.mtplayer.h_2;
import com.renvozo.mtplayer.widget.MediaTextureView;

import player.log.PlayerLogConfig;
import player.log.PlayerLogger;

public class MediaPlayerAdapter extends a_2 implements c_2.h_2, c_2.e_2,
        c_2.a_2, c_2.b_2,
        c_2.j_2, c_2.c_3,
        c_2.i_2, c_2.g_2,c_2.d_2,
        c_2.f_2, b_2.a_2 {
    private static final String TAG = "c";
    private String dataSource;
    private int playMode;
    private MTMediaPlayer player;
    private b_2 sourceResolver;
    /**
     * Bound to the looper of the thread that constructs the adapter. The timeout, retry and
     * refresh runnables all post here.
     */
    private Handler handler = new Handler();
    private e_2 options;
    private int logLevel;
    private boolean completed;
    private boolean forceRefresh;
    private boolean screenOnWhilePlaying;
    /**
     * A value of -1 means no pending seek. The error handler sets it, and the prepared callback
     * consumes it.
     */
    private long seekPosition;
    /**
     * Zero or less disables the buffering timeout.
     */
    private long bufferTimeout;
    private PlayerRenderView renderView;
    private boolean buffering;
    private float playbackRate;
    private float audioVolume;
    private boolean looping;
    private boolean autoPlay;
    private boolean ignoreVideoSize;
    private PlayerCreatedListener playerCallback;
    private Runnable pendingRetry;
    private SurfaceTexture surfaceTexture;
    private boolean hardRealTime;

    /**
     * When buffering outlasts bufferTimeout, this reports error code 806 through the adapter's own
     * error handler, as if the player had raised it.
     */
    private Runnable bufferingTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            l(player, 806, 0);
        }
    };

    /**
     * Starts with default settings, creates its own e_2 and passes any given options to its a
     * method. Null options keep the defaults.
     */
    public MediaPlayerAdapter(e_2 options) {
        this.playMode = 0;
        // setLogLevel can change this, and createPlayer hands it to the native layer for each new
        // player.
        this.logLevel = 8;
        this.seekPosition = -1;
        this.bufferTimeout = 0;
        this.playbackRate = 1.0f;
        this.audioVolume = 1.0f;
        this.looping = false;
        this.autoPlay = true;
        this.ignoreVideoSize = false;
        this.pendingRetry = null;
        this.surfaceTexture = null;
        this.hardRealTime = false;

        this.options = new e_2();
        if (options != null) {
            this.options.a(options);
        }
    }

    private void updateKeepScreenOn(boolean screenOn) {
        if (renderView != null) {
            renderView.setKeepScreenOn(screenOn);
        }
    }

    private boolean isActive() {
        // True when the play state is 3, after completion, or while the player reports playing.
        return isPlayingNow() || isCompleted() || isPlaying();
    }

    private void createPlayer() {
        // The field is assigned before the setters run, because each setter only stores its value
        // when the player is null. This order lets the stored settings reach the new instance.
        player = new MTMediaPlayer();
        MTMediaPlayer.native_setLogLevel(logLevel);
        setPlaybackRate(playbackRate);
        setAudioVolume(audioVolume);
        setLooping(looping);
        setAutoPlay(autoPlay);
        setHardRealTime(hardRealTime);

        if (renderView != null) {
            // Re-attaching the render view pushes the current video size and keep-screen-on to it.
            setRenderView(renderView);
        }
        registerListeners();
    }


    private void registerListeners() {
        player.setOnPreparedListener(this);
        player.setOnIsBufferingListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnPlayStateChangeListener(this);
        player.setOnInfoListener(this);
        player.setOnNativeInvokeListener(this);
    }


    /**
     * Called from prepareAsync before setDataSource, so these options apply to the next prepare.
     * Mode 1 zeroes the high-water marks and sets byte and frame thresholds. Mode 2 zeroes the
     * marks with a 256 KB byte mark and exact seek. Any other mode only enables exact seek.
     */
    private void applyOptions(MTMediaPlayer player) {
        player.setOption(4, "mediacodec-avc", options.b(1) ? 1L : 0L);
        player.setOption(4, "mediacodec-hevc", options.b(2) ? 1L : 0L);
        options.f(true);
        player.setOption(4, "decoder-config-flags", options.c());

        if (playMode == 1) {
            player.setOption(4, "tcp-http-info", "1");
            player.setOption(1, "fpsprobesize", 0L);
            player.setOption(4, "realtime-stream", 1L);
            player.setOption(4, "first-high-water-mark-ms", 0L);
            player.setOption(4, "next-high-water-mark-ms", 0L);
            player.setOption(4, "last-high-water-mark-ms", 0L);
            player.setOption(4, "high-water-mark-in-bytes", 51200L);
            player.setOption(4, "buffering-check-per-ms", 150L);
            player.setOption(4, "buffer-progress-frames", 5L);
        } else if (playMode == 2) {
            player.setOption(4, "tcp-http-info", "1");
            player.setOption(4, "first-high-water-mark-ms", 0L);
            player.setOption(4, "next-high-water-mark-ms", 0L);
            player.setOption(4, "last-high-water-mark-ms", 0L);
            player.setOption(4, "high-water-mark-in-bytes", 256 * 1024L);
            player.setOption(4, "exact-seek", 1L);
        } else {
            player.setOption(4, "exact-seek", 1L);
        }
    }

    private void releasePlayer(final d_2 executor) {
        // The instance is captured locally, so the runnable releases this player even after the
        // field is cleared below.
        final MTMediaPlayer player = this.player;

        handler.removeCallbacks(bufferingTimeoutRunnable);

        Runnable releaseRunnable = (player == null) ? null : new Runnable() {
            @Override
            public void run() {
                player.release();
            }
        };

        // Release never runs on the calling thread. It goes to the executor, or to a new thread
        // when there is no executor or the executor throws.
        if (releaseRunnable != null) {
            if (executor == null) {
                new Thread(releaseRunnable, "MTMediaPlayer Release").start();
            } else {
                try {
                    executor.execute(releaseRunnable);
                } catch (Exception e) {
                    new Thread(releaseRunnable, "MTMediaPlayer Release").start();
                }
            }
        }

        if (sourceResolver != null) {
            sourceResolver.stop();
        }

        if (pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
        }

        this.player = null;
    }

    private void releaseRenderView() {
        if (renderView != null) {
            renderView.release();
            renderView = null;
        }
    }

    public void refreshFrame() {
        // When the surface is ready, it refreshes now, again after 50 ms, then clears the flag.
        // Otherwise it only sets forceRefresh, and setDisplay or setSurface call back here once a
        // surface arrives.
        if (isActive() && player != null) {
            if (renderView != null && renderView.isSurfaceReady()) {
                player.requestForceRefresh();

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null) {
                            player.requestForceRefresh();
                        }
                        forceRefresh = false;
                    }
                }, 50);
            } else {
                requestForceRefresh();
            }
        }
    }

    public void addOptions(e_2 options) {
        this.options.a(options);
    }

    public void setSourceResolver(b_2 sourceResolver) {
        this.sourceResolver = sourceResolver;
    }

    public void setIgnoreVideoSize(boolean ignoreVideoSize) {
        this.ignoreVideoSize = ignoreVideoSize;
    }

    public void setBufferTimeout(long bufferTimeout) {
        this.bufferTimeout = bufferTimeout;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;

        // Only turns debug logging on and never back off. The level reaches the native layer at
        // the next createPlayer.
        if (logLevel <= 3) {
            PlayerLogConfig.debugEnabled = true;
        }
    }

    public void setPlayerCallback(PlayerCreatedListener playerCallback) {
        this.playerCallback = playerCallback;
    }

    public void setRenderView(PlayerRenderView renderView) {
        this.renderView = renderView;

        // If a held texture differs from the texture view's own, it is handed to the view. The
        // field is then cleared either way.
        if (surfaceTexture != null &&
                renderView instanceof MediaTextureView &&
                ((MediaTextureView) renderView).getSurfaceTexture() != surfaceTexture) {

            ((MediaTextureView) this.renderView).setSurfaceTexture(surfaceTexture);
        }
        surfaceTexture = null;

        MTMediaPlayer player = this.player;
        if (player != null) {
            this.renderView.setPlayer(this);
            if (player.getVideoWidth() > 0 && player.getVideoHeight() > 0) {
                this.renderView.setVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
            if (!ignoreVideoSize && player.getVideoSarNum() > 0 && player.getVideoSarDen() > 0) {
                this.renderView.setVideoSampleAspectRatio(player.getVideoSarNum(), player.getVideoSarDen());
            }
            // Keeps the screen on only when screenOnWhilePlaying is set and the play state is not
            // 0, 1 or 6.
            this.renderView.setKeepScreenOn(screenOnWhilePlaying && isActiveState());
        }
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    @Override
    public boolean a(c_2 mp) {
        completed = true;
        updateKeepScreenOn(false);
        return notifyOnCompletion();
    }

    @Override
    public void c(c_2 mp, int percent) {
        if (percent < 0 || percent >= 100) {
            buffering = false;
            percent = 100;
        } else {
            buffering = true;
        }

        if (percent == 0 || percent == 100) {
            handler.removeCallbacks(bufferingTimeoutRunnable);
        }

        notifyOnBufferingUpdate(percent > 0 && percent < 100);
    }

    @Override
    public void d(c_2 mp, int width, int height, int sarNum, int sarDen) {
        if (renderView != null) {
            renderView.setVideoSize(width, height);
            // When ignoreVideoSize is set, the sample aspect ratio is not applied, but the size
            // still is.
            if (!ignoreVideoSize) {
                renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            }
        }
        notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
    }

    @Override
    public boolean e(int what, Bundle bundle) {
        return notifyOnNativeInvoked(what, bundle);
    }

    @Override
    public void f(int state) {
        notifyOnPlayStateChange(state);
        // Play state 0 cancels any pending buffering timeout.
        if (state == 0) {
            handler.removeCallbacks(bufferingTimeoutRunnable);
        }
    }

    @Override
    public void g(c_2 mp) {
        // After an error, the saved position is restored once the player is prepared again. Mode 1
        // never restores it.
        if (playMode != 1 && seekPosition > 0) {
            seekTo(seekPosition);
            seekPosition = -1;
        }
        notifyonPrepared();
        // Reports 100 percent, which clears buffering and the timeout started by prepareAsync.
        c(mp, 100);
        updateKeepScreenOn(screenOnWhilePlaying);
    }

    public long getBitrate() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getBitrate() : 0;
    }

    @Override
    public long getCurrentPosition() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getCurrentPosition() : 0;
    }

    public long getDuration() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getDuration() : 0;
    }

    public h_2 getPlayStatisticsFetcher() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getPlayStatisticsFetcher() : null;
    }

    public int getVideoDecoder() {
        MTMediaPlayer player = this.player;
        return player == null ? 0 : player.getVideoDecoder();
    }

    @Override
    public int getVideoHeight() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoWidth() {
        MTMediaPlayer player = this.player;
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public void i(c_2 mp, boolean buffering) {
        this.buffering = buffering;

        // Each change re-arms the timeout. Example: with bufferTimeout 5000, buffering true fires
        // the 806 error after 5 s unless buffering false, a seek or a 0 or 100 percent update
        // clears it first.
        handler.removeCallbacks(bufferingTimeoutRunnable);
        if (buffering && bufferTimeout > 0) {
            handler.postDelayed(bufferingTimeoutRunnable, bufferTimeout);
        }
        notifyOnBufferingUpdate(buffering);
    }

    public boolean isBuffering() {
        return buffering;
    }

    public boolean isPlaying() {
        MTMediaPlayer player = this.player;

        // After completion this stays false even if the player still reports playing.
        if (isCompleted()) {
            return false;
        }

        return player != null && player.isPlaying();
    }

    @Override
    public boolean j(c_2 mp, int what, int extra) {
        return notifyOnInfo(what, extra);
    }

    @Override
    public void k(c_2 mp, boolean success) {
        notifyOnSeekComplete(success ? 1 : 0);
    }

    @Override
    public boolean l(c_2 mp, int what, int extra) {
        // If a listener handles the error, the adapter does nothing more.
        if (notifyOnError(what, extra)) {
            return true;
        }

        // Saves the current position so the prepared callback can seek back after the player is
        // prepared again.
        if (this.player != null &&
                playMode != 1 &&
                this.player.getCurrentPosition() > 0) {
            seekPosition = this.player.getCurrentPosition();
        }

        // Only codes 802 and 807 reset and restart; 802 also calls options.e(1) first. With a live
        // player, start() then resumes it, or re-prepares from dataSource if it is neither
        // completed nor in state 3. The error always counts as handled.
        if (what == 802 ||
                what == 807) {

            if (what == 802) {
                options.e(1);
            }

            if (this.player != null) {
                this.player.reset();
                start();
            }
        }
        return true;
    }

    @Override
    public boolean onSurfaceTextureDestroying(SurfaceTexture surface) {
        // Returns false only when the texture being destroyed is the one this adapter holds.
        return surfaceTexture == null || surfaceTexture != surface;
    }

    public void pause() {
        MTMediaPlayer player = this.player;
        if (player != null) {
            player.pause();
            updateKeepScreenOn(false);
        }
        // Also cancels a pending surface retry so the paused player is not prepared later.
        if (pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
        }
    }

    public void prepareAsync() {
        // The resolver may replace dataSource, and when its b() returns false, preparation stops
        // here.
        if (sourceResolver != null) {
            dataSource = sourceResolver.a(dataSource, this);
            if (!sourceResolver.b()) {
                return;
            }
        }

        if (player == null) {
            createPlayer();
        }
        MTMediaPlayer player = this.player;

        if (renderView == null) {
            return;
        }

        // When options.d() is true and the surface is not ready, it retries every 50 ms with a
        // single reused runnable until the surface is ready.
        if (options.d() && !renderView.isSurfaceReady()) {
            PlayerLogger.e(TAG, "retry: prepareAsync but surface is null");

            if (pendingRetry == null) {
                pendingRetry = new Runnable() {
                    @Override
                    public void run() {
                        prepareAsync();
                    }
                };
            }

            handler.postDelayed(pendingRetry, 50);
            return;
        }

        // Reporting 0 percent first clears the old timeout. The buffering(true) call then arms a
        // new one and notifies that buffering has started.
        c(this, 0);
        i(this, true);

        completed = false;

        applyOptions(player);

        // The callback runs before setDataSource, so it can still configure the player.
        if (this.playerCallback != null) {
            playerCallback.onPlayerCreated(player);
        }

        renderView.setPlayer(this);
        player.setDataSource(dataSource);
        player.prepareAsync();
    }


    public e_2 copyOptions() {
        return new e_2().a(options);
    }

    public void release() {
        releaseInternal(null);
    }

    public void requestForceRefresh() {
        forceRefresh = true;
    }

    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void setAudioVolume(float audioVolume) {
        MTMediaPlayer player = this.player;
        this.audioVolume = audioVolume;
        if (player != null) {
            player.setAudioVolume(audioVolume);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        MTMediaPlayer player = this.player;
        this.autoPlay = autoPlay;
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    public void setDataSource(String path) {
        dataSource = path;
    }


    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            PlayerLogger.e(TAG, "switching surface while an surfaceTexture on held");
        }

        MTMediaPlayer player = this.player;
        if (player != null) {
            player.setDisplay(sh);
            if (forceRefresh && sh != null)
                refreshFrame();
        }
    }

    public void setHardRealTime(boolean hardRealTime) {
        MTMediaPlayer player = this.player;
        this.hardRealTime = hardRealTime;

        if (player != null) {
            player.setHardRealTime(hardRealTime);
        }
    }

    public void setLooping(boolean looping) {
        MTMediaPlayer player = this.player;
        this.looping = looping;

        if (player != null) {
            player.setLooping(looping);
        }
    }

    public void setPlaybackRate(float playbackRate) {
        MTMediaPlayer player = this.player;
        this.playbackRate = playbackRate;

        if (player != null) {
            player.setPlaybackRate(playbackRate);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        MTMediaPlayer player = this.player;
        this.screenOnWhilePlaying = screenOn;

        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn);
            updateKeepScreenOn(screenOn && isActiveState());
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            PlayerLogger.e(TAG, "switching surface while an surfaceTexture on held");
        }

        MTMediaPlayer player = this.player;
        if (player != null) {
            player.setSurface(surface);

            if (forceRefresh && surface != null)
                refreshFrame();
        }
    }

    public void start() {
        MTMediaPlayer player = this.player;
        // Resumes only after completion or in play state 3. Otherwise, when a data source is set,
        // it prepares, creating the player if needed.
        if (player != null && (completed || isPlayingNow())) {
            completed = false;
            player.start();
            updateKeepScreenOn(screenOnWhilePlaying);
        } else if (dataSource != null) {
            prepareAsync();
        }
    }

    public void stop() {
        MTMediaPlayer player = this.player;
        // Clearing completed keeps start() from resuming a stopped player through the completion
        // path.
        completed = false;

        if (player != null) {
            player.stop();
            updateKeepScreenOn(false);
        }

        if (pendingRetry != null) {
            handler.removeCallbacks(pendingRetry);
        }
    }

    public boolean isActiveState() {
        // With no player the state counts as 0, so the result is false.
        int state = 0;
        MTMediaPlayer player = this.player;

        if (player != null) {
            state = player.getPlayState();
        }

        switch (state) {
            case 0:
            case 1:
            case 6:
                return false;

            default:
                return true;
        }
    }

    public boolean isPlayingNow() {
        MTMediaPlayer player = this.player;
        return player != null && player.getPlayState() == 3;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isIdle() {
        // With no player the state counts as 0, so the adapter reports idle.
        int state = 0;

        MTMediaPlayer player = this.player;
        if (player != null) {
            state = player.getPlayState();
        }

        return state == 6 ||
                state == 0;
    }

    public void releaseInternal(d_2 executor) {
        // The held texture is freed only if the texture view is not using it. Then the render
        // view, the player and the listeners are torn down in that order.
        if (surfaceTexture != null && renderView instanceof MediaTextureView &&
                ((MediaTextureView) renderView).getSurfaceTexture() != surfaceTexture) {
            surfaceTexture.release();
        }
        surfaceTexture = null;

        releaseRenderView();
        releasePlayer(executor);

        resetListeners();
    }

    public void seekTo(long msec, boolean precise) {
        MTMediaPlayer player = this.player;
        if (player != null) {
            // Example: with a duration of 10000 and a target of 9900, the seek goes to 9700.
            long duration = player.getDuration() - 300;

            if (msec > duration) {
                msec = duration;
            }

            player.seekTo(msec, precise);

            handler.removeCallbacks(bufferingTimeoutRunnable);
            // A seek can stall, so the buffering timeout is armed here too.
            if (bufferTimeout > 0) {
                handler.postDelayed(bufferingTimeoutRunnable, bufferTimeout);
            }
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn, SurfaceHolder holder) {
        MTMediaPlayer player = this.player;
        this.screenOnWhilePlaying = screenOn;

        if (player != null) {
            player.setScreenOnWhilePlaying(screenOn, holder);
            updateKeepScreenOn(screenOn && isActiveState());
        }
    }
}

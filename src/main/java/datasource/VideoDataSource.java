package datasource;

import androidx.annotation.NonNull;

import com.renvozo.lib.videocache3.main.VideoResolution;
import com.renvozo.lib.videocache3.util.DefaultCacheFactory;

import java.util.Map;

import player.PlayerUrlDataSource;

/**
 * A player's source: the url to open (or one url per resolution, as the cache proxy hands them out)
 * and the original url the video is known and cached by.
 */
public class VideoDataSource implements UrlDataSource, PlayerUrlDataSource {
    private String url;
    private final String originalUrl;
    private final Map<VideoResolution, String> resolutionUrls;

    public VideoDataSource(String url, String originalUrl) {
        this.url = url;
        this.originalUrl = originalUrl;
        this.resolutionUrls = null;
    }

    public VideoDataSource(Map<VideoResolution, String> resolutionUrls, String originalUrl) {
        this.resolutionUrls = resolutionUrls;
        this.originalUrl = originalUrl;
        this.url = resolutionUrls == null || resolutionUrls.isEmpty() ? originalUrl : resolutionUrls.values().iterator().next();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public Map<VideoResolution, String> getResolutionUrls() {
        return resolutionUrls;
    }

    @Override
    public void updateSourceUrl(@NonNull String url) {
        this.url = url;
    }

    /** The key the cache files a url under, so two urls of one video compare equal. */
    public static String toCacheKey(String url) {
        return new DefaultCacheFactory().generateKey(url == null ? "" : url);
    }

    @NonNull
    @Override
    public String toString() {
        return "source{url=" + url + ", originalUrl=" + originalUrl + ", resolutions=" + resolutionUrls + "}";
    }
}

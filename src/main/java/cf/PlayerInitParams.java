package cf;

import android.content.Context;

import com.renvozo.meipaimv.mediaplayer.view.VideoTextureView;

/** What a player is built with: the context and the view it renders into. */
public class PlayerInitParams {
    public final Context context;
    public final VideoTextureView videoView;

    public PlayerInitParams(Context context, VideoTextureView videoView) {
        this.context = context;
        this.videoView = videoView;
    }
}

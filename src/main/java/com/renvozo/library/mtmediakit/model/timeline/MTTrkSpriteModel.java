package com.renvozo.library.mtmediakit.model.timeline;

import com.renvozo.media.mtmvcore.MTITrack;

/**
 * A sprite (sticker) effect's state on a track.
 */
public class MTTrkSpriteModel extends MTBaseEffectModel<MTITrack.MTTrackKeyframeInfo> {
}

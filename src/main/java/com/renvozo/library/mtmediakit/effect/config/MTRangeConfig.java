package com.renvozo.library.mtmediakit.effect.config;

/**
 * The range of a track effect: on the whole timeline, or bound to one clip or pip effect
 * ({@link #BIND_TYPE_CLIP_OR_PIP}), when its times and keyframes follow that target.
 */
public class MTRangeConfig extends MTBaseRangeConfig {
    public static final int BIND_TYPE_TIMELINE = 0;
    /** Bound to a clip of the main track or to a pip effect. */
    public static final int BIND_TYPE_CLIP_OR_PIP = 5;

    public int mBindType = BIND_TYPE_TIMELINE;
    /** The track id of the pip effect this effect is bound to; -1 for none. */
    public int mBindPipTrackId = -1;

    /** Binds the effect to the pip effect whose track has this id. */
    public void configBindPipEffectId(int pipTrackId) {
        mBindType = BIND_TYPE_CLIP_OR_PIP;
        mBindPipTrackId = pipTrackId;
    }

    @Override
    public MTRangeConfig clone() {
        return (MTRangeConfig) super.clone();
    }

    /** Where the editor placed an effect that it added itself. */
    public static class InternalAddedLocation {
        public enum InternalLocationOn {
            LOCATION_ON_TIMELINE,
            LOCATION_ON_PLACE_HOLDER
        }

        public InternalLocationOn addedLocation = InternalLocationOn.LOCATION_ON_TIMELINE;
    }
}

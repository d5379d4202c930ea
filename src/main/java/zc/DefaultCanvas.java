package zc;

import com.renvozo.media.mtmvcore.MTMVConfig;

/**
 * Output canvas sizes of the media kit.
 */
public class DefaultCanvas {
    /** An output side given as this value takes the source's own size. */
    public static final int SPECIAL_OUTPUT_SIZE = -2;

    /** The largest output an editor makes unless it sets its own. */
    public static final int width = 1080;
    public static final int height = 1920;

    /** The lines layers snap to unless an editor sets its own: none. */
    public static final MTMVConfig.MTLayerAdsorbDatumLine[] DEFAULT_ADSORB_DATUM_LINES = new MTMVConfig.MTLayerAdsorbDatumLine[0];

    /** The grid steps an editor shows unless it sets its own: none. */
    public static final int[] DEFAULT_GRID_STEPS = new int[0];
}

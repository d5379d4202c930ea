package headscalefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class HeadScaleFilter extends MTIKFilter {
    public HeadScaleFilter() {
        super();
    }

    public HeadScaleFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

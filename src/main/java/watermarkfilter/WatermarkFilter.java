package watermarkfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class WatermarkFilter extends MTIKFilter {
    public WatermarkFilter() {
        super();
    }

    public WatermarkFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package smoothskinfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class SmoothSkinFilter extends MTIKFilter {
    public SmoothSkinFilter() {
        super();
    }

    public SmoothSkinFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package onekeybeautyfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class KOneKeyBeautyFilter extends MTIKFilter {
    public KOneKeyBeautyFilter() {
        super();
    }

    public KOneKeyBeautyFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package beautyfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class BeautyFilter extends MTIKFilter {
    public BeautyFilter() {
        super();
    }

    public BeautyFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

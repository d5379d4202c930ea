package faciafullnessfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class FaciaFullnessFilter extends MTIKFilter {
    public FaciaFullnessFilter() {
        super();
    }

    public FaciaFullnessFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

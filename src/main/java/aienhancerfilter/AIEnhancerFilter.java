package aienhancerfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class AIEnhancerFilter extends MTIKFilter {
    public AIEnhancerFilter() {
        super();
    }

    public AIEnhancerFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package frameanimationfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class FrameAnimationFilter extends MTIKFilter {
    public FrameAnimationFilter() {
        super();
    }

    public FrameAnimationFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

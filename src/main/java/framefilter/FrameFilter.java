package framefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class FrameFilter extends MTIKFilter {
    public FrameFilter() {
        super();
    }

    public FrameFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package slimfacefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class SlimFaceFilter extends MTIKFilter {
    public SlimFaceFilter() {
        super();
    }

    public SlimFaceFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

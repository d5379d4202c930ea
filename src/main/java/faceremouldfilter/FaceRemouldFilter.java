package faceremouldfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class FaceRemouldFilter extends MTIKFilter {
    public FaceRemouldFilter() {
        super();
    }

    public FaceRemouldFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

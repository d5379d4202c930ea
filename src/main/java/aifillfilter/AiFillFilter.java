package aifillfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class AiFillFilter extends MTIKFilter {
    public AiFillFilter() {
        super();
    }

    public AiFillFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

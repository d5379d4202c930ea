package strokefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class StrokeFilter extends MTIKFilter {
    public StrokeFilter() {
        super();
    }

    public StrokeFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package venusfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class VenusFilter extends MTIKFilter {
    public VenusFilter() {
        super();
    }

    public VenusFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

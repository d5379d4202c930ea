package liquefyfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class LiquefyFilter extends MTIKFilter {
    public LiquefyFilter() {
        super();
    }

    public LiquefyFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

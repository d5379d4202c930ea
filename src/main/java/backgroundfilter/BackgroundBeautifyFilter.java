package backgroundfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class BackgroundBeautifyFilter extends MTIKFilter {
    public BackgroundBeautifyFilter() {
        super();
    }

    public BackgroundBeautifyFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package svgfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class SvgFilter extends MTIKFilter {
    public SvgFilter() {
        super();
    }

    public SvgFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

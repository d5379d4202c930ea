package imagefixfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class ImageFixFilter extends MTIKFilter {
    public ImageFixFilter() {
        super();
    }

    public ImageFixFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

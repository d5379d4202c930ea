package arkernelfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class ARKernelFilter extends MTIKFilter {
    public ARKernelFilter() {
        super();
    }

    public ARKernelFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

package editfilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class EditFilter extends MTIKFilter {
    public EditFilter() {
        super();
    }

    public EditFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

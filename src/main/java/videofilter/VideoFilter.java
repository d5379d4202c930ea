package videofilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class VideoFilter extends MTIKFilter {
    public VideoFilter() {
        super();
    }

    public VideoFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

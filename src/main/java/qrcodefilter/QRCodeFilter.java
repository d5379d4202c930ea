package qrcodefilter;

import com.renvozo.mtimagekit.filters.MTIKFilter;

/**
 * A filter of the image kit whose work is done by its native filter; this wrapper holds it.
 */
public class QRCodeFilter extends MTIKFilter {
    public QRCodeFilter() {
        super();
    }

    public QRCodeFilter(long nativeInstance) {
        super(nativeInstance);
    }
}

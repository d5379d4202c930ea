package cpp.bmp.kit

import image.codec.ImageKit

/**
 * A bitmap source provider.
 */
interface BitmapSourceProvider {

    /**
     * The return type is non-null, so an implementation cannot report a missing source.
     */
    fun getSource(): ImageKit

}

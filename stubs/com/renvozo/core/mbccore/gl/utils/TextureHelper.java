// Stand-in for the image engine's GL helper (its library can't be had): frees a texture.
package com.renvozo.core.mbccore.gl.utils;

import com.renvozo.core.mbccore.gl.GLUtils;

public class TextureHelper {
    public static void releaseTexture(int texture) {
        GLUtils.deleteTexture(texture);
    }
}

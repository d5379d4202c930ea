package com.renvozo.flymedia.glx.graphics.freetype;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Typefaces of .ttf fonts, made once per name: an absolute path is read from the file, any other
 * name from the app's assets.
 */
public class GLXTypefaces {
    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public static synchronized Typeface get(final Context context, final String fontName) {
        Typeface typeface = sTypefaces.get(fontName);
        if (typeface == null) {
            typeface = fontName.startsWith("/")
                    ? Typeface.createFromFile(fontName)
                    : Typeface.createFromAsset(context.getAssets(), fontName);
            sTypefaces.put(fontName, typeface);
        }
        return typeface;
    }
}

package font.icon;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The typefaces of the icon text views (IconFontView, IconDrawableTextView, the rotate handle).
 * No font file ships with the app, so each is the system's default typeface.
 */
public final class FontManager {

    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance() {
        return INSTANCE;
    }

    /** The typeface shown in the layout editor's preview. */
    public static Typeface getPreviewTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    /** The typeface of the edit screens' icons. */
    public static Typeface getEditTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getIconTypeface() {
        return Typeface.DEFAULT;
    }

    public Typeface getDefaultTypeface() {
        return Typeface.DEFAULT;
    }
}

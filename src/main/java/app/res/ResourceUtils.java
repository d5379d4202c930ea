/*
 * Static shortcuts to the application's Resources for colors, dimensions, drawables, identifiers
 * and strings; each variant ending in 2 just calls the plain one.
 */
package app.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.application.BaseApplication;

public class ResourceUtils {
    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static int getColor2(int id) {
        return getColor(id);
    }

    public static float getDimension(int id) {
        return getResources().getDimension(id);
    }

    public static float getDimension2(int id) {
        return getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static int getIdentifier(String name, String defType, String defPackage) {
        return getResources().getIdentifier(name, defType, defPackage);
    }

    /**
     * Every lookup goes through BaseApplication's application, so that application must be
     * available before any of these is called.
     */
    public static Resources getResources() {
        return BaseApplication.getApplication().getResources();
    }

    public static String getString(int id) {
        return getResources().getString(id);
    }

    public static String getString2(int id) {
        return getString(id);
    }
}

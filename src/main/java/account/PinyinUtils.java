package account;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

/**
 * Lower-case pinyin of a name without tones or spaces ("法国" gives "faguo"); Latin names stay as they are.
 */
public final class PinyinUtils {
    private static Transliterator transliterator;

    private PinyinUtils() {
    }

    public static synchronized String getPinyin(String name) {
        if (name == null || name.isEmpty()) {
            return "";
        }
        // ICU's transliterator is public from Android 10; before it, names are matched as written.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return name.toLowerCase(Locale.ROOT);
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(name).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}

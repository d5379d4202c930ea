package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Shows toasts from any thread, with the application context given to {@link #init}. */
public final class ToastUtils {

    private static Context appContext;

    private ToastUtils() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void show(Context context, CharSequence text) {
        appContext = context.getApplicationContext();
        show(text, Toast.LENGTH_SHORT);
    }

    /** Shows text for length (Toast.LENGTH_SHORT or LENGTH_LONG); nothing before init. */
    public static void show(CharSequence text, int length) {
        final Context context = appContext;
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, length).show());
        }
    }
}

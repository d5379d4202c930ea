package app.scroll;

import android.view.View;

/** Horizontal scroll state of a rebound layout's content view (a RecyclerView or any scrolling view). */
public class ScrollViewUtils {
    /** True when the view can't scroll further towards its start (left). */
    public static boolean isAtStart(View view) {
        return view == null || !view.canScrollHorizontally(-1);
    }

    /** True when the view can't scroll further towards its end (right). */
    public static boolean isAtEnd(View view) {
        return view == null || !view.canScrollHorizontally(1);
    }

    public static void scrollBy(View view, int dx) {
        view.scrollBy(dx, 0);
    }
}

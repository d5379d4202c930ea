/*
 * Shows styled toasts one at a time from a fluent ToastBuilder. A builder's show resolves an
 * optional string resource and hands itself to showBuilder. showBuilder moves to the main thread
 * when needed, cancels the previous toast and its pending show, builds a fresh Toast through
 * ToastFactory, and sets duration, gravity and offset. It then takes the style's layout from a
 * per-style-class cache or inflates it, sets the text width limit, and posts a Runnable that fills
 * in the text and shows the toast. currentToast, pendingRunnable and both caches are static and
 * shared by every call.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.appconfig.AppConfigHelper;
import com.talralor.genme.utils.ThreadUtils;

import density.DensityUtils;
import toaststyle.DefaultToastStyle;
import toaststyle.ErrorToastStyle;
import toaststyle.SuccessToastStyle;
import toaststyle.ToastStyle;

import java.util.HashMap;

public class ToastHelper {

    private static final int topOffset = DensityUtils.dpToPx(75.0f);
    private static final int bottomOffset = DensityUtils.dpToPx(40.0f);
    /**
     * 68% of the screen width, rounded: a 1080 px wide screen gives 734.4 + 0.5 = 734.9, cast to
     * 734.
     */
    public static final int defaultMaxWidth = (int) (DensityUtils.getScreenWidth() * 0.68f + 0.5f);
    public static final int centeredMaxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80.0f);
    /**
     * Keyed by ToastStyle class, so all styles of one class share a single inflated view and its
     * text view. The caches are filled only for styles that report isCacheable.
     */
    private static final HashMap<Class, View> viewCache = new HashMap<>(16);
    private static final HashMap<Class, TextView> textViewCache = new HashMap<>(16);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast currentToast;
    private static Runnable pendingRunnable;

    /**
     * Cancels the last created toast and removes its not-yet-run show Runnable; errors are
     * printed, not thrown.
     */
    public static void cancelPending() {
        try {
            if (currentToast != null) {
                currentToast.cancel();
            }
            if (pendingRunnable != null && mainHandler != null)
                mainHandler.removeCallbacks(pendingRunnable);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Off the main thread this throws when AppConfigHelper's isNetStateB flag is set. Otherwise it
     * returns false, so the caller reposts the work.
     */
    private static boolean isMainThread() {
        boolean mainThread = Looper.getMainLooper() == Looper.myLooper();
        if (!mainThread) {
            if (AppConfigHelper.instance.isNetStateB()) {
                throw new RuntimeException("不允许在非UI线程调用MTToast#show()");
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @NonNull
    private static Context getAppContext() {
        return BaseApplication.getApplication();
    }

    @NonNull
    private static String getString3(int resId) {
        return getAppContext().getResources().getString(resId);
    }

    /**
     * Always passes an explicit offset, so the gravity-based defaults in showBuilder never apply
     * here.
     */
    private static void showText(@NonNull String text, int gravity, int yOffset, int duration) {
        newBuilder().setText(text).setGravity(gravity).setYOffset(yOffset).setDuration3(duration).show();
    }

    private static void showBuilder(final ToastBuilder builder) {
        // The builder is handed to ThreadUtils.runOnMainThread and re-enters through
        // dispatchBuilder; this call does nothing more.
        if (!isMainThread()) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dispatchBuilder(builder);
                }
            });
            return;
        }

        final String text = builder.getText();
        // Null or empty text returns before cancelPending, so a toast already on screen stays up.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        try {
            cancelPending();

            currentToast = ToastFactory.create(BaseApplication.getApplication());

            currentToast.setDuration(ToastBuilder.getDurationOf(builder));

            int gravity = builder.getGravity();
            Integer yOffset = builder.getYOffset();
            // A null offset takes a default only for exact gravity values: BOTTOM gives
            // bottomOffset (40 dp) and TOP gives topOffset (75 dp). Anything else, including
            // BOTTOM combined with another flag, gives 0.
            if (yOffset == null) {
                if (gravity == Gravity.BOTTOM) {
                    yOffset = bottomOffset;
                } else if (gravity == Gravity.TOP) {
                    yOffset = topOffset;
                } else {
                    yOffset = 0;
                }
            }

            // A CENTER request also overwrites the builder's maxWidth with centeredMaxWidth, so a
            // width set through setMaxWidth has no effect on centered toasts.
            if (gravity == Gravity.CENTER) {
                //居中时改为垂直居中并水平填充
                gravity = Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL;
                builder.setMaxWidth(centeredMaxWidth);
            }
            currentToast.setGravity(gravity, 0, yOffset);

            ToastStyle provider = builder.getViewProvider();
            if (provider == null) {
                provider = new DefaultToastStyle();
            }

            Class clazz = provider.getClass();
            View styledView = viewCache.get(clazz);
            final TextView textView;
            if (styledView == null) {
                styledView = LayoutInflater.from(getAppContext()).inflate(provider.getLayoutId(), null);
                textView = styledView.findViewById(provider.getTextViewId());
                if (provider.isCacheable()) {
                    viewCache.put(clazz, styledView);
                    textViewCache.put(clazz, textView);
                }
            } else {
                textView = textViewCache.get(clazz);
            }

            // The text view is null when the style's text view ID is not in its layout. The width
            // limit is then skipped, and the posted setText throws, which is caught inside the
            // Runnable.
            if (textView != null) {
                textView.setMaxWidth(builder.getMaxWidth());
            }

            currentToast.setView(styledView);

            final TextView finalTextView = textView;
            // Setting the text and showing the toast are deferred to a posted Runnable that reads
            // getCurrentToast() when it runs. Since cancelPending removed the previous Runnable
            // first, at most one posted show is waiting.
            pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        finalTextView.setText(text);
                        getCurrentToast().show();
                    } catch (Exception exception) {
                        // With isNetStateB set, failures are rethrown on the main thread;
                        // otherwise they are only printed.
                        if (AppConfigHelper.instance.isNetStateB()) {
                            throw exception;
                        } else {
                            exception.printStackTrace();
                        }
                    }
                }
            };
            mainHandler.post(pendingRunnable);
        } catch (Exception exception) {
            if (AppConfigHelper.instance.isNetStateB()) {
                throw exception;
            } else {
                exception.printStackTrace();
            }
        }
    }

    public static ToastBuilder newSuccess() {
        ToastBuilder builder = new ToastBuilder();
        builder.setViewProvider(new SuccessToastStyle());
        return builder;
    }

    public static ToastBuilder newBuilder() {
        return new ToastBuilder();
    }

    public static ToastBuilder newError() {
        ToastBuilder builder = new ToastBuilder();
        builder.setViewProvider(new ErrorToastStyle());
        return builder;
    }

    public static void showLongResId(int strId) {
        showLong(getString3(strId));
    }

    public static void showLong(@NonNull String text) {
        // CENTER here is rewritten by showBuilder into vertically centered and horizontally
        // filled, at centeredMaxWidth.
        showText(text, Gravity.CENTER, 0, Toast.LENGTH_LONG);
    }

    public static void showShortResId(int strId) {
        showShort(getString3(strId));
    }

    public static void showShort(@NonNull String text) {
        showText(text, Gravity.CENTER, 0, Toast.LENGTH_SHORT);
    }

    public static void showLongCentered(@NonNull String text) {
        showText(text, Gravity.CENTER, 0, Toast.LENGTH_LONG);
    }

    public static void showTop(String text) {
        showAtOffset(text, topOffset);
    }

    static Toast getCurrentToast() {
        return currentToast;
    }

    static String resolveString(int strId) {
        return getString3(strId);
    }

    static void dispatchBuilder(ToastBuilder builder) {
        showBuilder(builder);
    }

    public static void showAtOffset(@NonNull String text, int yOffset) {
        showText(text, Gravity.TOP, yOffset, Toast.LENGTH_SHORT);
    }

    /**
     * Defaults are bottom gravity, short duration, defaultMaxWidth and a null yOffset, which lets
     * showBuilder pick the offset from gravity.
     */
    public static class ToastBuilder {
        private String text;
        private ToastStyle viewProvider;
        /**
         * When set, replaces text at show time.
         */
        private Integer resId;
        private int maxWidth = defaultMaxWidth;
        private int gravity = Gravity.BOTTOM;
        private Integer yOffset;
        private int duration = Toast.LENGTH_SHORT;

        /**
         * Builders come only from newBuilder, newSuccess and newError; the last two preset a
         * ToastStyle, and a null style means DefaultToastStyle.
         */
        private ToastBuilder() {
        }

        private int getDuration() {
            return duration;
        }

        public int getGravity() {
            return gravity;
        }

        public int getMaxWidth() {
            return maxWidth;
        }

        public Integer getYOffset() {
            return yOffset;
        }

        ToastStyle getViewProvider() {
            return viewProvider;
        }

        public String getText() {
            return text;
        }

        public ToastBuilder asCentered() {
            gravity = Gravity.CENTER;
            return this;
        }

        public ToastBuilder setDuration3(int duration) {
            this.duration = duration;
            return this;
        }

        public ToastBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public ToastBuilder setMaxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        /**
         * Passing null restores the gravity-based default offset.
         */
        public ToastBuilder setYOffset(Integer yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        public ToastBuilder setViewProvider(ToastStyle viewProvider) {
            this.viewProvider = viewProvider;
            return this;
        }

        public ToastBuilder setResId(Integer resId) {
            this.resId = resId;
            return this;
        }

        public ToastBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public void show() {
            // The resource is resolved on the calling thread, before any hop to the main thread,
            // and overwrites any text set earlier.
            if (resId != null) {
                text = resolveString(resId);
            }
            ToastHelper.dispatchBuilder(this);
        }

        static int getDurationOf(ToastBuilder builder) {
            return builder.getDuration();
        }
    }
}

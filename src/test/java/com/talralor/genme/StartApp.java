package com.talralor.genme;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import testing.ShadowFacebookSdk;
import testing.ShadowImageKit;
import testing.ShadowMBCCoreConfigJni;
import testing.ShadowMTMVCore;
import testing.ShadowNativeLibraryLoader;

/**
 * The start: boots MtApplication from the manifest, opens the launcher and follows the activities it
 * starts to home, prints the visible views (ids and texts, dialogs included) and writes
 * target/start.png (open dialogs drawn centred over the screen); the backend stand-in serves its requests. -Dstart.agree=true taps the privacy dialog's agree button; -Dstart.link=URI then
 * delivers a VIEW intent to the activity whose intent filter takes it and follows it the same way; -Dstart.tap=ID[,ID…]
 * then taps, in turn, the first visible view with that id name (in an open dialog, else the screen) and follows what it opens.
 * Before it prints, the app's pending work settles (its requests to the backend answered).
 * The image kit's and video core's natives are shadowed as in the editor's tests, so a link can open the editor.
 * The native core's init (MBCCoreConfigJni) answers success, so HomeJob's start runs through.
 * Facebook's SDK is shadowed (ShadowFacebookSdk), so FacebookSdkJob's init after consent runs without the maker's app id.
 * The manifest's content providers are installed first, as Android installs them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(
        instrumentedPackages = {"com.renvozo.mtimagekit", "libloader", "com.renvozo.mtmvcore", "com.renvozo.media.mtmvcore"},
        shadows = {ShadowNativeLibraryLoader.class, ShadowImageKit.Func.class, ShadowImageKit.Manager.class,
                ShadowMTMVCore.Loader.class, ShadowMTMVCore.Application.class, ShadowMTMVCore.Track.class, ShadowMTMVCore.Graphics.class,
                ShadowMBCCoreConfigJni.class,
                ShadowFacebookSdk.class, ShadowFacebookSdk.Logger.class})
public class StartApp {
    /** The screenshot's size, at which the screen is laid out to be printed and tapped. */
    private static final int WIDTH = 720, HEIGHT = 1280;
    private final Application app = RuntimeEnvironment.getApplication();
    private static backend.BackendServer server;

    /** The app's requests go to the backend stand-in, unless -Dgenme.backend names another server. */
    @BeforeClass
    public static void startBackend() throws Exception {
        if (System.getProperty(backend.BackendServer.PROPERTY) == null) server = backend.BackendServer.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("application: " + app.getClass().getName());
        // Robolectric installs none of the manifest's providers; Android installs them at the process start (androidx.startup's
        // initialises WorkManager, which home's local reminder needs)
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class));
        }
        // Robolectric shows no permission dialog: start.allow grants what the manifest asks for, as a user who taps Allow
        if (Boolean.getBoolean("start.allow")) {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        }
        Activity screen = follow(resolve(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        if (Boolean.getBoolean("start.agree")) {
            View agree = find(screen, "positiveButton");
            System.out.println("agree button: " + (agree != null));
            if (agree != null) {
                agree.performClick();
                // the jobs held for consent start 500 ms after it (StartupJobs.startDelayed); settle() lets more pass
                settle();
            }
        }
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            Activity next = follow(resolve(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)));
            if (!next.isFinishing()) screen = next;
        }
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            View view = find(screen, tap);
            System.out.println("tap " + tap + ": " + (view != null));
            if (view == null) continue;
            // a touch goes to the nearest clickable view up the tree, as the touch dispatch hands it on
            while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
            settle();
            Activity next = followStarted(screen);
            if (!next.isFinishing()) screen = next;
        }
        System.out.println("screen: " + screen.getClass().getName());
        View root = screen.getWindow().getDecorView();
        int w = WIDTH, h = HEIGHT;
        layOut(root);
        print(root, "");
        for (DialogFragment f : dialogs(screen)) {
            System.out.println("dialog: " + f.getClass().getName());
            print(f.getDialog().getWindow().getDecorView(), "  ");
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        root.draw(canvas);
        // each open dialog over the screen, centred, as its window would show it
        for (DialogFragment f : dialogs(screen)) {
            View d = f.getDialog().getWindow().getDecorView();
            d.measure(View.MeasureSpec.makeMeasureSpec(w * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(h * 9 / 10, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.save();
            canvas.translate((w - d.getWidth()) / 2f, (h - d.getHeight()) / 2f);
            d.draw(canvas);
            canvas.restore();
        }
        File out = new File("target/start.png");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bmp.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    /** Addresses the intent, as Android would, to the app's activity whose intent filter takes it. */
    private Intent resolve(Intent intent) {
        intent.setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertTrue("no activity takes " + intent, target != null);
        return intent.setClassName(app, target.activityInfo.name);
    }

    /** Opens the activity, then each activity it starts in turn; returns the last one opened. */
    private Activity follow(Intent intent) throws Exception {
        return followStarted(open(intent));
    }

    /** Opens each activity started since, in turn; returns the last one opened, else [current]. */
    private Activity followStarted(Activity current) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            current = open(next);
        }
        return current;
    }

    private static Activity open(Intent intent) throws Exception {
        System.out.println("open: " + intent);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the app's pending work run: the main looper idles in 100 ms steps (of the clock and of real time, for the
     * requests' threads) until the backend stand-in has had no new request for a second, 10 s at most.
     */
    private static void settle() throws InterruptedException {
        for (int step = 0, quiet = 0; step < 100 && quiet < 10; step++) {
            int served = server == null ? 0 : server.requests().size();
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet = server == null || server.requests().size() == served ? quiet + 1 : 0;
        }
    }

    /** The open dialog fragments, those of the screen's fragments included. */
    private static List<DialogFragment> dialogs(Activity activity) {
        List<DialogFragment> dialogs = new ArrayList<>();
        if (activity instanceof FragmentActivity) addDialogs(((FragmentActivity) activity).getSupportFragmentManager(), dialogs);
        return dialogs;
    }

    private static void addDialogs(FragmentManager manager, List<DialogFragment> dialogs) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                dialogs.add((DialogFragment) f);
            }
            if (f.isAdded()) addDialogs(f.getChildFragmentManager(), dialogs);
        }
    }

    /**
     * The first visible view with the id name (a name that is no id: the first text that reads it, e.g. a list's row), in an
     * open dialog (the last opened first), else on the screen.
     */
    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        // laid out as the screenshot shows it, so that a list has the rows it shows
        layOut(activity.getWindow().getDecorView());
        List<View> roots = new ArrayList<>();
        for (DialogFragment f : dialogs(activity)) roots.add(0, f.getDialog().getWindow().getDecorView());
        roots.add(activity.getWindow().getDecorView());
        for (View root : roots) {
            View found = findVisible(root, id, idName);
            if (found != null) return found;
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, WIDTH, HEIGHT);
    }

    private static View findVisible(View view, int id, String idName) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (id != 0 ? view.getId() == id : view instanceof TextView && idName.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findVisible(((ViewGroup) view).getChildAt(i), id, idName);
            if (found != null) return found;
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception e) {
                line.append(" #").append(Integer.toHexString(view.getId()));
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}

package app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.schemetransfer.SchemeTransferActivity;
import com.talralor.genme.HomeActivity;
import com.talralor.genme.album.AlbumMainActivity;
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity;
import com.talralor.genme.context.MTContext;
import com.talralor.genme.data.bean.album.OptionalArgs;
import com.talralor.genme.edit.activity.EditMainActivity;
import com.talralor.genme.push.PushSchemeActivity;
import com.talralor.genme.startup.SplashActivity;
import com.talralor.genme.webview.WebViewActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.prefs.PrivacyPreferences;
import app.scheme2.AppSchemeRouter;
import app.scheme2.SchemeRouter;
import webview.scheme.SchemeFactoryManager;

/** Deep links: CommonSchemeManager hands a link to the router of its host, as CoreJob registers them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkRoutingTest {
    private FragmentActivity activity;
    private HomeActivity home;

    @Before
    public void setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        // a new process tracks no activity: an earlier test class in this JVM may have left its home alive
        org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getStaticField(MTContext.class, "activities").clear();
        SchemeFactoryManager.INSTANCE.registerFactory(new SchemeRouter());
        SchemeFactoryManager.INSTANCE.registerFactory(new AppSchemeRouter());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private Intent run(String link) {
        assertTrue(link, CommonSchemeManager.INSTANCE.executeScheme(activity, null, Uri.parse(link)));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void webviewHostOpensTheUrlInTheAppWebView() {
        Intent next = run("gemix://webview?url=https%3A%2F%2Fexample.org%2Fpage");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://example.org/page", next.getStringExtra("init_url"));
    }

    @Test
    public void webLinkOpensInTheAppWebView() {
        Intent next = run("https://example.org/help?a=1");
        assertEquals("https://example.org/help?a=1", next.getStringExtra("init_url"));
    }

    @Test
    public void termsHostOpensTheTermsPage() {
        Intent next = run("gemix://terms");
        assertEquals(activity.getString(com.talralor.genme.R.string.privacy_user_protocol_url), next.getStringExtra("init_url"));
    }

    @Test
    public void unknownHostsForeignSchemesAndMissingUrlsAreNotHandled() {
        assertFalse(CommonSchemeManager.INSTANCE.executeScheme(activity, null, Uri.parse("gemix://nosuchhost")));
        assertFalse(CommonSchemeManager.INSTANCE.executeScheme(activity, null, Uri.parse("ftp://example.org/file")));
        assertFalse(CommonSchemeManager.INSTANCE.executeScheme(activity, null, Uri.parse("gemix://webview")));
        assertFalse(CommonSchemeManager.INSTANCE.executeScheme(null, null, Uri.parse("gemix://terms")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void schemeTransferHandsTheLinkToItsHandler() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gemix://webview?url=https%3A%2F%2Fexample.org%2Fx"));
        SchemeTransferActivity transfer = Robolectric.buildActivity(SchemeTransferActivity.class, link).setup().get();
        Intent next = shadowOf(transfer).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(transfer.isFinishing());

        SchemeTransferActivity empty = Robolectric.buildActivity(SchemeTransferActivity.class, new Intent()).setup().get();
        assertTrue("no link: the transfer screen closes", empty.isFinishing());
    }

    @Test
    public void featureHostOpensItsScreen() {
        Intent next = run("gemix://hometabaitools");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tabIndex", 0));
    }

    @Test
    public void editorHostOpensItsModuleOnThePhotoOrPicksOneFirst() {
        Intent enhance = run("gemix://enhance?path=%2Fsdcard%2Fa.jpg");
        assertEquals(EditMainActivity.class.getName(), enhance.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", enhance.getStringExtra("path"));
        assertEquals("the enhance module", 2, enhance.getIntExtra("module", 0));

        Intent filter = run("gemix://filter?path=%2Fsdcard%2Fb.jpg&source=f9");
        assertEquals("the filter module", 6, filter.getIntExtra("module", 0));
        assertEquals("f9", filter.getStringExtra("material_id"));

        Intent pick = run("gemix://eraser");
        assertEquals(CalleRixGalleyActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(8, pick.getIntExtra("from", 0));
        assertEquals("eraser", pick.getStringExtra("value"));
    }

    @Test
    public void galleryHostOpensThePickerWithItsEntryCode() {
        Intent material = run("gemix://gallery13?materialID=m7");
        assertEquals(CalleRixGalleyActivity.class.getName(), material.getComponent().getClassName());
        assertEquals(13, material.getIntExtra("from", 0));
        assertEquals("m7", material.getStringExtra("value"));

        Intent filter = run("gemix://gallery11?filterid=f2");
        assertEquals(11, filter.getIntExtra("from", 0));
        assertEquals("f2", filter.getStringExtra("value"));
    }

    @Test
    public void pushLinkWaitsForPrivacyConsentThenGoesThroughHome() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gemix://webview?url=https%3A%2F%2Fexample.org%2Fp"));
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(false);
        PushSchemeActivity before = Robolectric.buildActivity(PushSchemeActivity.class, link).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(before).getNextStartedActivity().getComponent().getClassName());
        assertTrue(before.isFinishing());

        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        PushSchemeActivity after = Robolectric.buildActivity(PushSchemeActivity.class, link).setup().get();
        Intent home = shadowOf(after).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(link.getData(), home.getData());
    }

    /** Home is open behind the gate (as MTContext tracks it) and the user has agreed. */
    private void openHome() {
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        home = Robolectric.buildActivity(HomeActivity.class).get();
        MTContext.INSTANCE.onActivityCreated(home, null);
    }

    @After
    public void closeHome() {
        if (home != null) MTContext.INSTANCE.onActivityDestroyed(home);
    }

    @Test
    public void feedbackLinkOpensTheMailAppOnceAndTheGateClosesOnTheReturn() {
        openHome();
        ActivityController<PushSchemeActivity> gate = Robolectric.buildActivity(PushSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gemix://feedback?email=help%40example.org"))).setup();
        Intent mail = shadowOf(gate.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@example.org", mail.getDataString());
        gate.pause().stop().restart().start().resume(); // back from the mail app
        assertNull(shadowOf(gate.get()).getNextStartedActivity());
        assertTrue(gate.get().isFinishing());
    }

    /** gemix://chooseImage?count=2 through the gate without the photo permission: the user answers its dialog. */
    private ActivityController<PushSchemeActivity> chooseImageAnswered(boolean allow) {
        openHome();
        ActivityController<PushSchemeActivity> gate = Robolectric.buildActivity(PushSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("gemix://chooseImage?count=2"))).setup();
        Intent dialog = shadowOf(gate.get()).getNextStartedActivity(); // the system's permission dialog, in front
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.getAction());
        gate.pause();
        String[] asked = shadowOf(gate.get()).getLastRequestedPermission().requestedPermissions;
        if (allow) shadowOf(gate.get().getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // the dialog's answer, as the system hands it back (PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS)
        shadowOf(gate.get()).receiveResult(dialog, Activity.RESULT_OK, new Intent(dialog).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        gate.resume();
        return gate;
    }

    @Test
    public void chooseImageLinkOpensTheAlbumForItsCountAfterTheGrant() {
        ActivityController<PushSchemeActivity> gate = chooseImageAnswered(true);
        assertFalse(gate.get().isFinishing());
        assertEquals(AlbumMainActivity.class.getName(), shadowOf(gate.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, OptionalArgs.Companion.getInstance().getMaxSelected());
    }

    @Test
    public void chooseImageLinkOpensTheAlbumAfterADenialToo() {
        ActivityController<PushSchemeActivity> gate = chooseImageAnswered(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(AlbumMainActivity.class.getName(), shadowOf(gate.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

package app.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.schemetransfer.SchemeTransferActivity;
import com.talralor.genme.HomeActivity;
import com.talralor.genme.callerix.activity.CalleRixGalleyActivity;
import com.talralor.genme.context.MTContext;
import com.talralor.genme.edit.activity.EditMainActivity;
import com.talralor.genme.push.PushSchemeActivity;
import com.talralor.genme.startup.SplashActivity;
import com.talralor.genme.webview.WebViewActivity;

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

    @Before
    public void setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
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

    @Test
    public void feedbackLinkOpensTheMailAppOnceAndTheGateClosesOnTheReturn() {
        PrivacyPreferences.INSTANCE.setUserPrivacyAgreement(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).get();
        MTContext.INSTANCE.onActivityCreated(home, null); // home is open behind the gate
        try {
            ActivityController<PushSchemeActivity> gate = Robolectric.buildActivity(PushSchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("gemix://feedback?email=help%40example.org"))).setup();
            Intent mail = shadowOf(gate.get()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:help@example.org", mail.getDataString());
            gate.pause().stop().restart().start().resume(); // back from the mail app
            assertNull(shadowOf(gate.get()).getNextStartedActivity());
            assertTrue(gate.get().isFinishing());
        } finally {
            MTContext.INSTANCE.onActivityDestroyed(home);
        }
    }
}

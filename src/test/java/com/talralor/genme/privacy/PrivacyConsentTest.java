package com.talralor.genme.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import com.talralor.genme.HomeActivity;
import com.talralor.genme.R;
import com.talralor.genme.init.StartupJobs;
import com.talralor.genme.webview.WebViewActivity;
import com.talralor.genme.webview.WebViewSession;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import testing.ShadowFacebookSdk;

/** Home asks a new user for consent; agreeing stores it and runs the start's held-back jobs (FacebookSdkJob initialises the Facebook SDK), cancelling doesn't; the text's links open their pages, which the app ships; in the EU each item is ticked first. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /** The stored answer lingers between tests in one JVM: each test starts as a new user. */
    @Before
    public void newUser() {
        testing.ShadowMMKV.reset();
    }

    private static View dialogView(HomeActivity home, String idName) {
        shadowOf(Looper.getMainLooper()).idle();
        int id = home.getResources().getIdentifier(idName, "id", home.getPackageName());
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView().findViewById(id);
            }
        }
        return null;
    }

    @Test
    @Config(shadows = ShadowFacebookSdk.class)
    public void agreeingOnHomeStoresConsent() {
        assertFalse(PrivacyInfoHelper.INSTANCE.isConsentGiven());
        // the start's jobs and the SDK as in a new process (an earlier test's start may have run them)
        ReflectionHelpers.setStaticField(StartupJobs.class, "sdkTask", null);
        ShadowFacebookSdk.reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View agree = dialogView(home, "positiveButton");
        assertNotNull("the privacy dialog shows on home", agree);

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyInfoHelper.INSTANCE.isConsentGiven());
        assertTrue("FacebookSdkJob initialised the Facebook SDK", com.facebook.FacebookSdk.isInitialized());
    }

    @Test
    public void cancellingLeavesConsentUnset() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cancel = dialogView(home, "negativeButton");
        assertNotNull(cancel);

        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyInfoHelper.INSTANCE.isConsentGiven());
    }

    @Test
    public void tappingTheTermsLinkOpensTheAgreementPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView text = (TextView) dialogView(home, "tvPrivacyRegionB"); // the locale's country, US, is outside the EU
        Spanned shown = (Spanned) text.getText();
        int at = shown.toString().indexOf(home.getString(R.string.str_dialog_privacy_hash_3));
        ClickableSpan[] links = shown.getSpans(at, at + 1, ClickableSpan.class);
        assertEquals(1, links.length);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what home started on its own
        }

        links[0].onClick(text);

        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(home.getString(R.string.privacy_user_protocol_url), page.getStringExtra("init_url"));
        assertEquals("the page's title names what was tapped", home.getString(R.string.str_dialog_privacy_hash_3), WebViewSession.getCurrent().getUrl());
        // a page the app ships
        try (InputStream in = home.getAssets().open(page.getStringExtra("init_url").replace("file:///android_asset/", ""))) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Terms of Service</h1>"));
        }
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEuAgreeWaitsUntilEachItemIsTicked() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View agree = dialogView(home, "positiveButton");
        assertEquals(View.VISIBLE, dialogView(home, "tvPrivacyRegionA").getVisibility());
        assertFalse(agree.isEnabled());

        RecyclerView items = (RecyclerView) dialogView(home, "recyclerView");
        items.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        items.layout(0, 0, 720, items.getMeasuredHeight());
        assertTrue(items.getChildCount() > 0);
        for (int i = 0; i < items.getChildCount(); i++) items.getChildAt(i).performClick();

        assertTrue(agree.isEnabled());
    }
}

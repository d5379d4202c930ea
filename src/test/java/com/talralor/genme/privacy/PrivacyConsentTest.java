package com.talralor.genme.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.talralor.genme.HomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home asks a new user for consent; agreeing stores it, cancelling doesn't. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    /** The stored answer lingers between tests in one JVM: each test starts as a new user. */
    @Before
    public void newUser() {
        testing.ShadowMMKV.reset();
    }

    private static View dialogButton(HomeActivity home, String idName) {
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
    public void agreeingOnHomeStoresConsent() {
        assertFalse(PrivacyInfoHelper.INSTANCE.isConsentGiven());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View agree = dialogButton(home, "positiveButton");
        assertNotNull("the privacy dialog shows on home", agree);

        agree.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PrivacyInfoHelper.INSTANCE.isConsentGiven());
    }

    @Test
    public void cancellingLeavesConsentUnset() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cancel = dialogButton(home, "negativeButton");
        assertNotNull(cancel);

        cancel.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PrivacyInfoHelper.INSTANCE.isConsentGiven());
    }
}

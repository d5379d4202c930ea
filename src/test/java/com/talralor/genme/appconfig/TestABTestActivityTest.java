package com.talralor.genme.appconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A/B override page: it opens with the forced codes and hands them back to the config panel. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TestABTestActivityTest {
    @Test
    public void backReturnsTheForcedCodes() {
        Intent intent = new Intent(BaseApplication.getApplication(), TestABTestActivity.class).putExtra("KEY_CONFIG_ITEM", "3,7");
        TestABTestActivity activity = Robolectric.buildActivity(TestABTestActivity.class, intent).setup().get();

        activity.findViewById(R.id.test_iv_back).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("3,7", shadow.getResultIntent().getStringExtra("KEY_CONFIG_ITEM"));
    }
}

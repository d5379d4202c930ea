package com.renvozo.library.account.city.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.renvozo.library.account.R;
import com.renvozo.library.account.city.util.AccountSdkPlace;
import com.renvozo.library.account.city.util.AccountSdkMobileCodeBean;
import com.renvozo.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Country code picker: the list comes from the app's assets; a search narrows it; a tap returns the code. The region picker returns the tapped place. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountryCodePickerTest {

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
    }

    @Test
    public void tappingARegionReturnsItWithThePagesScript() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        AccountSdkChooseCityActivity picker = Robolectric.buildActivity(AccountSdkChooseCityActivity.class,
                AccountSdkChooseCityActivity.newIntent(RuntimeEnvironment.getApplication(), true, null, null, null, "7")).setup().visible().get();
        View root = picker.getWindow().getDecorView();
        layOut(root);
        View row = withText(root, "China");
        assertNotNull(row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("China", ((AccountSdkPlace) shadow.getResultIntent().getSerializableExtra("place")).getCountry().getName());
        assertTrue(shadow.getResultIntent().getStringExtra("js_script").startsWith("javascript:WebviewJsBridge.postMessage({handler: 7,"));
    }

    @Test
    public void searchingAndTappingACountryReturnsItsCode() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        AccountSdkMobilePhoneCodeActivity picker =
                Robolectric.buildActivity(AccountSdkMobilePhoneCodeActivity.class).setup().visible().get();
        ((EditText) picker.findViewById(R.id.edt_search_mobile_code)).setText("Jap");
        View root = picker.getWindow().getDecorView();
        layOut(root);
        assertNull("the search keeps only matching countries", withText(root, "France"));
        View row = withText(root, "Japan");
        assertNotNull(row);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        SystemClock.sleep(1000);
        row.performClick();

        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        AccountSdkMobileCodeBean bean = (AccountSdkMobileCodeBean) shadow.getResultIntent().getSerializableExtra("MOBILE_CODE_BEAN");
        assertEquals("81", bean.getCode());
    }
}

package com.talralor.genme.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import com.renvozo.library.application.BaseApplication;
import com.talralor.genme.R;
import com.talralor.genme.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choose app language: the chosen language is stored and shows as chosen when the screen opens again. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SetLanguageActivityTest {
    @Test
    public void chosenLanguageIsStoredAndCheckedNextTime() {
        SetLanguageActivity first = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        assertEquals(first.getString(R.string.app_language_default), ((RadioButton) first.findViewById(R.id.rb_default)).getText().toString());
        ((RadioButton) first.findViewById(R.id.rb_english)).performClick();
        assertEquals(Integer.valueOf(12), SPUtil.getPref("com.talralor.genme_preferences", "app_language", 0));

        SetLanguageActivity again = Robolectric.buildActivity(SetLanguageActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.rb_english)).isChecked());
    }
}

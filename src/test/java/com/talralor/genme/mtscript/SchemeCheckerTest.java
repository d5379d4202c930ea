package com.talralor.genme.mtscript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Deep links: the app's own schemes are told apart from web command and foreign schemes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SchemeCheckerTest {
    @Test
    public void appSchemesAndCommandSchemes() {
        SchemeChecker checker = SchemeChecker.INSTANCE;
        assertTrue(checker.isHoggerScheme("GemixPush"));
        assertTrue(checker.isHoggerScheme("mt-hogger"));
        assertFalse(checker.isHoggerScheme("mtcommand"));
        assertTrue(checker.isCommandScheme("mtcommand"));
        assertTrue(checker.isCommandScheme("gemix"));
        assertFalse(checker.isCommandScheme("mt-hogger"));
        assertFalse(checker.isHoggerScheme("https"));
        assertFalse(checker.isHoggerScheme(null));
    }
}

package com.renvozo.core.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The image engine's effect configs (e.g. a filter's default strength) are plists read by MtePlistParser. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtePlistParserTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void rootDictsBecomeItemsInOrderWithTypedValues() throws Exception {
        File plist = tmp.newFile("configuration.plist");
        Files.write(plist.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n"
                + "<dict><key>FilterName</key><string>warm</string><key>EffectAlpha</key><integer>80</integer></dict>\n"
                + "<dict><key>EffectAlpha</key><integer>0x1E</integer><key>Enable</key><true/>"
                + "<key>Steps</key><array><string>a</string><integer>12</integer></array></dict>\n"
                + "</plist>\n").getBytes(StandardCharsets.UTF_8));

        MteDict<?> root = new MtePlistParser().parse(plist.getPath(), null);

        assertEquals(2, root.size());
        MteDict<?> first = (MteDict<?>) root.objectForIndex(0);
        assertEquals("warm", first.stringValueForKey("FilterName"));
        assertEquals(80, first.intValueForKey("EffectAlpha"));
        MteDict<?> second = (MteDict<?>) root.objectForIndex(1);
        assertEquals(30, second.intValueForKey("EffectAlpha"));
        assertEquals(Boolean.TRUE, second.objectForKey("Enable"));
        MteDict<?> steps = second.dictForKey("Steps");
        assertEquals("a", steps.objectForKey("item0"));
        assertEquals(12, steps.objectForKey("item1"));
    }

    @Test
    public void missingFileWithoutAssetsGivesNothing() {
        assertNull(new MtePlistParser().parse(new File(tmp.getRoot(), "none.plist").getPath(), null));
    }
}

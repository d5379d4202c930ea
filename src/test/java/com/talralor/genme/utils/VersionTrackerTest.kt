package com.talralor.genme.utils

import app.prefs.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.ShadowMMKV

/** Version bookkeeping at start: the first run stores the installed version, a later run after an update reports the one before. */
@RunWith(RobolectricTestRunner::class)
class VersionTrackerTest {
    /** A new process: the tracker checks once per process, and the app's start already checked in this one. */
    private fun newProcess() {
        for ((name, value) in listOf("upgradeState" to -1, "storedVersionCode" to -1)) {
            VersionTracker::class.java.getDeclaredField(name).apply { isAccessible = true }.setInt(VersionTracker, value)
        }
    }

    @Before
    fun freshInstall() {
        ShadowMMKV.reset()
        newProcess()
    }

    @Test
    fun anUpdateReportsThePreviousVersionAndStoresTheNewOne() {
        VersionTracker.checkVersionUpgrade()
        assertFalse(AppPreferences.isFirstRun())
        assertEquals(12100, AppPreferences.getOldVersionCode())
        assertEquals(-1, VersionTracker.storedVersionCode)

        AppPreferences.setOldVersionCode(12005) // an older install's record
        newProcess()
        VersionTracker.checkVersionUpgrade()

        assertEquals(12005, VersionTracker.storedVersionCode)
        assertEquals("12.0.05", VersionTracker.getVersionDisplay())
        assertEquals(12100, AppPreferences.getOldVersionCode())
    }
}

package com.talralor.genme.utils

import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import app.prefs.LocationSettings
import app.prefs.PrivacyPreferences
import backend.BackendServer
import com.renvozo.countrylocation.Localizer
import com.renvozo.countrylocation.LocationBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Country location: the SIM's country goes to the location server, and the answer is kept as the app's country. */
@RunWith(RobolectricTestRunner::class)
class CountryLocationTest {
    private val server = BackendServer.start()

    @After
    fun stop() {
        server.stop()
        PrivacyPreferences.setUserPrivacyAgreement(false)
    }

    @Test
    fun simCountryResolvesThroughTheLocationServer() {
        val app = RuntimeEnvironment.getApplication()
        PrivacyPreferences.setUserPrivacyAgreement(true)
        val phone = shadowOf(app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        phone.setSimState(TelephonyManager.SIM_STATE_READY)
        phone.setSimCountryIso("fr")
        var found: Localizer.Type? = null
        var failed = false
        CountryLocationUtil.startLocation(object : CountryLocationUtil.CountryLocationListener {
            override fun onFailed() { failed = true }
            override fun onLocationChanged(latitude: Double, longitude: Double) {}
            override fun onSuccess(type: Localizer.Type?, content: String?, locationBean: LocationBean?) { found = type }
            override fun onTimeOut() { failed = true }
        })

        val until = System.currentTimeMillis() + 20_000
        while (found == null && !failed && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(Localizer.Type.SIM, found)
        assertTrue(server.requests().toString(), server.requests().any { it.endsWith("/operation/location_data.json") })
        assertEquals("FR", CountryLocationUtil.getCountryCode())
        assertTrue(LocationSettings.countryLocation.contains("\"FR\""))
    }
}

package com.talralor.genme.callerix.viewmodel

import androidx.fragment.app.FragmentActivity
import backend.BackendServer
import testing.AppBackend
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Generate AI photos for a template: with no rights bought, the products of the template are offered. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class CalleRixMakeViewModelTest {
    private lateinit var server: BackendServer

    @Before
    fun setUp() {
        server = AppBackend.start()
    }

    @After
    fun tearDown() {
        server.stop()
    }

    @Test
    fun unpaidTemplateOffersItsProducts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val template = CalleRixCateMaterialBean().apply { materialId = "7001" }
        val viewModel = CalleRixMakeViewModel()
        var offered: List<*>? = null
        viewModel.goProductPay(activity, 8, template, productBeanBack = { offered = it.productList })
        val end = System.currentTimeMillis() + 10_000
        while (offered == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertNotNull("no products offered", offered)
        assertTrue(offered!!.isNotEmpty())
        assertEquals(template, viewModel.productBeanCache["7001"]?.selectMaterialBean)
        assertEquals("7001", server.stored("/act/ai_photo_v2/product_list.json").single()["material_id"])
    }
}

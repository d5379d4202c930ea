package com.talralor.genme.callerix.viewmodel

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import backend.BackendServer
import testing.AppBackend
import com.talralor.genme.HomeActivity
import com.talralor.genme.R
import com.talralor.genme.callerix.adapter.CalleRixProductAdapter
import com.talralor.genme.callerix.fragment.HomeDiscoverFragment
import com.talralor.genme.room.entity.CalleRixCateMaterialBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Generate AI photos for a template: a template tapped on home, with no rights bought, offers its products in the pay panel, where a tap picks one. */
@RunWith(RobolectricTestRunner::class)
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
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val feed = home.supportFragmentManager.findFragmentByTag("HomeDiscoverFragment") as HomeDiscoverFragment
        feed.onMaterialClick(CalleRixCateMaterialBean().apply { materialId = "7001" }, 0)
        var products: RecyclerView? = null
        val end = System.currentTimeMillis() + 10_000
        while ((products?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            products = home.supportFragmentManager.findFragmentByTag("CalleRixProductPayFragment")?.view?.findViewById(R.id.rv_list)
            Thread.sleep(20)
        }
        assertTrue("no products offered", (products?.adapter?.itemCount ?: 0) > 0)
        assertTrue("rights asked first", server.requests().contains("POST /act/ai_photo_v2/user_rights.json"))
        assertEquals("7001", server.stored("/act/ai_photo_v2/product_list.json").single()["material_id"])

        // a tap on a product selects it (and starts its purchase, which no one signed in here can make)
        val adapter = products!!.adapter as CalleRixProductAdapter
        val holder = adapter.createViewHolder(products!!, 0).also { adapter.bindViewHolder(it, 0) }
        holder.itemContainer.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true) + List(adapter.itemCount - 1) { false }, adapter.data.map { it.select })
    }

    @Test
    fun aRotatedHomeIsNotKeptByTheTemplatesPayment() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val before = home.get()
        (before.supportFragmentManager.findFragmentByTag("HomeDiscoverFragment") as HomeDiscoverFragment)
            .onMaterialClick(CalleRixCateMaterialBean().apply { materialId = "7001" }, 0)
        home.recreate() // as a rotation does: the view model is kept
        assertNotSame(before, ViewModelProvider(home.get())[CalleRixMakeViewModel::class.java].activity)
    }
}

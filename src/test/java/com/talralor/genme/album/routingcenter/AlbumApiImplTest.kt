package com.talralor.genme.album.routingcenter

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.renvozo.library.application.BaseApplication
import com.talralor.genme.album.AlbumMainActivity
import com.talralor.genme.data.bean.album.OptionalArgs
import com.talralor.genme.routingcenter.ModuleAlbumApi
import lotus.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A screen asks the routing center for the album and gets it opened with its choice of picking. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseApplication::class)
class AlbumApiImplTest {
    private val mediaPermissions = arrayOf(
        "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_EXTERNAL_STORAGE"
    )

    @Test
    fun goAlbumOpensTheAlbumForTheCaller() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(*mediaPermissions)
        resolve(ModuleAlbumApi::class.java).goAlbum(activity, 4, false, null, null, maxSelectedNum = 3)

        assertEquals(AlbumMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val args = OptionalArgs.instance!!
        assertTrue(args.multiSelectMedia)
        assertTrue(args.needFinishWhenNext)
        assertEquals(3, args.maxSelected)
    }

    @Test
    fun goAlbumOpensTheAlbumOnceTheUserGrantsThePermission() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        resolve(ModuleAlbumApi::class.java).goAlbum(activity, 4, false, null, null, maxSelectedNum = 3)
        val dialog = shadowOf(activity).nextStartedActivity // the system's permission dialog
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", dialog.action)

        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        shadowOf(activity.application).grantPermissions(*asked)
        val results = IntArray(asked.size) { PackageManager.PERMISSION_GRANTED }
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, Intent(dialog).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(AlbumMainActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}

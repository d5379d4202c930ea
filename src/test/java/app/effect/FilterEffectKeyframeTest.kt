package app.effect

import app.editor.SimpleAldaTro
import com.renvozo.media.mtmvcore.MTFilterTrack.MTFilterTrackKeyframeInfo
import java.lang.ref.WeakReference
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import testing.ShadowMTMVCore

/** A filter's keyframes: their times stay within the filter's range, a new one takes the filter's current values, and asking whether one exists keeps it. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.renvozo.opengl"], shadows = [ShadowMTMVCore.Loader::class])
class FilterEffectKeyframeTest {
    @Test
    fun aKeyframeSetPastTheFiltersEndLandsOnItsEndWithTheCurrentIntensity() {
        // The filter's editor, with its edit modules (the video core itself is not needed for keyframes).
        val editor = SimpleAldaTro().apply { initEditors(RuntimeEnvironment.getApplication()) }
        val filter = FilterEffect.create(0L, 5000L)!!
        filter.setEditor(WeakReference(editor))
        filter.setIntensity(0.5f)

        assertEquals(5000L, filter.resolveFrameTime(7000L))

        val keyframe = filter.getKeyframeInfo<MTFilterTrackKeyframeInfo>(5000L)!!
        assertEquals(0.5f, FilterEffect.getIntensityUniform(keyframe), 0f)
        assertNull(filter.getKeyframeInfo<MTFilterTrackKeyframeInfo>(7000L))
    }

    @Test
    fun askingWhetherAKeyframeExistsKeepsIt() {
        val editor = SimpleAldaTro().apply { initEditors(RuntimeEnvironment.getApplication()) }
        val filter = FilterEffect.create(0L, 5000L)!!
        filter.setEditor(WeakReference(editor))
        filter.resolveFrameTime(3000L)

        assertTrue(filter.hasKeyframeAt(3000L))
        assertFalse(filter.hasKeyframeAt(1000L))
        assertNotNull(filter.getKeyframeInfo<MTFilterTrackKeyframeInfo>(3000L))
    }

    @Test
    fun aKeyframeHoldingOnlyOneOfItsUniformsReadsZeroForTheOther() {
        val intensityOnly = FilterEffect.ensureUniforms(MTFilterTrackKeyframeInfo())
        FilterEffect.setIntensityUniform(intensityOnly, 0.5f)
        assertEquals(0f, FilterEffect.getPercentUniform(intensityOnly), 0f)

        val percentOnly = FilterEffect.ensureUniforms(MTFilterTrackKeyframeInfo())
        FilterEffect.setPercentUniform(percentOnly, 0.3f)
        assertEquals(0f, FilterEffect.getIntensityUniform(percentOnly), 0f)
    }
}

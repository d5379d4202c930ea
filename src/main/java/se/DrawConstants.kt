package se

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer

/** A full-screen quad (triangle strip) and its texture coordinates, two floats a vertex. */
object DrawConstants {
    const val TEXTURE_STRIDE = 2 * 4

    @JvmField
    val VERTEX_COORDS: FloatBuffer = floatBuffer(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f)

    @JvmField
    val TEXTURE_COORDS: FloatBuffer = floatBuffer(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f)

    private fun floatBuffer(vararg values: Float): FloatBuffer =
        ByteBuffer.allocateDirect(values.size * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().apply { put(values).position(0) }
}

package se

import android.opengl.GLES20
import java.nio.FloatBuffer

/**
 * Draws an external (OES) texture over the current surface, transformed by a SurfaceTexture's matrix, on texture
 * unit [textureUnit].
 */
class TextureDrawer(private val textureUnit: Int) {
    private var program = 0

    fun draw(vertexCoords: FloatBuffer, textureCoords: FloatBuffer, textureIds: IntArray, target: Int, index: Int, stride: Int, matrix: FloatArray) {
        if (program == 0) {
            program = GlUtil.createProgram(VERTEX, FRAGMENT_OES)
        }
        GLES20.glUseProgram(program)
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit)
        GLES20.glBindTexture(target, textureIds[index])
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), textureUnit)
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0)
        val position = GLES20.glGetAttribLocation(program, "aPosition")
        val coord = GLES20.glGetAttribLocation(program, "aTextureCoord")
        GLES20.glEnableVertexAttribArray(position)
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, stride, vertexCoords)
        GLES20.glEnableVertexAttribArray(coord)
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, stride, textureCoords)
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexCoords.capacity() / 2)
        GLES20.glDisableVertexAttribArray(position)
        GLES20.glDisableVertexAttribArray(coord)
        GLES20.glBindTexture(target, 0)
        GLES20.glUseProgram(0)
    }

    fun release() {
        if (program != 0) GLES20.glDeleteProgram(program)
        program = 0
    }

    private companion object {
        const val VERTEX = "uniform mat4 uTexMatrix;\nattribute vec4 aPosition;\nattribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\n" +
            "void main() {\n  gl_Position = aPosition;\n  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n}\n"
        const val FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTextureCoord;\n" +
            "uniform samplerExternalOES sTexture;\nvoid main() {\n  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n"
    }
}

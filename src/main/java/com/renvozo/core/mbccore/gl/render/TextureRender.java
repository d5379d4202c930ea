/*
 * Draws one externally supplied texture as opaque colour; the fragment shader keeps the RGB
 * channels and forces alpha to 1. setOriginTextureId chooses the texture and switches back to
 * using the projection matrix, while isDrawToScene(false) switches to an identity matrix. The
 * projection matrix is either the array passed to mappingMatrix or an identity created lazily.
 */
package com.renvozo.core.mbccore.gl.render;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;

public class TextureRender extends BaseRender
{

    /**
     * -1 until setOriginTextureId is called. bindTexture binds any id except 0.
     */
    protected int mTextureId = -1;
    private float[] projectionMatrix;

    protected int uTextureLocation = -1;
    protected int uMatrixLocation = -1;

    /**
     * Chooses the matrix in uniformMatrix: the projection matrix when true, identity when false.
     * setOriginTextureId resets it to true.
     */
    private boolean mIsDrawToScene = true;

    public TextureRender( Context context ) {
        super( context );
        mVertexShader = "uniform mat4 u_Matrix;\n" +
                "\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 texcoord;\n" +
                "\n" +
                "varying vec2 v_texcoord;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = u_Matrix * position;\n" +
                "    v_texcoord = texcoord;\n" +
                "}";

        mFragmentShader = "precision highp float;\n" +
                "\n" +
                "uniform sampler2D texture;\n" +
                "varying vec2 v_texcoord;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "    gl_FragColor = vec4(texture2D(texture, v_texcoord).rgb, 1.0);\n" +
                "}";
    }

    @Override
    public void bindTexture() {

        // Uses texture unit 0 and points the sampler at that unit. With id 0 nothing is bound and
        // the sampler keeps its earlier value.
        if( mTextureId  != 0 ){
            GLES20.glActiveTexture( GLES20.GL_TEXTURE0 );
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            GLES20.glUniform1i(uTextureLocation, 0);
        }
    }

    /**
     * Creates an identity only when no matrix was supplied. After mappingMatrix it returns the
     * caller's own array.
     */
    public float[] getProjectionMatrix(){
        if (projectionMatrix == null)
        {
            projectionMatrix = new float[16];
            Matrix.setIdentityM( projectionMatrix, 0 );
        }

        return projectionMatrix;
    }

    public int getTextureId( ){
        return mTextureId;
    }

    public void isDrawToScene(boolean isDrawToScene)
    {
        mIsDrawToScene = isDrawToScene;
    }

    @Override
    public void mappingMatrix( float[] glMatrix ) {
        projectionMatrix = glMatrix;
    }

    @Override
    protected void onInit( ) {
        super.onInit();

        // Uniform names must match the shader sources set in the constructor; a name that is not
        // found yields -1.
        uTextureLocation = GLES20.glGetUniformLocation( mProgram, "texture" );
        uMatrixLocation = GLES20.glGetUniformLocation( mProgram, "u_Matrix" );
    }

    @Override
    public void setOriginTextureId( int originTextureId )
    {
        mTextureId = originTextureId;
        mIsDrawToScene = true;
    }

    @Override
    public void uniformMatrix() {

        // Skipped when the program has no u_Matrix location, so the uniform keeps whatever value
        // it already had.
        if(uMatrixLocation != -1)
        {
            if (mIsDrawToScene)
            {
                GLES20.glUniformMatrix4fv( uMatrixLocation, 1, false, getProjectionMatrix() , 0);
            }else{
                // A new identity matrix is built on every draw in this case, so vertices pass
                // through unchanged.
                float[] matrix = new float[16];
                Matrix.setIdentityM( matrix, 0 );
                GLES20.glUniformMatrix4fv( uMatrixLocation, 1, false, matrix , 0);
            }
        }
    }
}

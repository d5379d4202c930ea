/*
 * Base for single-pass GLES 2.0 draws of a textured quad. create() runs onInit, which fills direct
 * buffers with quad vertices and texture coordinates and takes its program from the shared pool,
 * so setProgramPool must be called first. destroy() marks the render uninitialized, which makes
 * draw return early. Each draw binds the program, runs queued pre-draw tasks, lets the subclass
 * bind its texture and set uniforms, and draws four vertices. It then restores attribute and
 * texture state and runs at most one queued post-draw task.
 */
package com.renvozo.core.mbccore.gl.render;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.core.mbccore.gl.constants.MBCProgramPool;
import com.renvozo.core.mbccore.gl.utils.TextureRotationUtil;
import com.renvozo.core.mbccore.gl.view.GLRenderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

public abstract class BaseRender
{
    /**
     * Filled by onInit from GLRenderer.CUBE and TextureRotationUtil.getRotation(0, false, true).
     * They are public so callers can pass them to draw.
     */
    public FloatBuffer mFboVertexBuffer;
    public FloatBuffer mFboTextureBuffer;
    protected final static int POSITION_COMPONENT_COUNT = 2;
    protected final static int TEXTURE_COORDINATES_COMPONENT_COUNT = 2;

    protected String  mVertexShader;

    protected String  mFragmentShader;

    protected int mProgram;

    protected int aPositionLocation;
    protected int aTextureCoordinatesLocation;

    protected static final int FBO_0_PROCESS = 0;

    /**
     * Starts true and is cleared only by destroy(). create() sets it true again.
     */
    protected boolean mIsInitialized = true;
    /**
     * Both queues are guarded by synchronizing on the list itself, so other threads can add tasks.
     * Every pre-draw task runs in order, but only the newest post-draw task runs.
     */
    private final LinkedList<Runnable> mRunOnDraw = new LinkedList<>();
    private final LinkedList<Runnable> mRunOnDrawLast = new LinkedList<>();

    // 输出图像大小
    protected int mOutputWidth = 0;
    protected int mOutputHeight = 0;

    // 原始输入图像大小
    protected int mImgWidth = 0;
    protected int mImgHeight = 0;

    /**
     * Set through onImgSizeChanged; each defaults to 1.
     */
    protected float mRatioHeight = 1.0f;
    protected float mRatioWidth = 1.0f;

    protected Context mContext;

    protected MBCProgramPool mProgramPool;

    public BaseRender( Context context )
    {
        mContext = context;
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
                "    gl_FragColor = texture2D(texture, v_texcoord);\n" +
                "}";
    }

    public void bindFrameBuffer( int buffer )
    {
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, buffer );
    }

    /**
     * Final so the order stays fixed: onInit must set mProgram and the attribute locations before
     * onInitialized runs.
     */
    public final void create( ){
        onInit();
        mIsInitialized = true;
        onInitialized();
    }

    public final void destroy( )
    {
        mIsInitialized = false;
        onDestroy( );
    }

    /**
     * Returns without drawing when destroyed or when either buffer is null. Pending tasks then
     * stay queued for a later draw.
     */
    public void draw( FloatBuffer vertexBuffer, FloatBuffer textureBuffer ){

        if( !mIsInitialized)
            return;

        if( vertexBuffer == null || textureBuffer == null )
            return;

        //mProgram 在onInit时赋值
        GLES20.glUseProgram( mProgram );
        // Tasks run after glUseProgram, so any uniform writes inside them go to this program.
        runPendingOnDrawTasks( );

        bindTexture( );

        // 传顶点坐标
        ((Buffer) vertexBuffer).position( 0 );
        // After the position reset above, GL reads from the first float: two floats per vertex,
        // tightly packed because the stride is 0.
        GLES20.glVertexAttribPointer( aPositionLocation , POSITION_COMPONENT_COUNT, GLES20.GL_FLOAT, false, 0, vertexBuffer );
        GLES20.glEnableVertexAttribArray( aPositionLocation );

        // 传纹理坐标
        ((Buffer) textureBuffer).position( 0 );
        GLES20.glVertexAttribPointer( aTextureCoordinatesLocation, TEXTURE_COORDINATES_COMPONENT_COUNT, GLES20.GL_FLOAT, false, 0, textureBuffer );
        GLES20.glEnableVertexAttribArray( aTextureCoordinatesLocation );

        // Subclass uniforms are set after the attributes are bound and before the draw call.
        uniformMatrix( );
        drawArray( );

        // 顶点坐标属性恢复
        GLES20.glDisableVertexAttribArray( aPositionLocation );
        GLES20.glDisableVertexAttribArray( aTextureCoordinatesLocation );
        GLES20.glBindTexture( GLES20.GL_TEXTURE_2D, 0 );
        runPendingOnDrawLastTasks( );
    }

    protected void drawArray( ){

        // Four vertices as a triangle strip form two triangles, which make one quad. Subclasses
        // override this for other geometry.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP,0, 4);
    }

    public int getProgram()
    {
        return mProgram;
    }

    public boolean isInitialized( )
    {
        return mIsInitialized;
    }

    /**
     * Does nothing here; TextureRender stores the matrix.
     */
    public void mappingMatrix( float[] projectionMatrix ){

    }

    public void onImgSizeChanged( int imgWidth, int imgHeight, float widthRatio, float heightRatio ){
        mImgWidth = imgWidth;
        mImgHeight = imgHeight;
        mRatioWidth = widthRatio;
        mRatioHeight = heightRatio;
    }

    /**
     * Both buffers are allocated at 4 bytes per float in native byte order, as GL needs for
     * client-side vertex arrays. mProgramPool must already be set, or fetchProgramFromPool is
     * called on null.
     */
    protected void onInit( )
    {
        float[] cube = GLRenderer.CUBE;

        //利用ByteBuffer 分配内存本地API FloatBuffer使用nativeOrder创建
        mFboVertexBuffer = ByteBuffer.allocateDirect(cube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        //顶点坐标填充进Float内存
        mFboVertexBuffer.put( cube );
        //设为0表示读取时从头开始读
        ((Buffer) mFboVertexBuffer).position( 0 );


        float textureCube[] = TextureRotationUtil.getRotation(0, false ,true);
        mFboTextureBuffer = ByteBuffer.allocateDirect(textureCube.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mFboTextureBuffer.put( textureCube );
        ((Buffer) mFboTextureBuffer).position(0);
        //获取着色器程序ID
        mProgram = mProgramPool.fetchProgramFromPool(mVertexShader ,mFragmentShader );

        //获取着色器中变量position和texcoord的ID
        aPositionLocation = GLES20.glGetAttribLocation(mProgram, "position");
        // GL returns -1 for an attribute name the linked program does not expose.
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(mProgram, "texcoord");

    }
    protected void uniformMatrix() {

    }

    protected void onInitialized( )
    {
    }

    protected abstract void bindTexture();

    protected void onDestroy( )
    {
    }

    public void onOutputSizeChanged( int width, int height )
    {
        mOutputWidth = width;
        mOutputHeight = height;
    }

    protected void runOnDrawLast( final Runnable r ){
        synchronized ( mRunOnDrawLast )
        {
            mRunOnDrawLast.addLast( r );
        }
    }

    protected void runOnDrawPre( final Runnable r )
    {
        synchronized ( mRunOnDraw )
        {
            mRunOnDraw.addLast( r );
        }
    }

    //在绘制时调用
    protected void runPendingOnDrawLastTasks( ){
        // The unlocked task runs outside the lock, so it can queue more work without blocking. For
        // example, if A, B and C are queued before a draw, only C runs.
        LinkedList< Runnable > tasks = new LinkedList< Runnable >( );
        synchronized ( mRunOnDrawLast )
        {
            //最后一个，其余舍弃
            if ( !mRunOnDrawLast.isEmpty( ) )
            {
                tasks.add( mRunOnDrawLast.removeLast( ) );
                mRunOnDrawLast.clear();
            }
        }

        while( !tasks.isEmpty( ) )
        {
            tasks.removeFirst( ).run( );
        }
    }

    protected void runPendingOnDrawTasks( )
    {
        // Moves the whole queue under the lock, then runs the tasks in FIFO order outside it.
        // Tasks queued while these run wait for the next draw.
        LinkedList<Runnable> tasks = new LinkedList< Runnable >( );
        synchronized ( mRunOnDraw )
        {
            while ( !mRunOnDraw.isEmpty() )
            {
                tasks.add(mRunOnDraw.removeFirst());
            }
        }
        while( !tasks.isEmpty( ) )
        {
            Runnable runnable = tasks.removeFirst( );
            runnable.run( );
        }
    }

    protected void setFloat( final int location, final float floatValue ){
        GLES20.glUniform1f( location, floatValue );
    }

    protected void setFloatArray( final int location, final float[] arrayValue ){
        GLES20.glUniform1fv( location, arrayValue.length, FloatBuffer.wrap( arrayValue ) );
    }

    protected void setFloatVec2( final int location, final float[] arrayValue ){
        // Each vector helper uploads exactly one vector, so the array must hold at least 2, 3 or 4
        // floats respectively.
        GLES20.glUniform2fv( location, 1, FloatBuffer.wrap( arrayValue ) );
    }

    protected void setFloatVec3( final int location, final float[] arrayValue ){
        GLES20.glUniform3fv( location, 1, FloatBuffer.wrap( arrayValue ) );
    }

    protected void setFloatVec4( final int location, final float[] arrayValue ){
        GLES20.glUniform4fv( location, 1, FloatBuffer.wrap( arrayValue ) );
    }

    protected void setInteger( final int location, final int intValue ){
        GLES20.glUniform1i( location, intValue );
    }

    public void setOriginTextureId( int originTextureId )
    {

    }

    public void setProgramPool(MBCProgramPool mProgramPool) {
        this.mProgramPool = mProgramPool;
    }

    protected void setUniformMatrix3f( final int location, final float[] matrix ){
        // Transpose is false, which GLES 2.0 requires, so matrices must be in column-major order.
        GLES20.glUniformMatrix3fv( location, 1, false, matrix, 0 );
    }

    protected void setUniformMatrix4f( final int location, final float[] matrix ){
        GLES20.glUniformMatrix4fv( location, 1, false, matrix , 0);
    }

    protected void unbindFrameBuffer( )
    {
        GLES20.glBindFramebuffer( GLES20.GL_FRAMEBUFFER, 0 );
        // Restores the viewport to the last size passed to onOutputSizeChanged, which is 0 by 0
        // before any such call.
        GLES20.glViewport(0, 0, mOutputWidth, mOutputHeight);
    }

    protected void setInteger(final String uniformName, final int intValue) {
        // The location is looked up on every call. A missing name gives -1, and glUniform calls
        // ignore that location.
        int location = GLES20.glGetUniformLocation( getProgram(), uniformName );
        GLES20.glUniform1i( location, intValue );
    }
}

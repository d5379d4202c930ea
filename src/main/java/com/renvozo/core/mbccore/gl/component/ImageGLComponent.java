/*
 * Draws a single texture through a TextureRender and keeps no undo or redo history.
 * createGLRenderer (called from the base build()) and resetOpenGLStatus each create a fresh
 * TextureRender and keep it in mRender. mappingMatrix later hands the view's projection matrix to
 * that render. The coordinate helpers convert normalized screen positions into OpenGL clip space.
 */
package com.renvozo.core.mbccore.gl.component;

import com.renvozo.core.mbccore.gl.GLFrameBuffer;
import com.renvozo.core.mbccore.gl.render.BaseRender;
import com.renvozo.core.mbccore.gl.render.TextureRender;
import com.renvozo.core.mbccore.gl.view.GLRenderer;
import com.renvozo.core.mbccore.gl.view.MBCGLSurfaceView;
import com.renvozo.library.application.BaseApplication;

public class ImageGLComponent extends BaseGLComponent
{
    /**
     * Null until createGLRenderer or resetOpenGLStatus has run, so mappingMatrix needs one of them
     * first.
     */
    private BaseRender mRender;

    public ImageGLComponent( MBCGLSurfaceView surfaceView )
    {
        super( surfaceView );
    }

    @Override
    public boolean canRedo( )
    {
        return false;
    }

    @Override
    public boolean canUndo( )
    {
        return false;
    }

    @Override
    protected GLRenderer createGLRenderer( )
    {
        mRender = new TextureRender( BaseApplication.getApplication() );
        return new GLRenderer( mRender );
    }


    public void focusScale(float scale, float xOffset, float yOffset){}



    public boolean isProjectionMatrixIdentity()
    {
        return false;
    }

    /**
     * mGLRenderer is null until build() or resetOpenGLStatus has run.
     */
    public void loadGLFrameBuffer( GLFrameBuffer texture,boolean isExtraInput, boolean forTexture )
    {
        mGLRenderer.setGLFrameBuffer( texture,isExtraInput, forTexture);
    }


    public void mappingMatrix(){
        // TextureRender keeps the array reference it receives here rather than a copy.
        mRender.mappingMatrix(mSurfaceView.getProjectionMatrix());
    }

    public float xMappingGl(float screenX){
        //screenX and screenY are in range[0, 1], change the range to [-1, 1]
        //mapping to the opengl coordinate and the origin is in the center
        return screenX * 2 - 1;
    }

    public float yMappingGl(float screenY){
        // Screen y grows downward while GL y grows upward, so the axis is flipped: 0 maps to 1,
        // 0.5 to 0 and 1 to -1.
        return 1 - 2 * screenY;
    }

    @Override
    public void onDestroyEGLContext() {
        super.onDestroyEGLContext();
    }

    /**
     * When no GLRenderer exists, the new one gets neither the draw listener nor the background
     * colour that build() would set. The last step attaches mTouchListener, which is null unless
     * build() created it, so it can also clear the view's touch listener.
     */
    public void resetOpenGLStatus(){
        mRender = new TextureRender( BaseApplication.getApplication() );
        if( mGLRenderer == null )
        {
            mGLRenderer = new GLRenderer( mRender );
            mSurfaceView.setGLRenderer( mGLRenderer );
        }else{
            mGLRenderer.setRender( mRender ,mSurfaceView);
        }
        mSurfaceView.setOnTouchListener(mTouchListener);
    }

    @Override
    public void undo( )
    {

    }

    @Override
    public void redo( )
    {

    }
}

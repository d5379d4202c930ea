/*
 * Camera component that supplies a SurfaceView as the preview target and reports the input frame
 * rate. onSetupLayout adds a full-size SurfaceView and registers this object as its holder
 * callback; the holder is given to the camera when the surface is created or changed and cleared
 * when it is destroyed. Each preview frame advances an FPS counter whose value is pushed to the
 * camera layout when one is attached.
 */
package camera.preview;

import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.renvozo.library.account.camera.library.CameraComponent;
import com.renvozo.library.account.camera.library.CameraHost;
import com.renvozo.library.account.camera.library.MTCameraLayout;
import com.renvozo.library.account.camera.library.util.FpsCounter;

public class CameraPreviewController extends CameraComponent implements SurfaceHolder.Callback {
    private final FpsCounter fpsMeter = new FpsCounter(null, null);

    public CameraPreviewController() {
    }

    @Override
    protected void onPreviewFrame(byte[] data) {
        // The superclass handling runs first, and the counter advances on every frame even when no
        // layout is attached.
        super.onPreviewFrame(data);
        MTCameraLayout layout = this.getCameraLayout();
        long fps = this.fpsMeter.update();
        if (layout != null) {
            layout.setInputFps(fps);
        }
    }

    @Override
    protected void onSetupLayout(@NonNull CameraHost host, @NonNull MTCameraLayout layout, Bundle savedState) {
        super.onSetupLayout(host, layout, savedState);
        SurfaceView surfaceView = new SurfaceView(this.getContext());
        surfaceView.getHolder().addCallback(this);
        // A size of -1 is MATCH_PARENT for both width and height.
        layout.addPreviewView(surfaceView, new ViewGroup.LayoutParams(-1, -1));
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // The holder is passed again on each size or format change as well as on creation.
        this.getCamera().setSurface(holder);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.getCamera().setSurface(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is released from the camera before the holder goes away.
        this.getCamera().clearSurface(holder);
    }
}

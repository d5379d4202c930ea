// Stand-in for the video core's graphics backend type (its library can't be had): what
// AndroidGraphics is to the platform application.
package graphics;

import android.view.View;

public interface GraphicsBackend {
    View getView();

    int getWidth();

    int getHeight();
}

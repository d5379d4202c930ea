// Stand-in for the platform's EGL10 on the test JVM: the platform's interface makes its "no context"
// and "no surface" values through the native EGL binding when it is loaded, which the JVM doesn't have
// (and Robolectric doesn't instrument javax classes), so code that merely names EGL10.EGL_NO_CONTEXT
// (the video core's application) couldn't load. Here those values are null, as in the EGL spec's
// Java binding; the int constants are compiled into their users.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {
    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLDisplay EGL_NO_DISPLAY = null;
    EGLSurface EGL_NO_SURFACE = null;
}

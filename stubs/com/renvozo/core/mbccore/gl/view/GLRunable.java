// Stand-in for the image engine's GL helper (its library can't be had): a named job for the GL thread.
package com.renvozo.core.mbccore.gl.view;

public abstract class GLRunable implements Runnable {
    private final String name;

    public GLRunable(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The job itself, run on the GL thread. */
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}

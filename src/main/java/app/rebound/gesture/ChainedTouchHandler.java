/*
 * Base for touch handlers that keep the layout's scroll delegate and an optional next handler, so
 * events can be passed along a chain.
 */
package app.rebound.gesture;

import com.talralor.genme.widget.rebound.ReboundScrollLayout;

public abstract class ChainedTouchHandler implements TouchHandler {
    protected ReboundScrollLayout.ScrollDelegate layout;
    protected TouchHandler nextHandler;

    public ChainedTouchHandler(final ReboundScrollLayout.ScrollDelegate layout, TouchHandler nextHandler) {
        this.layout = layout;
        this.nextHandler = nextHandler;
    }
}

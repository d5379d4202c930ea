package com.renvozo.webview.mtscript;

/**
 * How the page that a command opens should look.
 */
public class WebPageOptions {
    public boolean showShareButton;
    public boolean hideHeader;
    public boolean isFullScreen = true;
}

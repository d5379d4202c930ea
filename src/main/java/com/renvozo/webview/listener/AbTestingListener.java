package com.renvozo.webview.listener;

/** Installed by the host; the web view kit only hands it on. */
public interface AbTestingListener {
}

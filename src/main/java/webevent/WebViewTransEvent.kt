package webevent

/** Posted when the transparent account web view screen opens. */
class WebViewTransEvent

package app.plugin;

/** Type of the marker field that the network monitor's build plugin adds to OkHttp classes. */
public final class PluginMarker {
    public static final PluginMarker VALUE = new PluginMarker();

    private PluginMarker() {
    }
}

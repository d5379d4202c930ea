package schemehandlers;

import androidx.activity.ComponentActivity;

import java.util.HashMap;
import java.util.Map;

import app.scheme.CommonSchemeManager;

/**
 * The handlers of external deep links by host. A host with no handler of its own goes to the app's
 * scheme router, which runs the link as the app's other deep links.
 */
public final class SchemeHandlerRegistry {
    private static final SchemeHandlerRegistry INSTANCE = new SchemeHandlerRegistry();

    private final Map<String, SchemeHandler> handlers = new HashMap<>();
    private final SchemeHandler routerHandler = (fromOutside, activity, entity) ->
            entity.mUri != null && CommonSchemeManager.INSTANCE.executeScheme((ComponentActivity) activity, null, entity.mUri);

    public static SchemeHandlerRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String host, SchemeHandler handler) {
        handlers.put(host, handler);
    }

    public synchronized SchemeHandler getHandler(String host) {
        SchemeHandler handler = host == null ? null : handlers.get(host);
        return handler != null ? handler : routerHandler;
    }
}

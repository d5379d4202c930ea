/*
 * Holds one shared TaggedLogger, tagged "HLog" during class initialization, before getLogger can
 * return it.
 */
package app.netinfo;

import app.log.TaggedLogger;

public class LogHolder {
    public static TaggedLogger logger = new TaggedLogger();

    static {
        logger.setTag("HLog");
    }

    public static TaggedLogger getLogger() {
        return logger;
    }
}

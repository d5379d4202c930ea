/*
 * Holds one process-wide LogSink and a forwarder sink that reads it on every call, so a
 * TaggedLogger given the forwarder by attach() follows any later setLogger(). detach() clears a
 * TaggedLogger's sink, after which its calls produce no output.
 */
package app.log;

import app.logging.LogSink;

public class LogManager {
    private static LogSink logger = new AndroidLogger();

    // forwards to the current logger, so setLogger() also affects loggers attached earlier
    private static LogSink forwarder = new LogSink() {
        @Override
        public void verbose(String tag, String msg) {
            logger.verbose(tag, msg);
        }

        @Override
        public void debug(String tag, String msg) {
            logger.debug(tag, msg);
        }

        @Override
        public void info(String tag, String msg) {
            logger.info(tag, msg);
        }

        @Override
        public void warn(String tag, String msg) {
            logger.warn(tag, msg);
        }

        @Override
        public void error(String tag, String msg) {
            logger.error(tag, msg);
        }

        @Override
        public int getLogLevel() {
            return logger.getLogLevel();
        }
    };

    private static TaggedLogger taggedLogger = new TaggedLogger(forwarder);

    public static void attach(TaggedLogger subLogger) {
        if (subLogger != null) {
            subLogger.setLogger(forwarder);
        }
    }

    public static void detach(TaggedLogger subLogger) {
        if (subLogger != null) {
            subLogger.setLogger(null);
        }
    }

    /**
     * Returns the current sink itself, not the forwarder, so a caller keeping this reference does
     * not see a later setLogger().
     */
    public static LogSink getLogger() { return logger; }

    public static int getLogLevel() { return logger.getLogLevel(); }

    public static void setLogger(LogSink logger) {
        LogManager.logger = logger;
    }
}

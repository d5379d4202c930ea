/*
 * Wraps a LogSink with a default tag. Null messages become "noMsg", and a throwable's stack trace
 * is added after a newline before the text goes to the sink method of the same level. Each shorter
 * overload fills in the tag or a null throwable and ends in the three-argument form, which does
 * nothing while no sink is set.
 */
package app.log;

import app.logging.LogSink;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TaggedLogger {
    private LogSink logger = null;
    /**
     * Used by the overloads that take no tag; setTag() replaces it.
     */
    private String tag = "Lumora";

    public TaggedLogger() {
    }

    public TaggedLogger(LogSink logger) {
        setLogger(logger);
    }

    /**
     * Prints the trace into an in-memory buffer; the flush ensures all of the text is in the
     * StringWriter before it is read.
     */
    private String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter(256);
        PrintWriter printWriter = new PrintWriter(stringWriter, false);
        throwable.printStackTrace(printWriter);
        printWriter.flush();
        return stringWriter.toString();
    }

    public void debug(String info) {
        debug(tag, info);
    }

    public void debug(String tag2, String info) {
        debug(tag2, info, null);
    }

    public void debug(String tag2, String info, Throwable throwable) {
        if (info == null)
            info = "noMsg";

        if (logger != null) {
            if (throwable == null)
                logger.debug(tag2, info);
            else
                logger.debug(
                        tag2,
                        info + '\n' + stackTraceToString(throwable)
                );
        }
    }

    public void debug(String info, Throwable throwable) {
        debug(tag, info, throwable);
    }

    public void error(String info) {
        error(tag, info);
    }

    public void error(String tag2, String info) {
        error(tag2, info, null);
    }

    public void error(String tag2, String info, Throwable throwable) {
        if (info == null)
            info = "noMsg";

        if (logger != null) {
            if (throwable == null)
                logger.error(tag2, info);
            else
                logger.error(
                        tag2,
                        info + '\n' + stackTraceToString(throwable)
                );
        }
    }

    /**
     * error(tag, throwable) resolves to error(String info, Throwable), so the tag also becomes the
     * message. With the default tag, error(new IOException()) logs "Lumora", a newline and the
     * stack trace under the tag "Lumora".
     */
    public void error(Throwable throwable) {
        error(tag, throwable);
    }

    public void error(String info, Throwable throwable) {
        error(tag, info, throwable);
    }

    public void info(String info) {
        info(tag, info);
    }

    public void info(String tag2, String info) {
        info(tag2, info, null);
    }

    public void info(String tag2, String info, Throwable throwable) {
        if (info == null)
            info = "noMsg";

        if (logger != null) {
            if (throwable == null)
                logger.info(tag2, info);
            else
                logger.info(
                        tag2,
                        info + '\n' + stackTraceToString(throwable)
                );
        }
    }

    /**
     * A null sink makes every call on this logger produce no output, which is what detach() relies
     * on.
     */
    public void setLogger(LogSink logger) {
        this.logger = logger;
    }

    public void setTag(String tag2) {
        tag = tag2;
    }

    public void verbose(String tag2, String info) {
        verbose(tag2, info, null);
    }

    public void verbose(String tag2, String info, Throwable throwable) {
        if (info == null)
            info = "noMsg";

        if (logger != null) {
            if (throwable == null)
                logger.verbose(tag2, info);
            else
                logger.verbose(
                        tag2,
                        info + '\n' + stackTraceToString(throwable)
                );
        }
    }

    public void warn(String info) {
        warn(tag, info);
    }

    public void warn(String tag2, String info) {
        warn(tag2, info, null);
    }

    public void warn(String tag2, String info, Throwable throwable) {
        if (info == null)
            info = "noMsg";

        if (logger != null) {
            if (throwable == null)
                logger.warn(tag2, info);
            else
                logger.warn(
                        tag2,
                        info + '\n' + stackTraceToString(throwable)
                );
        }
    }

    /**
     * Resolves the same way as error(Throwable): the current tag serves as both the tag and the
     * message text.
     */
    public void warn(Throwable throwable) {
        warn(tag, throwable);
    }

    public void warn(String info, Throwable throwable) {
        warn(tag, info, throwable);
    }
}

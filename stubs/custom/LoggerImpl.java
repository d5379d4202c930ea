// Stand-in for the vendor upload SDK's log sink: prints through android.util.Log.
package custom;

import android.util.Log;

import logging.SdkLog;

public class LoggerImpl implements SdkLog.Sink {
    @Override
    public void log(int priority, String tag, String msg) {
        Log.println(priority, "Puff-" + tag, msg);
    }
}

package agent;

import java.util.List;
import java.util.Map;

/**
 * Receives an upload reply decoded to text.
 */
public interface HttpResultListener {
    void onResult(int code, String body, long time, String message, Map<String, List<String>> headers);
}

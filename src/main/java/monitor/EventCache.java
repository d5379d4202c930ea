package monitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Events waiting for upload, held up to a byte limit; the oldest make room and their bytes are counted. */
public class EventCache {
    private final long maxBytes;
    private final LinkedList<EventRecord> records = new LinkedList<>();
    private long bytes;
    private long droppedBytes;

    public EventCache(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    public synchronized void add(EventRecord record) {
        records.add(record);
        bytes += record.size;
        while (bytes > maxBytes && !records.isEmpty()) {
            EventRecord old = records.removeFirst();
            bytes -= old.size;
            droppedBytes += old.size;
        }
    }

    public synchronized int count() {
        return records.size();
    }

    /** Takes every waiting record out. */
    public synchronized List<EventRecord> drain() {
        List<EventRecord> out = new ArrayList<>(records);
        records.clear();
        bytes = 0;
        return out;
    }

    /** Bytes of the records dropped for room since the last call. */
    public synchronized long totalSize() {
        long out = droppedBytes;
        droppedBytes = 0;
        return out;
    }
}

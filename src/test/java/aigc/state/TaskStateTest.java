package aigc.state;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** AIGC task states: which ones still run and which ones are done for good. */
public class TaskStateTest {
    @Test
    public void runningAndFinishedStates() {
        TaskState s = TaskState.INSTANCE;
        for (int running : new int[]{TaskState.START, TaskState.PARSING, TaskState.AIGC_UPLOADING, TaskState.DOWNLOADING}) {
            assertTrue(s.isRunning(running));
            assertFalse(s.isFinished(running));
        }
        for (int done : new int[]{TaskState.SUCCESS, TaskState.SAVED, TaskState.CANCEL}) {
            assertFalse(s.isRunning(done));
            assertTrue(s.isFinished(done));
        }
        assertFalse(s.isRunning(TaskState.CREATE));
        assertFalse(s.isFinished(TaskState.DOWNLOAD_READY));
        assertTrue(FetchingStateCheck.INSTANCE.isFetchingMediaInfo(TaskState.FETCHING_MEDIA_INFO));
    }
}

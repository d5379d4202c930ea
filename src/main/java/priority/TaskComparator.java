package priority;

import java.util.Comparator;

/**
 * Orders the media kit's pool tasks. No task carries a priority, so all rank the same.
 */
public class TaskComparator implements Comparator<Runnable> {
    @Override
    public int compare(Runnable a, Runnable b) {
        return 0;
    }
}

package async;

/** A background task with a name, for thread pools that take Runnables. */
public abstract class NamedTask implements Runnable {
    private final String name;

    public NamedTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public void run() {
        runTask();
    }

    public abstract void runTask();
}

package files;

import android.os.FileObserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A text file shared between processes; listeners are told when another writer changes it.
 */
public class SharedFile {

    public interface OnFileChangedListener {
        void onFileChanged(SharedFile file);
    }

    private final File file;
    private final CopyOnWriteArrayList<OnFileChangedListener> listeners = new CopyOnWriteArrayList<>();
    private FileObserver observer;

    public SharedFile(File dir, String name) {
        this.file = new File(dir, name);
    }

    public String getName() {
        return file.getName();
    }

    /**
     * Null when the file does not exist yet.
     */
    public synchronized String read() throws IOException {
        if (!file.exists()) {
            return null;
        }
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    public synchronized void write(String text) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Replaces this file with a copy of the other.
     */
    public synchronized void overlayWith(SharedFile other) throws IOException {
        if (!other.file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Files.copy(other.file.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public synchronized void addFileChangedListener(OnFileChangedListener listener) {
        listeners.addIfAbsent(listener);
        if (observer == null) {
            observer = new FileObserver(file.getPath(), FileObserver.CLOSE_WRITE) {
                @Override
                public void onEvent(int event, String path) {
                    for (OnFileChangedListener l : listeners) {
                        l.onFileChanged(SharedFile.this);
                    }
                }
            };
            observer.startWatching();
        }
    }
}

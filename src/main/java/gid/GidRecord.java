package gid;

/**
 * A GID with its status.
 */
public interface GidRecord {
    String getId();

    int getStatus();
}

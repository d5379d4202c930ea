package gid;

/**
 * A GID with its status.
 */
public interface GidInfo2 {
    String getId();

    int getStatus();
}

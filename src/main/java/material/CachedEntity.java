package material;

/**
 * A material that may already be on the device, so its group counts it as fully downloaded.
 */
public interface CachedEntity {
    boolean isCached();
}

package core;

/**
 * Something loaded by init and ready once isInitialized.
 */
public interface Initializable {
    void init();

    boolean isInitialized();
}

package control;

import component.ConfigProvider;

/**
 * Base of the analytics controls: loaded by releaseAll, ready once isInitialized.
 */
public interface BaseControl extends ConfigProvider {
}

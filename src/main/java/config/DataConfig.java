package config;

/**
 * Data settings handed to the analytics core by its builder.
 */
public interface DataConfig {
}

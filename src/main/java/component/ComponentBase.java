package component;

/**
 * Base of the core's components; subclasses load their state in releaseAll.
 */
public abstract class ComponentBase implements ConfigProvider {
    @Override
    public void releaseAll() {
    }
}

package device;

/**
 * A device identifier (OAID) reported to the analytics data store.
 */
public class MdidInfo {
    public final String value;

    public MdidInfo(String value) {
        this.value = value;
    }
}

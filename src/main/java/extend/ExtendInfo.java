package extend;

/**
 * Extra information a filter store keeps beside its filters.
 */
public class ExtendInfo {
}

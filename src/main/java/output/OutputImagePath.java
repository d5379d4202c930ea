package output;

/**
 * Where a filter's rendered output image is written.
 */
public class OutputImagePath {
}

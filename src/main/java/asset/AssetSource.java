package asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens an asset by its path; null when there is none.
 */
public interface AssetSource {
  InputStream open(String path) throws IOException;
}

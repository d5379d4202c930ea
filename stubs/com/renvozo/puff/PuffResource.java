// Stand-in for the vendor upload SDK's upload source (PuffResource): where the bytes come from.
package com.renvozo.puff;

import java.io.IOException;
import java.io.InputStream;

public abstract class PuffResource {
    public abstract String getPath();

    public abstract InputStream open() throws IOException;
}

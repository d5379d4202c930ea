// Stand-in for the vendor upload SDK's file source (PuffResourceFile): a file on disk.
package com.renvozo.puff;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PuffResourceFile extends PuffResource {
    private final String path;

    public PuffResourceFile(String path) {
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public InputStream open() throws IOException {
        return new FileInputStream(path);
    }
}

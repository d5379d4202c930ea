package com.renvozo.library.optimus.apm.File;

import java.io.File;

/**
 * A file sent with an APM log, under the name the server files it by.
 */
public class Attachment {
    private final String name;
    private final File file;

    public Attachment(String name, File file) {
        this.name = name;
        this.file = file;
    }

    public String getName() {
        return name;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return name + ":" + file;
    }
}

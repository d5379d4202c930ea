// Stand-in for the vendor upload SDK's upload request (PuffBean): module name, source file,
// file kind and options.
package com.renvozo.puff;

public class PuffBean {
    private final String module;
    private final PuffResource resource;
    private final PuffFileType fileType;
    private final PuffOption option;

    protected PuffBean(String module, String filePath, PuffFileType fileType, PuffOption option) {
        this(module, filePath == null ? null : new PuffResourceFile(filePath), fileType, option);
    }

    protected PuffBean(String module, PuffResource resource, PuffFileType fileType, PuffOption option) {
        this.module = module;
        this.resource = resource;
        this.fileType = fileType;
        this.option = option != null ? option : new PuffOption();
    }

    public String getModule() {
        return module;
    }

    public PuffResource getResource() {
        return resource;
    }

    public String getFilePath() {
        return resource != null ? resource.getPath() : null;
    }

    public PuffFileType getFileType() {
        return fileType;
    }

    public PuffOption getPuffOption() {
        return option;
    }

    public String getFileSuffix() {
        return fileType != null ? fileType.suffix : "";
    }
}

package upload;

import org.json.JSONObject;

/** Adds one section, under its name, to each network report. */
public interface UploadProcessor {
    String getName();

    JSONObject buildJson();
}

/*
 * Deprecated; process ignores its config, string, byte data and result list and always returns
 * null.
 */
package com.renvozo.library.optimus.apm;

import java.util.ArrayList;

import org.json.JSONObject;

import apm.strategy.UploadConfig;

@Deprecated
public class DataProcessor {

    public static byte[] process(UploadConfig uploadConfig, String str, byte[] data, ArrayList<JSONObject> successResults) {
        return null;
    }
}

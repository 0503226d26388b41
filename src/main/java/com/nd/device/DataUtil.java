package com.nd.device;

/**
 * Stored names in the form the device SDK uses them.
 */
public class DataUtil {

    /**
     * The one caller keeps the SD-card folder name as plain text, so the text is its own decoded
     * form.
     */
    public static String byteDecode(String text) {
        return text;
    }
}

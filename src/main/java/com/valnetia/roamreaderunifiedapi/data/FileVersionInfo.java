package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Version of one file on the reader, read from a fixed-width "<name>;<version>;<date>;" field.
 * Missing parts are null.
 */
public class FileVersionInfo implements Serializable {
    public final String fileName, version, date;

    public FileVersionInfo(String fileName, String version, String date) {
        this.fileName = fileName;
        this.version = version;
        this.date = date;
    }

    /**
     * Padding (spaces and zero bytes) is dropped; a blank field gives null.
     */
    public static FileVersionInfo parse(String field) {
        String text = field == null ? "" : field.replace("\u0000", "").trim();
        if (text.isEmpty()) {
            return null;
        }
        String[] parts = text.split(";", -1);
        return new FileVersionInfo(part(parts, 0), part(parts, 1), part(parts, 2));
    }

    private static String part(String[] parts, int index) {
        if (index >= parts.length || parts[index].trim().isEmpty()) {
            return null;
        }
        return parts[index].trim();
    }

    @Override
    public String toString() {
        JSONObject mappingObj = new JSONObject();
        try {
            if (fileName != null)
                mappingObj.put("file_name", fileName);
            if (version != null)
                mappingObj.put("version", version);
            if (date != null)
                mappingObj.put("date", date);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return mappingObj.toString();
    }
}

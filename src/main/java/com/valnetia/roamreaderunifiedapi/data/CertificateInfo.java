/*
 * Parses a semicolon-separated certificate description into common name, OID and date, and gives
 * the result value equality and a JSON text form. The constructor scans left to right and takes
 * one field per separator. An empty or missing segment becomes null, and text after the third
 * separator is ignored.
 */
package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateInfo implements Serializable {
    public final String commonName, oid, date;

    /**
     * Example: "CN;1.2;X;" gives commonName CN, oid 1.2 and date X, while "CN" sets only
     * commonName and leaves the other two null. A null fullName throws NullPointerException at
     * length().
     */
    public CertificateInfo(String fullName) {

        String commonName = null, oid = null, date = null;

        // Format: "<common name>;<oid>;<date>;"

        int i = 0, strLen = fullName.length();

        final String SEPARATOR = ";";

        int nextSeparatorIndex = fullName.indexOf(SEPARATOR);
        // With no further separator the segment runs to the end of the string, so a missing
        // trailing ';' is tolerated.
        if (nextSeparatorIndex == -1)
            nextSeparatorIndex = strLen;
        // Only a non-empty segment is taken. For ";;X" this leaves commonName and oid null and
        // sets date to X.
        if (nextSeparatorIndex > i)
            commonName = fullName.substring(i, nextSeparatorIndex);
        i = nextSeparatorIndex + 1; //move i after ';'
        if (commonName != null && commonName.isEmpty())
            commonName = null;

        // Once i has passed the end (strLen + 1), indexOf returns -1 and the end index strLen is
        // not greater than i, so the remaining fields stay null.
        nextSeparatorIndex = fullName.indexOf(SEPARATOR, i);
        if (nextSeparatorIndex == -1)
            nextSeparatorIndex = strLen;
        if (nextSeparatorIndex > i)
            oid = fullName.substring(i, nextSeparatorIndex);
        i = nextSeparatorIndex + 1; //move i after ';'
        if (oid != null && oid.isEmpty())
            oid = null;

        // The third segment is the last one read; anything after its ';' is discarded.
        nextSeparatorIndex = fullName.indexOf(SEPARATOR, i);
        if (nextSeparatorIndex == -1)
            nextSeparatorIndex = strLen;
        if (nextSeparatorIndex > i)
            date = fullName.substring(i, nextSeparatorIndex);
        if (date != null && date.isEmpty())
            date = null;

        this.commonName = commonName;
        this.oid = oid;
        this.date = date;
    }

    /**
     * Exact-class match, then a null-safe comparison of all three fields; hashCode combines them
     * in the same order, with 31 as the multiplier.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CertificateInfo that = (CertificateInfo) o;

        if (commonName != null ? !commonName.equals(that.commonName) : that.commonName != null)
            return false;
        if (oid != null ? !oid.equals(that.oid) : that.oid != null) return false;
        return date != null ? date.equals(that.date) : that.date == null;
    }

    @Override
    public int hashCode() {
        int result = commonName != null ? commonName.hashCode() : 0;
        result = 31 * result + (oid != null ? oid.hashCode() : 0);
        result = 31 * result + (date != null ? date.hashCode() : 0);
        return result;
    }

    /**
     * Writes only the non-null fields, so an instance parsed from ";;;" prints {}.
     */
    @Override
    public String toString() {
        JSONObject mappingObj = new JSONObject();
        try {
            if (commonName != null)
                mappingObj.put("common_name", commonName);
            if (oid != null)
                mappingObj.put("oid", oid);
            if (date != null)
                mappingObj.put("date", date);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return mappingObj.toString();
    }

}

/*
 * Parses raw key-mapping bytes into lists of DUKPT and 3DES key descriptions and renders them back
 * as JSON. The bytes are decoded with the platform default charset and split into bracketed
 * entries. An entry containing ksn in any case becomes a DUKPTKey with name, KSN and CPD value;
 * every other entry becomes a ThreeDesKey with name and KCV. Values are read from the upper-cased
 * entry. equals, hashCode and toString all work over the two lists.
 */
package com.valnetia.roamreaderunifiedapi.data;

import com.valnetia.roamreaderunifiedapi.utils.LogUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeyMappingInfo {

    /**
     * Lazily captures the text between each '[' and the next ']', so "[a][b]" yields a and b, and
     * an inner '[' stays in the captured text.
     */
    public static final Pattern entryPattern = Pattern.compile("\\[(.*?)\\]");
    /**
     * Matches the value after "KYN:", or after a bare KYN not followed by ':', up to the nearest
     * following ';'. In "KYN:K1;KSN:FF;" it yields K1. A value missing its own ';' absorbs the
     * text up to the next one, and "KYN:;" yields an empty string rather than no match.
     */
    public static final Pattern kynPattern = Pattern.compile("(?:(?<=KYN:)|(?<=KYN)(?!:)).*?(?=;)");
    /**
     * The KSN, CPD and KCV patterns use the same lookbehind scheme. They are applied to
     * upper-cased text, so lower-case tags in the input still match.
     */
    public static final Pattern ksnPattern = Pattern.compile("(?:(?<=KSN:)|(?<=KSN)(?!:)).*?(?=;)");
    public static final Pattern cpdPattern = Pattern.compile("(?:(?<=CPD:)|(?<=CPD)(?!:)).*?(?=;)");
    public static final Pattern kcvPattern = Pattern.compile("(?:(?<=KCV:)|(?<=KCV)(?!:)).*?(?=;)");
    /**
     * Filled only by the constructor, in input order; duplicate entries are all kept.
     */
    public final ArrayList<DUKPTKey> dukptKeys;
    public final ArrayList<ThreeDesKey> threeDesKeys;

    public KeyMappingInfo(byte[] keyMappingDataBytes) {
        String mappingData = new String(keyMappingDataBytes);
        dukptKeys = new ArrayList<>();
        threeDesKeys = new ArrayList<>();
        Matcher matcher = entryPattern.matcher(mappingData);
        while (matcher.find()) {
            String macroEntry = matcher.group(1);
            // The ksn test is case-insensitive and searches the whole entry, so ksn appearing
            // inside any value also makes the entry a DUKPTKey.
            if (macroEntry.toLowerCase().contains("ksn")) {
                DUKPTKey key = new DUKPTKey();
                //KYN
                Matcher m = kynPattern.matcher(macroEntry.toUpperCase());
                if (m.find())
                    key.keyName = m.group();
                //KSN
                m = ksnPattern.matcher(macroEntry.toUpperCase());
                if (m.find())
                    key.ksn = m.group();
                //CPD
                m = cpdPattern.matcher(macroEntry.toUpperCase());
                if (m.find())
                    key.encryptedValue = m.group();
                // An entry with none of the three tags is dropped instead of being stored as an
                // empty key.
                if (key.keyName != null || key.ksn != null || key.encryptedValue != null)
                    dukptKeys.add(key);
                continue;
            } else {
                ThreeDesKey key = new ThreeDesKey();
                //KYN
                Matcher m = kynPattern.matcher(macroEntry.toUpperCase());
                if (m.find())
                    key.keyName = m.group();
                //KCV
                m = kcvPattern.matcher(macroEntry.toUpperCase());
                if (m.find())
                    key.kcv = m.group();
                // An entry with neither KYN nor KCV adds nothing, so an entry like [FOO] is
                // discarded.
                if (key.keyName != null || key.kcv != null)
                    threeDesKeys.add(key);
            }
        }
    }

    /**
     * Uses instanceof rather than an exact-class check, so a subclass instance can be equal. Lists
     * compare element by element, so the same keys in a different order are unequal.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof KeyMappingInfo)) return false;

        KeyMappingInfo that = (KeyMappingInfo) o;

        if (dukptKeys != null ? !dukptKeys.equals(that.dukptKeys) : that.dukptKeys != null)
            return false;
        return threeDesKeys != null ? threeDesKeys.equals(that.threeDesKeys) : that.threeDesKeys == null;
    }

    @Override
    public int hashCode() {
        int result = dukptKeys != null ? dukptKeys.hashCode() : 0;
        result = 31 * result + (threeDesKeys != null ? threeDesKeys.hashCode() : 0);
        return result;
    }

    /**
     * Leaves out a list's key when that list is empty, so input with no recognised entries prints
     * {}. Each key is serialized through its toJson.
     */
    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        JSONArray dukptKeysObjs = new JSONArray();
        JSONArray threeDesKeysObjs = new JSONArray();
        for (DUKPTKey dukptKey : dukptKeys) {
            JSONObject key_i = dukptKey.toJson();
            dukptKeysObjs.put(key_i);
        }
        try {
            if (dukptKeys.size() > 0)
                json.put("dukpt_keys", dukptKeysObjs);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        for (ThreeDesKey threeDesKey : threeDesKeys) {
            JSONObject key_i = threeDesKey.toJson();
            threeDesKeysObjs.put(key_i);
        }
        try {
            if (threeDesKeys.size() > 0)
                json.put("3des_keys", threeDesKeysObjs);
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        json.toString();
        return json.toString();
    }

    /**
     * A non-static inner class, so each key holds its enclosing KeyMappingInfo and can only be
     * created through an instance. equals requires the exact runtime class, so a DUKPTKey never
     * equals a ThreeDesKey with the same name.
     */
    public class KeyBase {
        public String keyName;

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            KeyBase keyBase = (KeyBase) o;
            return keyName != null ? keyName.equals(keyBase.keyName) : keyBase.keyName == null;
        }

        @Override
        public int hashCode() {
            return keyName != null ? keyName.hashCode() : 0;
        }
    }

    public class DUKPTKey extends KeyBase {
        public String ksn, encryptedValue;

        /**
         * Writes only non-null fields; an empty value from a tag like "KSN:;" is still written.
         */
        public JSONObject toJson() {
            JSONObject keyObj = new JSONObject();
            try {
                if (keyName != null)
                    keyObj.put("key_name", keyName);
                if (ksn != null)
                    keyObj.put("ksn", ksn);
                if (encryptedValue != null)
                    keyObj.put("encrypted_value", encryptedValue);
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
            return keyObj;
        }

        /**
         * Extends the name comparison from KeyBase with ksn and encryptedValue.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            DUKPTKey dukptKey = (DUKPTKey) o;

            if (ksn != null ? !ksn.equals(dukptKey.ksn) : dukptKey.ksn != null) return false;
            return encryptedValue != null ? encryptedValue.equals(dukptKey.encryptedValue) : dukptKey.encryptedValue == null;
        }

        /**
         * Mixes in ksn, then encryptedValue. Example: with only keyName "A" set (hash 65), the
         * result is 65 × 31 × 31 = 62465.
         */
        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (ksn == null ? 0 : ksn.hashCode());
            result = 31 * result + (encryptedValue != null ? encryptedValue.hashCode() : 0);
            return result;
        }
    }

    public class ThreeDesKey extends KeyBase {

        public String kcv;

        /**
         * Package-private, so KeyMappingInfo.toString can call it but code outside the package
         * cannot.
         */
        JSONObject toJson() {
            JSONObject keyObj = new JSONObject();
            try {
                if (keyName != null)
                    keyObj.put("key_name", keyName);
                if (kcv != null)
                    keyObj.put("kcv", kcv);
            } catch (JSONException e) {
                LogUtils.logException(e);
            }
            return keyObj;
        }

        /**
         * Extends KeyBase's name comparison with kcv; hashCode mixes in kcv the same way.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            ThreeDesKey that = (ThreeDesKey) o;

            return kcv != null ? kcv.equals(that.kcv) : that.kcv == null;
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (kcv != null ? kcv.hashCode() : 0);
            return result;
        }

    }
}

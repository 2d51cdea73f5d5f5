/*
 * Holds version records for seven files (FileVersionInfo) and four certificates (CertificateInfo),
 * with value equality and a JSON text form. A Builder creates an empty instance through the
 * package-private constructor and exposes it as result, so callers can fill its public fields. The
 * public constructor then copies every field from builder.result into a new object. equals and
 * hashCode cover all eleven fields null-safely and in the same order. toString nests the output of
 * each non-null field's own toString, parsed as a JSON object.
 */
package com.valnetia.roamreaderunifiedapi.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateFilesVersionInfo implements Serializable {

    /**
     * Leaves every field null; only Builder uses it, to create the mutable result it exposes.
     */
    CertificateFilesVersionInfo() {}

    /**
     * Copies references field by field. Reassigning a field on builder.result afterwards does not
     * change this object, but both objects share the same FileVersionInfo and CertificateInfo
     * instances.
     */
    public CertificateFilesVersionInfo(Builder builder) {
        flrcVersion = builder.result.flrcVersion;
        fsrcVersion = builder.result.fsrcVersion;
        alrcVersion = builder.result.alrcVersion;
        asrcVersion = builder.result.asrcVersion;
        brcVersion = builder.result.brcVersion;
        ercVersion = builder.result.ercVersion;
        tarcVersion = builder.result.tarcVersion;
        imsRootCa = builder.result.imsRootCa;
        rkmsSigningCertificate = builder.result.rkmsSigningCertificate;
        rkmsEncryptionCertificate = builder.result.rkmsEncryptionCertificate;
        customerCertificate = builder.result.customerCertificate;
    }

    /**
     * Any of these may be null; equals, hashCode and toString each treat null as absent.
     */
    public FileVersionInfo flrcVersion, fsrcVersion, alrcVersion, asrcVersion, brcVersion, ercVersion, tarcVersion;
    /**
     * Parsed certificate descriptions; null likewise means not present.
     */
    public CertificateInfo imsRootCa, rkmsSigningCertificate, rkmsEncryptionCertificate, customerCertificate;

    /**
     * Requires the exact same runtime class, so a subclass instance never equals a base instance.
     * Each field pair matches when both are null or when the left field's equals accepts the
     * right.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CertificateFilesVersionInfo that = (CertificateFilesVersionInfo) o;

        // The same null-safe check repeats for every field: two nulls match, and a null on only
        // one side is a mismatch.
        if (flrcVersion == null) {
            if (that.flrcVersion != null) return false;
        } else if (!flrcVersion.equals(that.flrcVersion)) return false;

        if (fsrcVersion == null) {
            if (that.fsrcVersion != null) return false;
        } else if (!fsrcVersion.equals(that.fsrcVersion)) return false;

        if (alrcVersion == null) {
            if (that.alrcVersion != null) return false;
        } else if (!alrcVersion.equals(that.alrcVersion)) return false;

        if (asrcVersion == null) {
            if (that.asrcVersion != null) return false;
        } else if (!asrcVersion.equals(that.asrcVersion)) return false;

        if (brcVersion == null) {
            if (that.brcVersion != null) return false;
        } else if (!brcVersion.equals(that.brcVersion)) return false;

        if (ercVersion == null) {
            if (that.ercVersion != null) return false;
        } else if (!ercVersion.equals(that.ercVersion)) return false;

        if (tarcVersion == null) {
            if (that.tarcVersion != null) return false;
        } else if (!tarcVersion.equals(that.tarcVersion)) return false;

        if (imsRootCa == null) {
            if (that.imsRootCa != null) return false;
        } else if (!imsRootCa.equals(that.imsRootCa)) return false;

        if (rkmsSigningCertificate == null) {
            if (that.rkmsSigningCertificate != null) return false;
        } else if (!rkmsSigningCertificate.equals(that.rkmsSigningCertificate)) return false;

        if (rkmsEncryptionCertificate == null) {
            if (that.rkmsEncryptionCertificate != null) return false;
        } else if (!rkmsEncryptionCertificate.equals(that.rkmsEncryptionCertificate)) return false;

        if (customerCertificate == null) {
            if (that.customerCertificate != null) return false;
        } else if (!customerCertificate.equals(that.customerCertificate)) return false;

        return true;
    }

    /**
     * Folds the fields in the same order as equals, so equal objects hash equally, and a null
     * field adds 0. Example: with only flrcVersion set, hashing to h, the result is (31 + h) times
     * 31^10, computed in int arithmetic that wraps on overflow.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((flrcVersion == null) ? 0 : flrcVersion.hashCode());
        result = prime * result + ((fsrcVersion == null) ? 0 : fsrcVersion.hashCode());
        result = prime * result + ((alrcVersion == null) ? 0 : alrcVersion.hashCode());
        result = prime * result + ((asrcVersion == null) ? 0 : asrcVersion.hashCode());
        result = prime * result + ((brcVersion == null) ? 0 : brcVersion.hashCode());
        result = prime * result + ((ercVersion == null) ? 0 : ercVersion.hashCode());
        result = prime * result + ((tarcVersion == null) ? 0 : tarcVersion.hashCode());
        result = prime * result + ((imsRootCa == null) ? 0 : imsRootCa.hashCode());
        result = prime * result + ((rkmsSigningCertificate == null) ? 0 : rkmsSigningCertificate.hashCode());
        result = prime * result + ((rkmsEncryptionCertificate == null) ? 0 : rkmsEncryptionCertificate.hashCode());
        result = prime * result + ((customerCertificate == null) ? 0 : customerCertificate.hashCode());
        return result;
    }

    /**
     * Returns a JSON object holding only the non-null fields, each under a snake_case key. Each
     * value is the field's own toString parsed back as JSON, so FileVersionInfo.toString must
     * produce a JSON object or the parse throws.
     */
    @Override
    public String toString() {
        JSONObject mappingObj = new JSONObject();
        try {
            if (flrcVersion != null)
                mappingObj.put("flrc_version", new JSONObject(flrcVersion.toString()));
            if (fsrcVersion != null)
                mappingObj.put("fsrc_version", new JSONObject(fsrcVersion.toString()));
            if (alrcVersion != null)
                mappingObj.put("alrc_version", new JSONObject(alrcVersion.toString()));
            if (asrcVersion != null)
                mappingObj.put("asrc_version", new JSONObject(asrcVersion.toString()));
            if (brcVersion != null)
                mappingObj.put("brc_version", new JSONObject(brcVersion.toString()));
            if (ercVersion != null)
                mappingObj.put("erc_version", new JSONObject(ercVersion.toString()));
            if (tarcVersion != null)
                mappingObj.put("tarc_version", new JSONObject(tarcVersion.toString()));
            if (imsRootCa != null)
                mappingObj.put("ims_root_ca", new JSONObject(imsRootCa.toString()));
            if (rkmsSigningCertificate != null)
                mappingObj.put("rkms_signing_certificate", new JSONObject(rkmsSigningCertificate.toString()));
            if (rkmsEncryptionCertificate != null)
                mappingObj.put("rkms_encryption_certificate", new JSONObject(rkmsEncryptionCertificate.toString()));
            if (customerCertificate != null)
                mappingObj.put("customer_certificate", new JSONObject(customerCertificate.toString()));
        }
        catch (JSONException e) {
            // One try block covers all fields, so the first JSONException skips every later field,
            // and the partial object built so far is still returned.
            e.printStackTrace();
        }
        // Replaces each \/ sequence in the serialized text with a plain slash, including inside
        // nested values; a nested a\/b comes out as a/b.
        return mappingObj.toString().replace("\\/", "/");
    }

    /**
     * Mutable staging area: callers set fields directly on result, then pass the builder to the
     * public constructor.
     */
    public static class Builder {
        /**
         * The reference is final but its target is mutable. One builder can seed several
         * instances, and each one snapshots the field references at the moment it is constructed.
         */
        public final CertificateFilesVersionInfo result;

        public Builder() {
            result = new CertificateFilesVersionInfo();
        }
    }
}

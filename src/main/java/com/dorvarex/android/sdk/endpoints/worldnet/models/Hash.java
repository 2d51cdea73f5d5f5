/*
 * Holds a digest and the algorithm named for it; Request creates one, gives it SHA_256 when none
 * is set, and stores the computed digest here.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

public class Hash extends WorldnetObject {

    private String digest;

    private MessageDigestAlgorithm messageDigestAlgorithm;

    @Override
    public String calcHash () {
        appendObjectToHash(this.messageDigestAlgorithm);
        appendStringToHash(this.digest);
        return super.calcHash();
    }

    public String getDigest() {
        return digest;
    }

    public MessageDigestAlgorithm getMessageDigestAlgorithm() {
        return messageDigestAlgorithm;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public void setMessageDigestAlgorithm(MessageDigestAlgorithm messageDigestAlgorithm) {
        this.messageDigestAlgorithm = messageDigestAlgorithm;
    }
}

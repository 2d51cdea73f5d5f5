/*
 * Base for signed requests. Subclasses append their fields first; this calcHash then puts a colon
 * before them and adds the request date time and the secret. It hashes the result with SHA-256 and
 * stores the digest in a Hash. The secret is transient and must be set before calcHash runs.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

import com.dorvarex.android.sdk.util.CryptoUtility;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Request extends WorldnetObject
{
    private String dateTime;

    private Hash hash;

    private transient String secret;

    @Override
    public String calcHash()
    {
        // If no digest algorithm is set, use SHA-256
        if (this.hash == null || this.hash.getMessageDigestAlgorithm() == null) {
            // A Hash that has no algorithm is replaced by a new one, and any digest it held is
            // dropped.
            this.hash = new Hash();
            this.hash.setMessageDigestAlgorithm(MessageDigestAlgorithm.SHA_256);
        }

        StringBuilder output = new StringBuilder();

        try {
            if (this.dateTime == null) {
                // The date time is set only once, in local time with no zone, so later calls reuse
                // it.
                this.dateTime = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
            }

            // Digest input: ":" + collected fields + ":" + date time + ":" + secret
            this.hashString.insert(0, ":").append(":").append(this.dateTime).append(":").append(this.secret);
            // For collected fields "a", date time T and secret s, the hashed text is ":a:T:s".
            output = new StringBuilder(CryptoUtility.generateSha256(this.hashString.toString()));
            this.hash.setDigest(output.toString());
        } catch (Exception e) {
            // A failure is only printed, and the method then returns an empty string and leaves
            // the stored digest as it was.
            e.printStackTrace();
        }

        return output.toString();
    }

    public String getDateTime() {
        return this.dateTime;
    }

    public Hash getHash() {
        return this.hash;
    }

    public String getSecret() {
        return this.secret;
    }

    public void setDateTime(String dateTimeIso8601) {
        this.dateTime = dateTimeIso8601;
    }

    public void setHash(Hash hash) {
        this.hash = hash;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }
}

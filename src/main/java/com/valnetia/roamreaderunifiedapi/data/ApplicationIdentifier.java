package com.valnetia.roamreaderunifiedapi.data;

import java.io.Serializable;

/**
 * One card application: AID as hex, priority as two hex digits and its label. Priority and label
 * may be null.
 */
public class ApplicationIdentifier implements Serializable {
    /**
     * Parameter.ApplicationIdentifier allows 5 to 16 bytes, so 10 to 32 hex characters.
     */
    public final String aid;
    /**
     * Tag 87 is one byte, so this is two hex digits, for example "01".
     */
    public final String priority;
    public final String label;

    public ApplicationIdentifier(String aid, String priority, String label) {
        this.aid = aid;
        this.priority = priority;
        this.label = label;
    }
}

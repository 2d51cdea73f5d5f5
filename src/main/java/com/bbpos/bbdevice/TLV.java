package com.bbpos.bbdevice;

import java.util.ArrayList;

/**
 * One decoded tag-length-value element; tag, length and value are hex text. A constructed tag
 * keeps its decoded elements in children.
 */
final class TLV {
    public String tag;
    public String length;
    public String value;
    /**
     * Null for a primitive tag, and possibly empty for a constructed one.
     */
    public ArrayList<TLV> children;
}

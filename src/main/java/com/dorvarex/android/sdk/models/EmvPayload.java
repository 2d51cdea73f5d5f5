package com.dorvarex.android.sdk.models;

import com.dorvarex.android.sdk.util.TLV;
import com.dorvarex.android.sdk.util.TLVParser;

import java.util.HashMap;

/**The tags of an EMV TLV string, by tag (tags compare ignoring case)*/
public class EmvPayload extends HashMap<String, String> {
    public EmvPayload(String tlvString) {
        for (TLV tlv : TLVParser.parse(tlvString)) {
            // Tags are stored upper-cased, so "9f34" and "9F34" find the same entry. A repeated
            // tag keeps its last value.
            put(tlv.tag.toUpperCase(), tlv.value);
        }
    }

    public String getTagValue(String tag) {
        return get(tag.toUpperCase());
    }
}

package com.bbpos.bbdevice;

import java.util.ArrayList;

import unnamed.EncodingUtil;

/**
 * Assembles response payloads from TLV tag data
 */
class PayloadBuilder {
    /**
     * Builds a concatenated payload string from the DF8560-DF8563 tags
     * @param parser TLV elements containing the tag data
     * @return Concatenated payload string
     */
    public static String assemblePayload(ArrayList parser) {
        // Tags are appended in fixed order DF8560, DF8561, DF8562, DF8563; a tag that is absent or
        // yields no value is skipped, so all absent gives "".
        String value;
        String responseBody = "";
        String bodyDataEx = TlvParser.find("DF8560", parser).value;
        String ackData = TlvParser.find("DF8561", parser).value;
        String dukptKsnIV = TlvParser.find("DF8562", parser).value;
        String encryptionStatus = TlvParser.find("DF8563", parser).value;
        // extractValue is only reached when the tag value is non-null; the assignment to value
        // happens inside the condition.
        if (!(bodyDataEx == null || (value = ByteUtils.extractValue(bodyDataEx, "DF8560")) == null)) {
            responseBody = responseBody + value;
        }
        if (!(ackData == null || (value = ByteUtils.extractValue(ackData, "DF8561")) == null)) {
            responseBody = responseBody + value;
        }
        if (!(dukptKsnIV == null || (value = ByteUtils.extractValue(dukptKsnIV, "DF8562")) == null)) {
            responseBody = EncodingUtil.concat(responseBody, value);
        }
        if (!(encryptionStatus == null || (value = ByteUtils.extractValue(encryptionStatus, "DF8563")) == null)) {
            responseBody = EncodingUtil.concat(responseBody, value);
        }
        return responseBody;
    }

    /**
     * Resets the reader state when the previous result is not empty
     * @param character Character set containing reader state
     * @param result Result string from previous command
     */
    public static void resetReader(CharacterSet character, String result) {
        // Only a non-empty result triggers a reset; a null result throws here.
        if (!result.equalsIgnoreCase("")) {
            character.readerState.reset();
        }
        new ReaderResult();
    }
}

package com.valnetia.roamreaderunifiedapi.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Version and serial numbers a reader reports; fields the reader did not send are null.
 */
public class ReaderVersionInfo implements Serializable {
    public String readerVersion;
    public FileVersionInfo primaryFileVersion, secondaryFileVersion;
    public String keySerialNumber, comSerialNumber, moduleSerialNumber;
    public String systemInfo, hardwareInfo, hardwareSerial;
    public List<String> applicationInfo, pinApplicationInfo;

    ReaderVersionInfo() {}

    public ReaderVersionInfo(Builder builder) {
        readerVersion = builder.info.readerVersion;
        primaryFileVersion = builder.info.primaryFileVersion;
        secondaryFileVersion = builder.info.secondaryFileVersion;
        keySerialNumber = builder.info.keySerialNumber;
        comSerialNumber = builder.info.comSerialNumber;
        moduleSerialNumber = builder.info.moduleSerialNumber;
        systemInfo = builder.info.systemInfo;
        hardwareInfo = builder.info.hardwareInfo;
        hardwareSerial = builder.info.hardwareSerial;
        applicationInfo = builder.info.applicationInfo;
        pinApplicationInfo = builder.info.pinApplicationInfo;
    }

    /**
     * Mutable holder: callers set fields on info, then pass the Builder to the public constructor.
     */
    public static class Builder {
        public final ReaderVersionInfo info;

        public Builder(String readerVersion) {
            info = new ReaderVersionInfo();
            info.readerVersion = readerVersion;
        }

        /**
         * The application summaries with their padding dropped; blank ones are left out.
         */
        public static List<String> fromList(List summaries) {
            List<String> result = new ArrayList<>();
            for (Object summary : summaries) {
                String text = summary.toString().replace("\u0000", "").trim();
                if (!text.isEmpty()) {
                    result.add(text);
                }
            }
            return result;
        }
    }
}

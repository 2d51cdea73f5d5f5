package com.dorvarex.android.sdk.util;

public class ServiceCodeParser {

    /** Service codes starting with 2 or 6 indicate a chip (IC) card. */
    public static boolean forceEMVTransaction(String serviceCode){
        // Null strings and strings shorter than three characters return false.
        if (serviceCode == null || serviceCode.length() < 3){
            return false;
        }
        return  serviceCode.startsWith("2") || serviceCode.startsWith("6");
    }

    /** Service codes ending with 0 or 6 require PIN entry. */
    public static boolean forcePINEntry(String serviceCode){
        if (serviceCode == null || serviceCode.length() < 3){
            return false;
        }
        return  serviceCode.endsWith("0") || serviceCode.endsWith("6");
    }
}

package com.bbpos.bbdevice;

/**
 * A certification authority public key as the reader stores it; all parts are hex text.
 */
public class CAPK {
    /**
     * Every part is plain hex text and stays null until it is set.
     */
    public String checksum;
    public String exponent;
    public String index;
    public String location;
    public String modulus;
    public String rid;
    public String size;
}

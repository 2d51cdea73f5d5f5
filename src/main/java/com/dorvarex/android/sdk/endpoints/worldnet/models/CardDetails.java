package com.dorvarex.android.sdk.endpoints.worldnet.models;

/**
 * Package-private, so it is visible only inside this models package.
 */
class CardDetails extends WorldnetObject {

    public String part1;

    public String part2;

    public String part3;

    public String part4;

    public String part5;

    /**
     * final stops subclasses from changing which parts feed the hash or their order.
     */
    @Override
    public final String calcHash()
    {
        appendStringToHash(part1);
        appendStringToHash(part2);
        appendStringToHash(part3);
        appendStringToHash(part4);
        appendStringToHash(part5);
        return super.calcHash();
    }
}

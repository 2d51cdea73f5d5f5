/*
 * Has no fields, and calcHash appends six null strings before the base class runs, so every
 * instance adds the same values to the hash input.
 */
package com.dorvarex.android.sdk.endpoints.worldnet.models;

class KeyedAsTrackData
        extends WorldnetObject
{
    @Override
    public final String calcHash() {
        appendStringToHash(null);
        appendStringToHash(null);
        appendStringToHash(null);
        appendStringToHash(null);
        appendStringToHash(null);
        appendStringToHash(null);
        return super.calcHash();
    }
}

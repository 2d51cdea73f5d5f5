package com.dorvarex.android.sdk.endpoints.worldnet.models;

import java.io.Serializable;

/**
 * Track data for contactless card reads.
 */
class TrackDataContactless extends TrackData implements Serializable {

    /**
     * Marked final so subclasses cannot change the inherited hash order.
     */
    @Override
    public final String calcHash() {
        return super.calcHash();
    }
}

package com.dorvarex.android.sdk.devices;

/**Ways a card can be presented to a reader*/
public enum CardInterface {
    /**
     * Inside an EnumSet, iteration follows this declaration order.
     */
    SWIPE,
    INSERT,
    TAP,
    PINPAD
}

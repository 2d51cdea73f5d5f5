/*
 * Pairs each card input method with a fixed string, which toString returns instead of the constant
 * name.
 */
package com.elvevo.core.common.enums;

import java.io.Serializable;

public enum InputMethod implements Serializable {

    INPUT_METHOD_KEYED		("keyed"),
    INPUT_METHOD_MSR_SIGNATURE	("swipeSig"),
    INPUT_METHOD_ICC		("emv"),
    INPUT_METHOD_MSR_FALLBACK	("swipeFallback"),
    INPUT_METHOD_CONTACTLESS_MSR("contactlessMsr"),
    INPUT_METHOD_CONTACTLESS_ICC("contactlessEmv");

    public final String wireValue;

    InputMethod(String wireValue) {
        this.wireValue = wireValue;
    }

    /**
     * INPUT_METHOD_ICC prints as emv, yet valueOf still expects INPUT_METHOD_ICC.
     */
    @Override
    public final String toString() {
        return wireValue;
    }
}

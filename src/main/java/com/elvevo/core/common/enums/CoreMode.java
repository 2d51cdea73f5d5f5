package com.elvevo.core.common.enums;

/**
 * Selects which set of endpoints an instance talks to.
 */
public enum CoreMode {

    /**
     * Usually, when creating a new instance of CorePay,
     * used to indicate production endpoints.
     */
    LIVE,

    /**
     * Usually, when creating a new instance of CorePay,
     * used to indicate staging endpoints.
     */
    TEST,

    /**
     * Used to indicate development endpoints.
     */
    DEV
}

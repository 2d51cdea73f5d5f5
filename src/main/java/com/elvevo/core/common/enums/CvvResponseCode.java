package com.elvevo.core.common.enums;

/**
 * M - Match; N - No match; P - Not processed; S - Should have been present; U - Missing
 */
public enum CvvResponseCode {
    /**
     * Single letter codes. Their meanings are listed in the type comment above.
     */
    M,
    N,
    P,
    S,
    U
}

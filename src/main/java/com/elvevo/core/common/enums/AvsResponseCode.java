/*
 * Seventeen single-letter AVS response code values, declared in alphabetical order.
 */
package com.elvevo.core.common.enums;

public enum AvsResponseCode
{
    A,
    B,
    C,
    D,
    F,
    G,
    I,
    M,
    N,
    P,
    R,
    S,
    U,
    W,
    X,
    Y,
    Z,
}

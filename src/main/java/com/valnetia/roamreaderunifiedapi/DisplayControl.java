package com.valnetia.roamreaderunifiedapi;

/**
 * Display of a reader that has one.
 */
public interface DisplayControl {
}

package com.valnetia.roamreaderunifiedapi;

/**
 * Keypad of a reader that has one.
 */
public class KeyPadControl {
}

package com.elvevo.core.common.enums;

/**
 *  Type of wallet application installed on Android device.
 */
public enum CtlsWalletType {

    /** Wallet application is not installed */
    NONE,
    /** AppleWallet application is installed */
    APPLE_PAY,
    /** GooglePay application is installed */
    GOOGLE_PAY,
    /** Type of wallet is unknown */
    UNAVAILABLE,
}

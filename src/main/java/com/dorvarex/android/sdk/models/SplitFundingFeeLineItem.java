package com.dorvarex.android.sdk.models;

/**A fee paid to another account*/
public class SplitFundingFeeLineItem extends FeeLineItem {
    /**
     * The account the fee is paid to. The parent classes handle name and rate.
     */
    public String targetAccount;
}

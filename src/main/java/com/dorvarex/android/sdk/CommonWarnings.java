/*
 * Holds shared warning messages, built once at class load from SDKManager's app resources; they
 * are plain MeaningfulMessage objects, so unlike the errors they carry no fatal flag or error
 * code.
 */
package com.dorvarex.android.sdk;

/**Contains any common warnings thrown by SDK components*/
public abstract class CommonWarnings {

    public static MeaningfulMessage taxAlreadyAdded = new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.commonWarning_taxAlreadyAdded));
    public static MeaningfulMessage feeAlreadyAdded = new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.commonWarning_feeAlreadyAdded));
    /**
     * Reuses the error string of the same name, here as a warning rather than an error.
     */
    public static MeaningfulMessage userAuthenticationExpired = new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.commonErrorMessage_userAuthenticationExpired));
    public static MeaningfulMessage transactionMustBeRestarted = new MeaningfulMessage(SDKManager.getAppResources().getString(R.string.commonWarning_transactionMustBeRestartedDueToBackgrounding), SDKManager.getAppResources().getString(R.string.commonWarning_transactionMustBeRestartedDueToBackgrounding), SDKManager.getAppResources().getString(R.string.commonWarning_transactionMustBeRestartedDueToBackgrounding_detail));


}

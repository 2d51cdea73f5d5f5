package com.elvevo.core.common.contracts;

/**
 * Every callback of the SDK in one listener, log messages included.
 */
public interface CoreAPIListener extends CoreAPIDeviceListener, CoreAPIReportingListener, CoreAPISaleListener,
        CoreAPISecureCardListener, CoreAPISettingsListener, CoreAPIReversalListener, CoreAPIRefundListener,
        CoreAPIUpdateListener, CoreAPIMessageListener, CoreAPILogsListener
{
}

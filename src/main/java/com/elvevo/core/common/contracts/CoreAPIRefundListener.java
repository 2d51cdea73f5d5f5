/*
 * Delivers a refund result as a CoreResponse, with failures through the inherited onError.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIRefundListener extends CoreAPIErrorListener
{
    void onRefundResponse(CoreResponse coreResponse);
}

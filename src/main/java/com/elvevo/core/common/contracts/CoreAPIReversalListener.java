/*
 * Delivers a retrieved reversal as a CoreResponse; failures arrive through the inherited onError.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreResponse;

public interface CoreAPIReversalListener extends CoreAPIErrorListener
{
    void onReversalRetrieved(CoreResponse coreResponse);
}

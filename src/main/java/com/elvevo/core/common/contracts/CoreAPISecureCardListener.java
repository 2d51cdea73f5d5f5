/*
 * Delivers a CoreSecureCardResponse, while failures arrive through the inherited onError callback.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.CoreSecureCardResponse;

public interface CoreAPISecureCardListener extends CoreAPIErrorListener
{
    void onSecureCardResponse(CoreSecureCardResponse secureCardResponse);
}

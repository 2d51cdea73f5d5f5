/*
 * Adds onMessage for CoreMessage events to the error callback it extends.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreMessage;

public interface CoreAPIMessageListener extends CoreAPIErrorListener
{
    void onMessage(CoreMessage message);
}

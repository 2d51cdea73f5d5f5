/*
 * Error callback: onError receives a CoreError and a message text.
 */
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.CoreError;

public interface CoreAPIErrorListener
{
    void onError(CoreError error, String message);
}

/*
 * Checked exception carrying an error code, a message and optional details as public final fields,
 * each set once in the constructor.
 */
package com.elvevo.core.common;

import com.elvevo.core.common.enums.CoreError;

public class CoreException extends Exception
{
    public final CoreError error;
    public final String message;
    public final String details;

    public CoreException(CoreError error, String message, String details)
    {
        this.error = error;
        this.message = message;
        this.details = details;
    }

    @Override
    public final String getMessage()
    {
        // The superclass was built without a message, so the fallback yields null when the message
        // field is null.
        return this.message != null ? this.message : super.getMessage();
    }
}

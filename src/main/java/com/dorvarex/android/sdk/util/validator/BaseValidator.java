package com.dorvarex.android.sdk.util.validator;

/**
 * Base validator class
 */
public abstract class BaseValidator
{
    //region |   Fields   |

    /**
     * The error message to be returned.
     */
    protected String errorMessage;

    //endregion

    //region | Properties |

    /**
     * Used to retrieve the error message for display.
     *
     * @return Returns the error message for display, or null if no message was set.
     */
    public String getErrorMessage()
    {
        return errorMessage;
    }

    /**
     * Whether the Validator has an error message set.
     *
     * @return true when an error message exists, otherwise false.
     */
    public boolean hasErrorMessage()
    {
        // Only null counts as no message, so an empty string still counts as having a message.
        return errorMessage != null;
    }

    //endregion

    //region |   Constructors   |

    // Initialize
    public BaseValidator(String errorMessage)
    {
        // The message is kept as given, whether or not validation fails.
        this.errorMessage = errorMessage;
    }

    //endregion

    //region |   Methods  |

    /**
     * Whether the provided data string is valid.
     *
     * @param data A string representation of the data to validate.
     * @return A boolean of the valid check result.
     */
    public abstract boolean isValid(String data);

    //endregion
}

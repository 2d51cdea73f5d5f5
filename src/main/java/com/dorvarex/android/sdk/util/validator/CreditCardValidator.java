package com.dorvarex.android.sdk.util.validator;

/**
 * Credit card validator class
 */
public class CreditCardValidator extends BaseValidator
{
    //region |    Constructors    |

    // Constructor
    public CreditCardValidator(String errorMessage)
    {
        super(errorMessage);
    }

    //endregion

    //region  |     Methods    |

    /**
     * Validate a credit card number using the Luhn algorithm
     *
     * @param cardNumber Credit card number to validate
     * @return Boolean indicating if card number is a valid string and was successfully validated
     * @throws NumberFormatException if the card number contains a non-digit character
     */
    public static boolean validateCardNumber(String cardNumber) throws NumberFormatException
    {
        int sum = 0;
        boolean digit = false;

        // The scan runs from the rightmost digit, and every second digit from the right is
        // doubled.
        for (int i = cardNumber.length() - 1; i >= 0; i--)
        {
            int d = Integer.parseInt(cardNumber.substring(i, i + 1));
            if (digit)
            {
                d *= 2;
                if (d > 9)
                {
                    // For a doubled digit, subtracting 9 equals summing its digits, so 7 gives 14
                    // and then 5.
                    d = d - 9;
                }
            }
            sum += d;
            digit = !digit;
        }
        // An empty string sums to 0, so the empty case is rejected separately.
        return !cardNumber.isEmpty() && sum % 10 == 0;
    }

    /**
     * Public method to validate a credit card number using the Luhn algorithm
     *
     * @param data A string representation of the data to validate.
     * @return A boolean of the valid check result.
     */
    @Override
    public boolean isValid(String data)
    {
        try
        {
            return validateCardNumber(data);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    //endregion
}

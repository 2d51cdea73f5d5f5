package com.dorvarex.android.sdk.util.validator;

import android.text.TextUtils;

/**
 * Input validator used to validate string values matching formats of credit cards,
 * social security numbers, emails, etc. on a per-field basis. Validation is requested
 * by calling the public validate method.
 */
public class Validator
{
    //region |   Fields   |

    /**
     * The type of validator, with logic defined in the BaseValidator.
     */
    public BaseValidator baseValidator;

    //endregion

    //region |   Constructors   |

    /**
     * Create a Validator object of the ValidatorType type.
     *
     * @param type The type of validation to perform (e.g. email, date, phone number).
     * @throws Exception An error occurred.
     */
    public Validator(ValidatorType type) throws Exception
    {
        // The error message defaults to an empty string, which hasErrorMessage still treats as
        // set.
        this(type, "", null, null, null);
    }

    /**
     * Create a Validator object of the ValidatorType type.
     *
     * @param type The type of validation to perform (e.g. email, date, phone number).
     * @param errorMsg The error message to display if validation fails.
     * @param regExp A Regular Expression to match against user input. Only required for the REGEX ValidatorType.
     * @param format The date format to parse by. Only required for the DATE ValidatorType.
     * @param country Country code to check postal code by. Only required for the POSTAL_CODE ValidatorType.
     * @throws Exception An error occurred.
     */
    public Validator(ValidatorType type, String errorMsg, String regExp, String format, Country country) throws Exception
    {
        switch (type)
        {
            case NO_CHECK:
                baseValidator = new NoCheckValidator(errorMsg);
                break;
            case EMAIL:
                baseValidator = new EmailValidator(errorMsg);
                break;
            case PHONE:
                baseValidator = new PhoneValidator(errorMsg);
                break;
            case POSTAL_CODE:
                // A missing country defaults to US for postal code checks.
                if (country == null)
                    country = Country.US;
                baseValidator = new PostalCodeValidator(errorMsg, country);
                break;
            case DATE:
                if (TextUtils.isEmpty(format))
                    format = "yyyy-MM-dd";
                baseValidator = new DateValidator(errorMsg, format);
                break;
            case CREDIT_CARD:
                baseValidator = new CreditCardValidator(errorMsg);
                break;
            case NUMERIC:
                baseValidator = new NumericValidator(errorMsg);
                break;
            case EMPTY:
                baseValidator = new EmptyValidator(errorMsg);
                break;
            case ALPHA_NUMERIC:
                baseValidator = new AlphaNumericValidator(errorMsg);
                break;
            case WEB_URL:
                baseValidator = new WebURLValidator(errorMsg);
                break;
            case PASSWORD:
                baseValidator = new PasswordValidator(errorMsg);
                break;
            case USERNAME:
                baseValidator = new UsernameValidator(errorMsg);
                break;
            case PERSON_NAME:
                baseValidator = new PersonNameValidator(errorMsg);
                break;
            case SSN:
                baseValidator = new SSNValidator(errorMsg);
                break;
            case REGEX:
                // REGEX is the only type that fails when constructed, so a missing pattern is
                // caught at setup and not during validation.
                if (TextUtils.isEmpty(regExp))
                {
                    throw new Exception("Regular Expression not provided");
                }
                baseValidator = new RegexPatternValidator(errorMsg, regExp);
                break;
        }
    }

    //endregion

    //region |   Methods   |

    /**
     * Public method to validate an input string matches the provided Validation Criteria.
     *
     * @param data A string representation of the data to validate.
     * @return A boolean of the valid check result.
     */
    public Boolean validate(String data)
    {
        return baseValidator.isValid(data);
    }

    //endregion
}

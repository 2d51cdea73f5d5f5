package com.dorvarex.android.sdk.util.validator;

import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Validator class used to validate input data that represents a Date or Time.
 */
public class DateValidator extends BaseValidator
{
    //region |   Fields    |

    /**
     * A list of date formats for parsing.
     */
    private String[] formats;

    //endregion

    //region |  Constructors  |

    /**
     * Initialize the validator with an error message and list of date formats used for parsing.
     * If no formats are specified, the default date, time and date/time formats are used.
     *
     * @param errorMessage Error message to display if validation failed.
     * @param dateFormat Semicolon separated date formats to parse by.
     */
    public DateValidator(String errorMessage, String dateFormat)
    {
        super(errorMessage);
        if (TextUtils.isEmpty(dateFormat)) {
            // These keywords map to the default-locale DateFormat instances below, not to
            // patterns.
            formats = new String[] {"DefaultDate", "DefaultTime", "DefaultDateTime"};
        } else {
            formats = dateFormat.split(";");
        }
    }

    //endregion

    //region |   Methods  |

    /**
     * Whether the provided data string is formatted correctly.
     *
     * @param data A string representation of the data to validate.
     * @return A boolean of the valid check result.
     */
    @Override
    public boolean isValid(String data)
    {
        if (TextUtils.isEmpty(data))
            return false;

        // Only surrounding whitespace is removed, and each format entry is trimmed the same way.
        data = data.trim();

        for (String format : formats)
        {
            format = format.trim();

            DateFormat _format = null;
            if ("DefaultDate".equalsIgnoreCase(format)) {
                _format = DateFormat.getDateInstance();
            } else if ("DefaultTime".equalsIgnoreCase(format)) {
                _format = DateFormat.getTimeInstance();
            } else if ("DefaultDateTime".equalsIgnoreCase(format)) {
                _format = DateFormat.getDateTimeInstance();
            } else {
                // A bad pattern makes the SimpleDateFormat constructor throw
                // IllegalArgumentException, which is not caught here.
                _format = new SimpleDateFormat(format);
            }

            // Without strict parsing, values such as month 13 would roll over and be accepted.
            _format.setLenient(false);

            try
            {
                // parse reads only a leading prefix, so the whole input must be consumed to pass.
                ParsePosition position = new ParsePosition(0);
                if (_format.parse(data, position) != null && position.getIndex() == data.length())
                    return true;
                throw new ParseException("Unparseable date: \"" + data + "\"", position.getIndex());

            }
            catch (ParseException e)
            {
                Log.e("DateValidator", "Date format parsing failed: "+e.getMessage());
            }
        }

        // The check fails only when no listed format parses the data.
        return false;
    }

    //endregion
}

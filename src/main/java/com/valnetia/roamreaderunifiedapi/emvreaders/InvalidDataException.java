/*
 * Unchecked exception with the fixed message "Invalid data" for rejected input.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

final class InvalidDataException extends RuntimeException
{
    public InvalidDataException()
    {
        super("Invalid data");
    }
}

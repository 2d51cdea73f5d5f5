package com.valnetia.roamreaderunifiedapi.emvreaders;

/**
 * Thrown for a reply too short to hold a status word.
 */
final class InvalidDataException extends Exception
{
    public InvalidDataException()
    {
        super("Invalid data");
    }
}

/*
 * Splits a raw reader reply into its payload and its trailing two-byte status word, then sorts
 * that status word. toResponseCode sorts it into Success, Suspended or Error, and toErrorCode
 * looks for the ErrorCode whose code equals the status word read as hex.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import lombok.SneakyThrows;

final class ResponseParser
{
    public byte[] data;
    public final String statusWord;

    @SneakyThrows
    public ResponseParser(final byte[] resp)
    {
        // Replies under two bytes cannot hold a status word and are rejected.
        if (resp == null || resp.length<2)
        {
            throw new InvalidDataException();
        }

        byte[] statusW = new byte[2];

        int dataLn = resp.length-2;
        // For a reply of exactly two bytes, data stays null rather than becoming an empty array.
        if (resp.length > 2)
        {
            data = new byte[dataLn];
            System.arraycopy(resp, 0, data, 0, resp.length-2);
            String hexData = HexUtils.bytesToHex(data);
        }

        // The last two bytes are the status word, e.g. a five-byte reply keeps bytes 0 to 2 as
        // data and bytes 3 and 4 as status.
        statusW[0] = resp[resp.length-2];
        statusW[1] = resp[resp.length-1];


        this.statusWord = HexUtils.bytesToHex(statusW);
    }

    public final ResponseCode toResponseCode()
    {
        String statusCode = statusWord;
        if ("9000".equals(statusCode))
        {
            return ResponseCode.Success;
        }
        else if ("63F2".equals(statusCode))
        {
            return ResponseCode.Suspended;
        }
        else
        {
            return ResponseCode.Error;

        }

    }

    public final ErrorCode toErrorCode()
    {
        long code;
        String statusWord = this.statusWord;
        ErrorCode errorCode = ErrorCode.UnknownError;
        if (statusWord != null)
        {
            // The status text is read as hex, e.g. "9000" becomes 36864, and checked against each
            // ErrorCode in declaration order; the first match wins, and no match gives
            // UnknownError.
            code = Long.parseLong(statusWord,16);
            ErrorCode[] match = ErrorCode.values();
            int job,count = match.length;
            for(job = 0; job < count; ++job)
            {
                ErrorCode recipient = match[job];
                if(recipient.code == code)
                {
                    return recipient;
                }
            }
        }

        return errorCode;
    }
}

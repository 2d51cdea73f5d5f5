package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;

/**
 * Events a reader command reports back: started, progress, response, completion, cancellation or
 * error.
 */
interface CommandCallback
{
    /***
     * Command started
     *
     * @param command
     */
    void onStarted(Command command);

    /***
     * Receiving progress notifications from Reader
     *
     * @param command
     * @param progressMessage
     */
    void onProgress(Command command, ProgressMessage progressMessage, String hexCode);

    /***
     * command completed
     *
     * @param command
     */
    void onCompleted(Command command);

    /***
     * command cancelled
     *
     * @param command
     */
    void onCancelled(Command command);

    /***
     * Receiving response from reader
     *
     * @param command
     * @param response
     */
    void onResponse(Command command,byte[] response);

    /***
     * command could not be completed.
     *
     * @param command
     * @param error
     * @param errorMessage
     */
    void onError(Command command, ErrorCode error, String errorMessage, byte[] lastResponse);
}

/*
 * Wraps one reader command, held as a hex payload, and relays the reader's asynchronous replies to
 * a CommandCallback. sendWithReader checks the payload and the connection, and can open the device
 * first; then it calls send. send turns the hex text into bytes, stores the callback in the shared
 * callback field, and hands the bytes to the manager's exchangeData with this object as the
 * listener. The transport then calls onProgress, onReceive, onError or onTimeout. These turn
 * progress codes, status words and numeric error codes into the library's enums and forward them
 * through that field, so send must run before any of them fires.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.landicorp.emv.comm.api.CommunicationManagerBase;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;
import com.valnetia.roamreaderunifiedapi.utils.HexUtils;

import java.util.ArrayList;

/**
 * The object is its own transport listener, so one instance follows one exchange at a time through
 * its callback field, and a second send replaces that field.
 */
class ReaderCommand extends ReaderBase
        implements com.landicorp.emv.comm.api.CommunicationCallBack
{
    public final Command command;
    public final String payload;
    /**
     * Set from the constructor's seconds argument and passed to exchangeData as the timeout, e.g.
     * 30 seconds gives 30000.
     */
    public final int timeoutMillis;

    /**
     * Assigned by send just before the exchange starts; every listener method below forwards
     * through it, so it stays null until a send passes its input checks.
     */
    public CommandCallback callback;

    /***
     * Create a Reader Command
     *
     * @param timeoutSeconds command timeout
     */
    public ReaderCommand(Command command, String payload, int timeoutSeconds)
    {
        this.command = command;
        this.payload = payload;
        this.timeoutMillis = timeoutSeconds * 1000;
    }

    @Override
    public final String toString()
    {
        // Only the command is printed, so instances with different payloads look the same.
        return command.toString();
    }

    @Override
    public final boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReaderCommand command1 = (ReaderCommand)o;

        // Equality rests on the command alone: two instances for the same command but with
        // different payloads or timeouts are equal.
        return command == command1.command;

    }

    /**
     * Sends the command, first opening the device when {@code inquireDevice} is set.
     */
    public final void sendWithReader(
            boolean inquireDevice,
            LandiReader reader,
            final LandiReader.CommandResponseHandler callback
    )
    {
        final Command command = this.command;
        final String commandString = payload;
        // A null payload is reported as InvalidParameters at once, without touching the reader; an
        // empty or blank payload passes this check and is rejected later in send.
        if(commandString == null)
        {
            callback.onError(command,ErrorCode.InvalidParameters,"",null);
            return;
        }



        // The manager is read once here and handed to send later, including from the open-device
        // callback.
        final CommunicationManagerBase com = reader == null ? null : reader.communicationManager;
        // A null reader, a null manager or a false isConnected() result is reported as not connected.
        if (com == null || !com.isConnected())
        {
            callback.onError(command,ErrorCode.CardReaderNotConnected,"",null);
            return;
        }

        // With inquireDevice set, sending waits until openDevice reports a status; only
        // OPEN_DEVICE_SUCCESS goes on, and any other status, including UNKNOWN and the negative
        // failure codes, ends as CardReaderNotConnected.
        if (inquireDevice)
        {
            reader.openDevice(new LandiReader.OpenDeviceCallback()
            {
                @Override
                public void onStatusChanged(OpenDeviceStatus status)
                {
                    switch (status)
                    {
                        case OPEN_DEVICE_SUCCESS:

                            send(commandString,com,callback);
                            break;
                        default:
                            // ReaderCommand.this.command holds the same value as the local command
                            // captured above.
                            callback.onError(ReaderCommand.this.command,ErrorCode.CardReaderNotConnected,"",null);
                            break;
                    }
                }
            }, false);
        }
        else
        {
            // Without inquireDevice the command goes out straight away on the caller's thread.
            send(commandString,com,callback);
        }

    }

    /**
     * May be called directly with any manager; unlike sendWithReader it checks only for a null
     * manager, not isConnected(), and it needs a non-null commandString because it calls
     * replaceAll on it.
     */
    public final void send(final String commandString, CommunicationManagerBase com, CommandCallback callback)
    {
        final Command command = this.command;
        if(com == null)
        {
            callback.onError(command,ErrorCode.CardReaderNotConnected,"",null);
            return;
        }

        // Spaces are stripped before hex conversion, so "AB CD" becomes "ABCD".
        String hexCommand = commandString.replaceAll(" ","");
        ArrayList commandBytes = HexUtils.hexToByteList(hexCommand);


        // Input whose conversion gives null or no bytes ends as InvalidParameters before
        // onStarted, so rejected input never reports a start.
        if(commandBytes== null || commandBytes.size() == 0)
        {
            callback.onError(command,ErrorCode.InvalidParameters,"",null);
            return;
        }

        // onStarted runs and the callback is stored before the transport call, because responses
        // may arrive through this object while exchangeData() is still running.
        callback.onStarted(command);
        this.callback = callback;

        // exchangeData returns a status at once; the reader's replies arrive later through the
        // listener methods on this object.
        int result = com.exchangeData(commandBytes, timeoutMillis, this);
        // Only 0 leaves the exchange running; -2 becomes CardReaderNotConnected, and every other
        // value, whether listed or not, is reported as DeviceBusy progress followed by a
        // CardReaderBusy error.
        switch(result)
        {
            case 0: // no error
                break;
            case -1:
            case -3:
            case -4:
            default:
                ProgressMessage message= ProgressMessage.DeviceBusy;
                // this.callback was assigned just above, so the progress and the error go to the
                // same receiver.
                this.callback.onProgress(command,message,null);
                callback.onError(command, ErrorCode.CardReaderBusy,"",null);
                break;

            case -2:
                callback.onError(command, ErrorCode.CardReaderNotConnected,"",null);
                break;
        }
    }

    // Command was sent to the reader.
    @Override
    public final void onSendOk()
    {

    }

    // Progress notification from the reader.
    @Override
    public final void onProgress(byte[] progressData)
    {
        // Progress bytes become a hex string that is matched without regard to case, e.g. bytes C0
        // 0A match "c00a" and map to ICCErrorSwipeCard.
        String progressMessage = HexUtils.bytesToHex(progressData);
        // A local copy, so every branch below reports to the receiver that was current when this
        // call began.
        CommandCallback callback = this.callback;

        // Any code not listed below, such as c019, is forwarded as Unknown.
        ProgressMessage message=ProgressMessage.Unknown;

        if (progressMessage.equalsIgnoreCase("c000"))
        {
            message = ProgressMessage.CardInserted;
        }
        else if (progressMessage.equalsIgnoreCase("c001"))
        {
            message = ProgressMessage.ApplicationSelectionStarted;

        }
        else if (progressMessage.equalsIgnoreCase("c002"))
        {
            message = ProgressMessage.ApplicationSelectionCompleted;

        }
        else if (progressMessage.equalsIgnoreCase("c003"))
        {
            message = ProgressMessage.FirstPinEntryPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c004"))
        {
            message = ProgressMessage.RetrytPinEntryPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c005"))
        {
            message = ProgressMessage.LasttPinEntryPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c006"))
        {
            message = ProgressMessage.PinEntryInProgress;

        }
        else if (progressMessage.equalsIgnoreCase("c007"))
        {
            message = ProgressMessage.PinEntrySuccessful;

        }
        else if (progressMessage.equalsIgnoreCase("c008"))
        {
            message = ProgressMessage.PinEntryFailed;

        }
        else if (progressMessage.equalsIgnoreCase("c009"))
        {
            message = ProgressMessage.PleaseRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c00a"))
        {
            message = ProgressMessage.ICCErrorSwipeCard;

        }
        else if (progressMessage.equalsIgnoreCase("c00b"))
        {
            message = ProgressMessage.SwipeErrorReswipeMagStripe;

        }
        else if (progressMessage.equalsIgnoreCase("c00c"))
        {
            message = ProgressMessage.PleaseInsertCard;

        }
        else if (progressMessage.equalsIgnoreCase("c00d"))
        {
            message = ProgressMessage.ContactlessTransactionRevertedToContact;

        }
        else if (progressMessage.equalsIgnoreCase("c00e"))
        {
            message = ProgressMessage.MultipleContactlessCardsDetected;

        }

        else if (progressMessage.equalsIgnoreCase("c00f"))
        {
            message = ProgressMessage.CardHolderPressedCancelKey;

        }

        else if (progressMessage.equalsIgnoreCase("c010"))
        {
            message = ProgressMessage.ErrorReadingContactlessCard;

        }
        else if (progressMessage.equalsIgnoreCase("c011"))
        {
            message = ProgressMessage.ContactlessCardStillInField;

        }
        else if (progressMessage.equalsIgnoreCase("c012"))
        {
            message = ProgressMessage.FirstEnterNewPINPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c013"))
        {
            message = ProgressMessage.ValidateNewPINPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c014"))
        {
            message = ProgressMessage.RetryEnterNewPINPrompt;

        }
        else if (progressMessage.equalsIgnoreCase("c015"))
        {
            message = ProgressMessage.PINChangeFailed;

        }
        else if (progressMessage.equalsIgnoreCase("c016"))
        {
            message = ProgressMessage.PINChangeEnded;

        }
        else if (progressMessage.equalsIgnoreCase("c017"))
        {
            message = ProgressMessage.ContactlessInterfaceFailedTryContact;

        }
        else if (progressMessage.equalsIgnoreCase("c01a"))
        {
            message = ProgressMessage.PleaseSeePhone;

        }
        else if (progressMessage.equalsIgnoreCase("c01b"))
        {
            message = ProgressMessage.PresentCardAgain;

        }
        else if (progressMessage.equalsIgnoreCase("c018") || progressMessage.equalsIgnoreCase("c0fb"))
        {
            // Two codes, c018 and c0fb, both map to CardRemoved.
            message = ProgressMessage.CardRemoved;

        }
        else if (progressMessage.equalsIgnoreCase("c0fc"))
        {
            message = ProgressMessage.CardBlocked;

        }
        else if (progressMessage.equalsIgnoreCase("c0fd"))
        {
            message = ProgressMessage.NotAuthorized;

        }

        else if (progressMessage.equalsIgnoreCase("c0fe"))
        {
            message = ProgressMessage.CompleteCardRemove;

        }

        else if (progressMessage.equalsIgnoreCase("c0ff"))
        {
            // c0ff maps to the same PleaseRemoveCard value as c009.
            message = ProgressMessage.PleaseRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0fa"))
        {
            message = ProgressMessage.InsertOrSwipeCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0e0"))
        {
            // c0e0 and c0ed both give TransactionVoid.
            message = ProgressMessage.TransactionVoid;

        }
        else if (progressMessage.equalsIgnoreCase("c0e1"))
        {
            message = ProgressMessage.CardReadOkRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0f8"))
        {
            message = ProgressMessage.ProcessingTransaction;

        }
        else if (progressMessage.equalsIgnoreCase("c0e2"))
        {
            message = ProgressMessage.CardHolderBypassedPIN;
        }
        else if (progressMessage.equalsIgnoreCase("c0e3") || progressMessage.equalsIgnoreCase("c0e6"))
        {
            // c0e3 and c0e6 share NotAccepted, as c0e7 and c0ea share NotAcceptedRemoveCard below.
            message = ProgressMessage.NotAccepted;

        }
        else if (progressMessage.equalsIgnoreCase("c0e4"))
        {
            message = ProgressMessage.ProcessingDoNotRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0e5"))
        {
            message = ProgressMessage.Authorizing;

        }
        else if (progressMessage.equalsIgnoreCase("c0e7") || progressMessage.equalsIgnoreCase("c0ea"))
        {
            message = ProgressMessage.NotAcceptedRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0e8"))
        {
            message = ProgressMessage.CardError;

        }
        else if (progressMessage.equalsIgnoreCase("c0e9"))
        {
            message = ProgressMessage.CardErrorRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0eb"))
        {
            message = ProgressMessage.Cancelled;

        }
        else if (progressMessage.equalsIgnoreCase("c0ec"))
        {
            message = ProgressMessage.CancelledRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0ed"))
        {
            message = ProgressMessage.TransactionVoid;

        }
        else if (progressMessage.equalsIgnoreCase("c0ee"))
        {
            message = ProgressMessage.TransactionVoidRemoveCard;

        }
        else if (progressMessage.equalsIgnoreCase("c0ef"))
        {
            message = ProgressMessage.UnknownAID;

        }

        message.toString();
        // The raw hex string goes along with the mapped message, so a receiver can still tell
        // apart codes that share a message, such as c009 and c0ff, or unlisted codes that all
        // arrive as Unknown.
        callback.onProgress(command,message,progressMessage);
    }

    // Response received from the reader.
    @Override
    public final void onReceive(byte[] response)
    {
        Command logCommand = this.command;
        final String hexResponse = HexUtils.bytesToHex(response);
        try
        {
            // A null reply, or one shorter than two bytes, throws InvalidDataException here and
            // ends in the catch below.
            ResponseParser resp = new ResponseParser(response);

            // bytes is null when the reply is only the two status bytes, and that null is what
            // onResponse receives for a bare success.
            byte[] bytes = resp.data;
            ErrorCode code = resp.toErrorCode();
            ResponseCode responseCode = resp.toResponseCode();
            // Suspended ends the command with onCompleted and passes no data; Success hands the
            // data to onResponse.
            switch(responseCode)
            {
                case Suspended:
                    callback.onCompleted(logCommand);
                    break;
                case Success:
                    callback.onResponse(logCommand,bytes);
                    break;
                case Error:
                    // These three error codes are passed on as normal responses with their data
                    // rather than as errors, so the receiver decides how to handle them.
                    if (code==ErrorCode.CardNotYetValid || code==ErrorCode.RSAKeyNotFound ||
                            code==ErrorCode.CardExpired)
                    {
                        callback.onResponse(logCommand,bytes);
                    }
                    else
                    {
                        // toErrorCode is called again and gives the same value as code; a status
                        // word with no matching ErrorCode arrives as UnknownError, and the hex
                        // status word is appended to the message.
                        callback.onError(logCommand, resp.toErrorCode(), "Error Message: " + resp.statusWord,bytes);
                    }
                    break;
            }
        }
        catch(Exception ex)
        {
            // Any exception, whether from parsing or thrown inside the forwarded callbacks, is
            // logged and reported as InvalidCommandResponse with no data.
            com.valnetia.roamreaderunifiedapi.utils.LogUtils.logException(ex);
            callback.onError(logCommand,ErrorCode.InvalidCommandResponse,"received empty response",null);

        }
    }

    // Error reported by the reader.
    @Override
    public final void onError(int ec, String message)
    {

        // fromCode supplies the starting error, which the checks below may replace.
        ErrorCode error = ErrorCode.fromCode(ec);


        // These codes replace whatever fromCode returned; for -10 the message must match this
        // exact text, so any other -10 keeps its fromCode mapping.
        if (16 == ec || 17 == ec || 20 == ec || 14 == ec || 15 == ec ||
                (-10 == ec && message.equals("usb device unpluged")))
        {
            error = ErrorCode.CardReaderNotConnected;
        }
        else if (12 == ec)
        {
            // Code 12 is dropped without any callback, so the receiver hears nothing from this
            // path.
            return;
        }

        callback.onError(command,error,message,null);

    }

    // Command was cancelled.
    @Override
    public final void onTimeout()
    {
        // A transport timeout reaches the receiver as onCancelled, not as onError.
        callback.onCancelled(command);
    }
}

/*
 * Runs one over-the-air command through the card reader controller's event dispatch, reusing the
 * lock, status, timer and handlers inherited from the general workflow action. execute takes the
 * lock and requires IDLE status. It then arms an optional timeout, subscribes the battery-low and
 * error handlers plus, unless suspended, the disconnect handlers, marks the action EXECUTING and
 * sends the command. Any exception on that path becomes an error event carrying the exception
 * message.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.os.Handler;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.devices.ActionStatus;

import java.util.TimerTask;

public class BBPOSDeviceOTAWorkflowAction extends BBPOSDeviceWorkflowAction
{
    public BBPOSDeviceOTAWorkflowAction(final String commandNameToInvoke) {
        super(commandNameToInvoke);
    }
    
    public BBPOSDeviceOTAWorkflowAction(final String commandNameToInvoke, final Object... commandParamsToSend) {
        super(commandNameToInvoke, commandParamsToSend);
    }
    
    @Override
    public void execute() {
        boolean hasParams = true;
        // This trace fires only for a command without params and the one after the flag is set
        // only for one with params, so exactly one of the two is logged.
        Logger.traceIf(commandParams == null || commandParams.length == 0, "action(" + this.commandToInvoke + ")-->executing");
        if (this.commandParams == null || this.commandParams.length <= 0) {
            hasParams = false;
        }
        Logger.traceIf(hasParams, "action(" + this.commandToInvoke + ")-->executing with params " + this.getCommandParamsForDisplay());
        try {
            this.eventLock.lock();
            // Executing twice is refused here: once the status has left IDLE, the exception is
            // caught below and reported as an error event, and the command is not sent again.
            if (this.actionStatus != ActionStatus.IDLE) {
                throw new IllegalStateException("Cannot execute when actionStatus is " + this.actionStatus);
            }
            // A timeout is armed only when there is both a timeout listener and a positive
            // interval; an interval of 0 means the action never times out.
            if (this.timeoutEventListener != null && this.timeoutInterval > 0L) {
                // The Handler binds to the calling thread's Looper, so the timeout fires on that
                // thread rather than the Timer's thread; on a thread without a Looper this
                // constructor throws and the catch turns that into an error event.
                final Handler handler = new Handler();
                this.timeoutTimer.schedule(new TimerTask() {
                    @Override
                    public final void run() {
                        handler.post(new Runnable() {
                            @Override
                            public final void run() {
                                BBPOSDeviceOTAWorkflowAction.this.dispatchTimeoutEvent();
                            }
                        });
                    }
                }, this.timeoutInterval);
            }
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onBatteryLow", bbposOnBatteryLowEventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onError", bbposOnErrorEventHandler);
            // One handler serves both the audio-unplug and the Bluetooth-disconnect events, and
            // both subscriptions are skipped together when the default connection handlers are
            // suspended.
            if (!this.suspendDefaultConnectionEventHandlers) {
                BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onAudioDeviceUnplugged", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
                BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onBTDisconnected", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
            }
            // The status is set before the command goes out, so anything that reacts to the send
            // finds the action already EXECUTING.
            this.actionStatus = ActionStatus.EXECUTING;
            BBPOSDeviceCardReaderController.getEventDispatch().sendOTACommand(this.commandToInvoke, this.commandParams);
        }
        catch (Exception ex) {
            Logger.logException(ex);
            final MeaningfulError meaningfulError = new MeaningfulError("Exception");
            meaningfulError.detail = ex.getMessage();
            this.dispatchErrorEvent(meaningfulError);
        }
        finally {
            // Unlocking in finally releases the lock on every path, including the IDLE check
            // failing and the error dispatch in the catch.
            this.eventLock.unlock();
        }
    }
}

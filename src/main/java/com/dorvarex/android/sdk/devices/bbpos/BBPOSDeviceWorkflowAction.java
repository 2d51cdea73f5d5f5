/*
 * Wraps one named command sent to a card reader through the event dispatch of
 * BBPOSDeviceCardReaderController, and turns the reader's later events into one outcome for the
 * caller. The caller sets up the action with chained registration methods while it is idle, then
 * calls execute. execute subscribes the shared handlers, arms an optional timeout and sends the
 * command. Each incoming event, timer expiry or cancel goes through eventLock and is acted on only
 * while the status is EXECUTING. The first completion, error, timeout, critically low battery
 * event or cancel moves the status on and runs teardown, which unsubscribes what this action
 * added. Notification events reach their listeners without ending the action.
 */
package com.dorvarex.android.sdk.devices.bbpos;

import android.os.Handler;

import com.dorvarex.android.sdk.CommonErrors;
import com.dorvarex.android.sdk.GenericEventListener;
import com.dorvarex.android.sdk.GenericEventListenerWithParam;
import com.dorvarex.android.sdk.GenericEventListenerWithThreeParams;
import com.dorvarex.android.sdk.GenericEventListenerWithTwoParams;
import com.dorvarex.android.sdk.LogStream;
import com.dorvarex.android.sdk.MeaningfulError;
import com.dorvarex.android.sdk.MeaningfulErrorListener;
import com.dorvarex.android.sdk.devices.ActionStatus;
import com.dorvarex.android.sdk.devices.WorkflowAction;
import com.bbpos.bbdevice.BBDeviceController;
import com.bbpos.bbdevice.BBDeviceController.BatteryStatus;
import com.bbpos.bbdevice.BBDeviceController.Error;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The action is single-use: every registration method and execute require IDLE status, and no
 * method shown sets the status back to IDLE, so each instance runs its command at most once.
 */
public class BBPOSDeviceWorkflowAction extends WorkflowAction {
    private transient LogStream log = LogStream.withContext("BBPOSDeviceWorkflowAction").withType("device");

    /**
     * Lifecycle state, guarded by eventLock. It is IDLE while handlers are registered and
     * EXECUTING from just before the command is sent, then COMPLETED or INTERRUPTED. Events that
     * arrive in any state other than EXECUTING are logged and dropped.
     */
    protected ActionStatus actionStatus = ActionStatus.IDLE;

    protected GenericEventListener interruptedListener;
    protected MeaningfulErrorListener unanticipatedErrorListener;
    protected GenericEventListener timeoutEventListener;
    protected GenericEventListenerWithParam<BatteryStatus> batteryLowEventListener;
    /**
     * Milliseconds before the timer fires. A value of zero or less arms no timer, though the
     * timeout listener can still receive COMM_ERROR conversions.
     */
    protected int timeoutInterval;
    protected GenericEventListener teardownListener;

    /**
     * A fair lock, so waiting threads get it in arrival order. It is reentrant, which lets
     * teardown and nested dispatches lock it again on the thread that already holds it.
     */
    protected ReentrantLock eventLock = new ReentrantLock(true);
    /**
     * Scheduled at most once, in execute, and cancelled when a completion, notification, error,
     * timeout or interruption is dispatched.
     */
    protected Timer timeoutTimer = new Timer();
    protected String commandToInvoke;
    protected Object[] commandParams;
    /**
     * When true, execute and teardown skip the audio-unplug and Bluetooth-disconnect
     * subscriptions. Those events then no longer end the action with
     * deviceDisconnectedInMiddleOfAction.
     */
    protected boolean suspendDefaultConnectionEventHandlers = false;

    /**
     * Keyed by exact device error value. dispatchErrorEvent looks the error source up here before
     * it falls back to the timeout or unanticipated listener.
     */
    protected HashMap<Error, MeaningfulErrorListener> anticipatedErrorListeners = new HashMap<>();
    /**
     * Maps each event id to the wrapper object actually subscribed on the dispatcher, so
     * replacement and teardown can unsubscribe that same object. It holds one entry per id.
     */
    protected HashMap<String, Object> completionEventListeners = new HashMap<>();
    /**
     * Same shape as completionEventListeners, but its wrappers dispatch without completing the
     * action.
     */
    protected HashMap<String, Object> notificationEventListeners = new HashMap<>();

    /**
     * Varargs with no arguments gives commandParams an empty array, not null, so execute logs the
     * plain executing line.
     */
    public BBPOSDeviceWorkflowAction(String commandNameToInvoke) {
        initialize(commandNameToInvoke);
    }

    public BBPOSDeviceWorkflowAction(String commandNameToInvoke, Object...commandParamsToSend) {
        initialize(commandNameToInvoke, commandParamsToSend);
    }

    /**
     * Timer.cancel discards the scheduled task. A timeout already posted to the Handler can still
     * arrive, and dispatchTimeoutEvent then discards it by status.
     */
    private void cancelTimeoutTimer() {
        timeoutTimer.cancel();
    }

    /**
     * Builds a log line with one entry per parameter, then dispatches the event as final: the
     * action becomes COMPLETED and is torn down.
     */
    private void dispatchCompletionEvent(String eventId, Object listener, Object... listenerParams) {
        StringBuilder logParams = new StringBuilder(eventId + "( ");

        int paramsLength = listenerParams != null ? listenerParams.length : 0;
        for (int i = 0; i < paramsLength; i++)
            logParams.append(listenerParams.getClass().getSimpleName() + ",");
        // Drops the last character: the trailing comma when there are parameters, or the space
        // after the bracket when there are none. For example, "onX( " becomes "onX(" and ends as
        // "onX( )".
        logParams.setLength(logParams.length() - 1);
        logParams.append(" )");
        log.verbose("action(" + commandToInvoke + ")-->dispatchCompletionEvent " + logParams.toString());

        dispatchEvent(true, eventId, listener, listenerParams);
    }

    /**
     * Shared path for completion and notification events. Both cancel the timeout and are dropped
     * unless the status is EXECUTING; only a completion changes the status and tears down.
     */
    private void dispatchEvent(boolean isComplete, String eventId, Object listener, Object... listenerParams) {
        try {
            eventLock.lock();
            // Runs for notifications too, so the first notification while executing also stops the
            // timeout.
            cancelTimeoutTimer();

            if(actionStatus != ActionStatus.EXECUTING) {
                log.verbose("Discarding event " + eventId + " because actionStatus is " + actionStatus.toString());
                return;
            }

            // The status changes before the listener runs, so any event the listener triggers on
            // this thread finds COMPLETED and is discarded.
            if(isComplete)
                actionStatus = ActionStatus.COMPLETED;

            // Picks the call by listener type and reads as many entries from listenerParams as
            // that type takes. The wrappers built in onCompletionEvent and onNotificationEvent
            // pass arrays of matching length. A listener of none of these types is skipped, yet a
            // completion still ends the action.
            if(listener instanceof GenericEventListener)
                ((GenericEventListener)listener).onEvent();
            else if(listener instanceof GenericEventListenerWithParam)
                ((GenericEventListenerWithParam)listener).onEvent(listenerParams[0]);
            else if(listener instanceof GenericEventListenerWithTwoParams)
                ((GenericEventListenerWithTwoParams)listener).onEvent(listenerParams[0], listenerParams[1]);
            else if(listener instanceof GenericEventListenerWithThreeParams)
                ((GenericEventListenerWithThreeParams)listener).onEvent(listenerParams[0], listenerParams[1], listenerParams[2]);
        } catch (Exception e) {
            log.exception(e);
        } finally {
            // The finally block also runs after the discard return, so a late completion event
            // still calls teardown. It also runs when the listener throws.
            if(isComplete)
                teardown();

            eventLock.unlock();
        }
    }

    /**
     * Marks the action INTERRUPTED whatever its current state and tears it down. After that, every
     * dispatch method discards what arrives.
     */
    private void dispatchInterruptionEvent() {
        log.warning("action(" + commandToInvoke + ")-->dispatchInterruptionEvent");

        try {
            eventLock.lock();
            cancelTimeoutTimer();
            actionStatus = ActionStatus.INTERRUPTED;
        } catch(Exception e) {
            log.exception(e);
        } finally {
            teardown();
            eventLock.unlock();
        }
    }

    /**
     * Same logging as dispatchCompletionEvent, then dispatches without completing, which leaves
     * the action running.
     */
    private void dispatchNotificationEvent(String eventId, Object listener, Object... listenerParams) {
        StringBuilder logParams = new StringBuilder(eventId + "( ");

        int paramsLength = listenerParams != null ? listenerParams.length : 0;
        for (int i = 0; i < paramsLength; i++)
            logParams.append(listenerParams.getClass().getSimpleName() + ",");
        logParams.setLength(logParams.length() - 1);
        logParams.append(" )");
        log.verbose("action(" + commandToInvoke + ")-->dispatchNotificationEvent " + logParams.toString());

        dispatchEvent(false, eventId, listener, listenerParams);
    }

    private void initialize(String commandToInvoke, Object... commandParams) {
        this.commandToInvoke = commandToInvoke;
        this.commandParams = commandParams;
    }

    /**
     * Calls the teardown listener first, then unsubscribes the handlers that execute and the
     * registration methods added, and clears the per-run listener state. teardownListener and
     * interruptedListener are not cleared here.
     */
    private void teardown() {
        if(teardownListener != null) {
            log.verbose("action(" + commandToInvoke + ")-->invoking teardownListener");
            teardownListener.onEvent();
        }

        log.verbose("action(" + commandToInvoke + ")-->teardown");
        // Every caller already holds eventLock, so this nests on the reentrant lock rather than
        // blocking.
        eventLock.lock();

        BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent("onError", bbposOnErrorEventHandler);
        BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent("onBatteryLow", bbposOnBatteryLowEventHandler);

        // Mirrors the condition in execute, so it removes the disconnect subscriptions that
        // execute made under the same flag.
        if(!suspendDefaultConnectionEventHandlers) {
            BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent("onAudioDeviceUnplugged", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent("onBTDisconnected", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
        }

        for(String e : completionEventListeners.keySet())
            BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(e, completionEventListeners.get(e));
        for(String e : notificationEventListeners.keySet())
            BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(e, notificationEventListeners.get(e));

        // The maps are cleared after the loops because removing entries while iterating keySet
        // would throw ConcurrentModificationException.
        completionEventListeners.clear();
        notificationEventListeners.clear();
        anticipatedErrorListeners.clear();
        unanticipatedErrorListener = null;
        timeoutEventListener = null;
        batteryLowEventListener = null;

        eventLock.unlock();
    }

    /**
     * Goes straight to interruption. Unlike dispatchTimeoutEvent, it sends no killCommand to the
     * dispatcher.
     */
    @Override
    public void cancel() {
        dispatchInterruptionEvent();
    }

    /**
     * Subscribed to onBatteryLow in execute for every action, whether or not onBatteryLow
     * registered a listener.
     */
    protected GenericEventListenerWithParam<BatteryStatus> bbposOnBatteryLowEventHandler = new GenericEventListenerWithParam<BatteryStatus>() {
        @Override
        public void onEvent(BatteryStatus p) {
            dispatchBatteryLowEvent(p);
        }
    };

    /**
     * Wraps the reader's error value and detail string in a BBPosError, so it takes the same
     * MeaningfulError path through dispatchErrorEvent as other errors.
     */
    protected GenericEventListenerWithTwoParams<Error, String> bbposOnErrorEventHandler = new GenericEventListenerWithTwoParams<Error, String>() {
        @Override
        public void onEvent(Error error, String errorDetail) {
            BBPosError e = new BBPosError(error);
            e.detail = errorDetail;

            dispatchErrorEvent(e);
        }
    };

    /**
     * Shared by the audio-unplug and Bluetooth-disconnect subscriptions. Either event ends the
     * action with the common mid-action disconnect error.
     */
    protected GenericEventListener bbposOnDeviceDisconnectedInMiddleOfActionEventHandler = new GenericEventListener() {
        @Override
        public void onEvent() {
            final MeaningfulError e = CommonErrors.Devices.deviceDisconnectedInMiddleOfAction;
            dispatchErrorEvent(e);
        }
    };

    /**
     * Non-critical statuses only reach batteryLowEventListener and leave the action running, with
     * its timer still armed. CRITICALLY_LOW ends the action. With no listener it becomes an error
     * through dispatchErrorEvent. With a listener, the listener gets the status and the action is
     * completed and torn down.
     */
    public void dispatchBatteryLowEvent(BatteryStatus status) {
        log.warning("action(" + commandToInvoke + ")-->dispatchBatteryLowEvent " + status.toString());

        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.EXECUTING) {
                log.verbose("Discarding battery low event because actionStatus is " + actionStatus.toString());
                return;
            }

            if(status == BatteryStatus.CRITICALLY_LOW) {
                // The error goes out while the action is still executing, or it would be discarded.
                if(batteryLowEventListener == null)
                    dispatchErrorEvent(BBPOSUtilities.translateBatteryStatusToError(status));
                actionStatus = ActionStatus.COMPLETED;
            }

            if(batteryLowEventListener != null)
                batteryLowEventListener.onEvent(status);
        } catch(Exception e) {
            log.exception(e);
        } finally {
            // Tears down for a critical status even when the event was discarded, since finally
            // also runs after the early return.
            if(status == BatteryStatus.CRITICALLY_LOW)
                teardown();

            eventLock.unlock();
        }
    }

    /**
     * Every error that arrives while executing ends the action. A listener registered for the
     * exact device error value comes first. Otherwise COMM_ERROR becomes a timeout when setTimeout
     * supplied a listener. Anything else goes to the unanticipated listener, if one is set.
     * Example: COMM_ERROR with a timeout listener and no anticipated entry for it invokes the
     * timeout listener.
     */
    public void dispatchErrorEvent(MeaningfulError error) {
        try {
            eventLock.lock();
            cancelTimeoutTimer();

            if(actionStatus != ActionStatus.EXECUTING) {
                log.verbose("action(" + commandToInvoke + ")-->dispatchError-->Discarding error " + error.src.toString() + " because actionStatus is " + actionStatus.toString());
                return;
            }

            actionStatus = ActionStatus.COMPLETED;

            // Checks the source's class against the device Error type before using the source as a
            // key in anticipatedErrorListeners.
            if(error.src.getClass().isAssignableFrom(Error.class)
                    && anticipatedErrorListeners.containsKey(error.src))
            {
                log.error("action(" + commandToInvoke + ")-->dispatchError-->anticipatedError " + error.src.toString());
                anticipatedErrorListeners.get(error.src).onError(error);
            } else if(timeoutEventListener != null && error.src == Error.COMM_ERROR) {
                log.error("action(" + commandToInvoke + ")-->dispatchError(TIMEOUT)-->conversionToTimeoutEvent");
                timeoutEventListener.onEvent();
            } else {
                log.error("action(" + commandToInvoke + ")-->dispatchError-->unanticipatedError " + error.src.toString());

                if(unanticipatedErrorListener != null)
                    unanticipatedErrorListener.onError(error);
            }
        } catch(Exception e) {
            // Listener failures are logged with the error source, and the finally block still
            // tears down.
            String errMsg = "action(" + commandToInvoke + ")-->dispatchError-->exception " + error.src.toString(); 
            log.exception(errMsg, e);
        } finally {
            teardown();
            eventLock.unlock();
        }
    }

    /**
     * Runs on the Handler's thread after the timer fires. It asks the dispatcher to kill the
     * running command before notifying the timeout listener, then tears down.
     */
    public void dispatchTimeoutEvent() {
        log.verbose("action(" + commandToInvoke + ")-->dispatchTimeoutEvent");

        try {
            eventLock.lock();
            cancelTimeoutTimer();

            if(actionStatus != ActionStatus.EXECUTING) {
                log.verbose("Discarding timeout event because actionStatus is " + actionStatus.toString());
                return;
            }

            actionStatus = ActionStatus.COMPLETED;

            BBPOSDeviceCardReaderController.getEventDispatch().killCommand(commandToInvoke);
            timeoutEventListener.onEvent();
        } catch(Exception e) {
            log.exception(e);
        } finally {
            teardown();
            eventLock.unlock();
        }
    }

    @Override
    public void execute() {
        // Exactly one of these two lines is logged, chosen by whether any parameters were given.
        log.verboseIf(commandParams == null || commandParams.length == 0, "action("+commandToInvoke+")-->executing");
        log.verboseIf(commandParams != null && commandParams.length > 0, "action("+commandToInvoke+")-->executing with params " + getCommandParamsForDisplay());

        try {
            eventLock.lock();

            // The exception is caught below and passed to dispatchErrorEvent. An action that is
            // still running is then ended with that error; a finished one discards it but still
            // runs teardown.
            if (actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot execute when actionStatus is " + actionStatus);

            if (timeoutEventListener != null && timeoutInterval > 0) {
                // new Handler() binds to the calling thread's Looper, so execute needs a thread
                // that has one. Otherwise the constructor throws, and the catch below reports it
                // as an error.
                final Handler handler = new Handler();

                // The timeout is posted back to the thread that executed the action
                timeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Runnable timerTask = new Runnable() {
                            public void run() {
                                dispatchTimeoutEvent();
                            }
                        };
                        handler.post(timerTask);
                    }
                }, timeoutInterval);
            }

            // Error and battery handlers are subscribed before the status turns EXECUTING and
            // before the command is sent, so nothing the reader reports in response is missed.
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onBatteryLow", bbposOnBatteryLowEventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onError", bbposOnErrorEventHandler);

            if(!suspendDefaultConnectionEventHandlers) {
                BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onAudioDeviceUnplugged", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
                BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent("onBTDisconnected", bbposOnDeviceDisconnectedInMiddleOfActionEventHandler);
            }

            // Set before sendCommand while eventLock is still held. Events that sendCommand raises
            // on this thread reenter and are handled. Events from other threads wait for the
            // unlock and then find EXECUTING.
            actionStatus = ActionStatus.EXECUTING;

            BBPOSDeviceCardReaderController.getEventDispatch().sendCommand(commandToInvoke, commandParams);
        } catch (Exception e) {
            log.exception(e);

            // A failure before the command was sent still has to reach the listeners.
            if (actionStatus == ActionStatus.IDLE)
                actionStatus = ActionStatus.EXECUTING;

            // Routed through dispatchErrorEvent, which completes the action and tears it down.
            MeaningfulError error = new MeaningfulError("Exception");
            error.detail = e.getMessage();

            dispatchErrorEvent(error);
        } finally {
            eventLock.unlock();
        }
    }

    /**
     * Example: params {"abc", null} give "\r\n   param1: abc\r\n   param2: (null)". Null or empty
     * params give an empty string.
     */
    public String getCommandParamsForDisplay() {
        if (commandParams != null && commandParams.length != 0) {
            final StringBuilder paramStringBuilder = new StringBuilder();
            for (int i = 0; i < commandParams.length; i++) {
                paramStringBuilder.append("\r\n   param" + (i + 1) + ": " + (commandParams[i] != null ? commandParams[i].toString() : "(null)"));
            }

            return paramStringBuilder.toString();
        } else
            return "";
    }

    public String getCommandToInvoke() {
        return commandToInvoke;
    }

    /**
     * Must come before execute, which reads this flag when it decides the disconnect
     * subscriptions.
     */
    public BBPOSDeviceWorkflowAction handleConnectionEventsManually() {
        suspendDefaultConnectionEventHandlers = true;
        return this;
    }

    /**
     * Registration requires IDLE. A second listener for the same error value replaces the first
     * and logs a warning at error level.
     */
    public BBPOSDeviceWorkflowAction onAnticipatedError(BBDeviceController.Error error, MeaningfulErrorListener listener) {
        try {
            eventLock.lock();

            if (actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.errorIf(anticipatedErrorListeners.containsKey(error), "Warning: Handler already exists for " + error.toString() + ".  Replacing with new handler.");
            anticipatedErrorListeners.put(error, listener);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Registers the same listener once per value through the single-error overload, so each value
     * follows the same IDLE check and replacement rule.
     */
    public BBPOSDeviceWorkflowAction onAnticipatedError(EnumSet<Error> errors, MeaningfulErrorListener listener) {
        for(Error e : errors)
            onAnticipatedError(e, listener);
        return this;
    }

    /**
     * Its presence decides whether a critically low battery ends the action as an error or as a
     * call to this listener.
     */
    public BBPOSDeviceWorkflowAction onBatteryLow(GenericEventListenerWithParam<BatteryStatus> listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.verboseIf(batteryLowEventListener != null, "Warning: Handler already exists.  Replacing with new handler.");
            batteryLowEventListener = listener;
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Subscribes the wrapper on the dispatcher now rather than in execute. An event that arrives
     * before execute reaches dispatchEvent and is discarded because the status is still IDLE;
     * since it is a completion, it also triggers teardown. An earlier wrapper for the same id is
     * unsubscribed first, so only one stays live.
     */
    public BBPOSDeviceWorkflowAction onCompletionEvent(final String eventId, final GenericEventListener listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            if(completionEventListeners.containsKey(eventId)) {
                log.verbose("Warning: Handler already exists for '" + eventId + "'.  Replacing with new handler.");
                BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(eventId, completionEventListeners.get(eventId));
            }

            GenericEventListener eventHandler = new GenericEventListener() {
                @Override
                public void onEvent() {
                    // The zero-length array matches the no-argument listener branch in
                    // dispatchEvent.
                    Object[] listenerParams = new Object[0];
                    dispatchCompletionEvent(eventId, listener, listenerParams);
                }
            };

            completionEventListeners.put(eventId, eventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent(eventId, eventHandler);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    public <T> BBPOSDeviceWorkflowAction onCompletionEvent(final String eventId, final GenericEventListenerWithParam<T> listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            if(completionEventListeners.containsKey(eventId)) {
                log.verbose("Warning: Handler already exists for '" + eventId + "'.  Replacing with new handler.");
                BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(eventId, completionEventListeners.get(eventId));
            }

            GenericEventListenerWithParam eventHandler = new GenericEventListenerWithParam<T>() {
                @Override
                public void onEvent(T p) {
                    // A one-element array, read by the one-parameter branch of dispatchEvent.
                    Object[] listenerParams = { p };
                    dispatchCompletionEvent(eventId, listener, listenerParams);
                }
            };

            completionEventListeners.put(eventId, eventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent(eventId, eventHandler);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    public <T, U> BBPOSDeviceWorkflowAction onCompletionEvent(final String eventId, final GenericEventListenerWithTwoParams<T, U> listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            if(completionEventListeners.containsKey(eventId)) {
                log.verbose("Warning: Handler already exists for '" + eventId + "'.  Replacing with new handler.");
                BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(eventId, completionEventListeners.get(eventId));
            }

            GenericEventListenerWithTwoParams eventHandler = new GenericEventListenerWithTwoParams<T, U>() {
                @Override
                public void onEvent(T param1, U param2) {
                    // A two-element array, read by the two-parameter branch of dispatchEvent.
                    Object[] listenerParams = { param1, param2 };
                    dispatchCompletionEvent(eventId, listener, listenerParams);
                }
            };

            completionEventListeners.put(eventId, eventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent(eventId, eventHandler);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    public <T, U, V> BBPOSDeviceWorkflowAction onCompletionEvent(final String eventId, final GenericEventListenerWithThreeParams<T, U, V> listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            if(completionEventListeners.containsKey(eventId)) {
                log.verbose("Warning: Handler already exists for '" + eventId + "'.  Replacing with new handler.");
                BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(eventId, completionEventListeners.get(eventId));
            }

            GenericEventListenerWithThreeParams eventHandler = new GenericEventListenerWithThreeParams<T, U, V>() {
                @Override
                public void onEvent(T param1, U param2, V param3) {
                    // A three-element array, read by the three-parameter branch of dispatchEvent;
                    // notifications have no three-parameter form.
                    Object[] listenerParams = { param1, param2, param3 };
                    dispatchCompletionEvent(eventId, listener, listenerParams);
                }
            };

            completionEventListeners.put(eventId, eventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent(eventId, eventHandler);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    public BBPOSDeviceWorkflowAction onInterrupted(GenericEventListener listener) {
        try {
            eventLock.lock();

            if (actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.warnIf(interruptedListener != null, "Warning: Handler already exists.  Replacing with new handler.");
            interruptedListener = listener;
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Notification wrappers go through dispatchNotificationEvent, so the action stays EXECUTING
     * and the event can fire any number of times. Each one still cancels the timeout.
     */
    public BBPOSDeviceWorkflowAction onNotificationEvent(final String eventId, final GenericEventListener listener) {
        final GenericEventListener eventHandler = new GenericEventListener() {
            @Override
            public void onEvent() {
                Object[] listenerParams = new Object[0];
                dispatchNotificationEvent(eventId, listener, listenerParams);
            }
        };

        // The cast to Object selects the private overload below instead of recursing into this
        // one.
        return onNotificationEvent(eventId, (Object) eventHandler);
    }

    public <T> BBPOSDeviceWorkflowAction onNotificationEvent(final String eventId, final GenericEventListenerWithParam<T> listener) {
        final GenericEventListenerWithParam<T> eventHandler = new GenericEventListenerWithParam<T>() {
            @Override
            public void onEvent(T param1) {
                Object[] listenerParams = { param1 };
                dispatchNotificationEvent(eventId, listener, listenerParams);
            }
        };

        return onNotificationEvent(eventId, (Object) eventHandler);
    }

    public <T, U> BBPOSDeviceWorkflowAction onNotificationEvent(final String eventId, final GenericEventListenerWithTwoParams<T, U> listener) {
        final GenericEventListenerWithTwoParams eventHandler = new GenericEventListenerWithTwoParams<T, U>() {
            @Override
            public void onEvent(T param1, U param2) {
                Object[] listenerParams = { param1, param2 };
                dispatchNotificationEvent(eventId, listener, listenerParams);
            }
        };

        return onNotificationEvent(eventId, (Object) eventHandler);
    }

    /**
     * Common registration for notification wrappers of every arity. As with completions, the
     * subscription is made immediately and replaces any earlier one for the same id.
     */
    private BBPOSDeviceWorkflowAction onNotificationEvent(final String eventId, final Object eventHandler) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            if(notificationEventListeners.containsKey(eventId)) {
                log.verbose("Warning: Handler already exists for '" + eventId + "'.  Replacing with new handler.");
                BBPOSDeviceCardReaderController.getEventDispatch().unsubscribeSpecificEvent(eventId, notificationEventListeners.get(eventId));
            }

            notificationEventListeners.put(eventId, eventHandler);
            BBPOSDeviceCardReaderController.getEventDispatch().subscribeSpecificEvent(eventId, eventHandler);
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Runs at the start of every teardown, including those triggered by discarded completion or
     * critical battery events. Teardown does not clear it.
     */
    public BBPOSDeviceWorkflowAction onTeardown(GenericEventListener listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.verboseIf(teardownListener != null, "Warning: Handler already exists.  Replacing with new handler.");
            teardownListener = listener;
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Receives errors that match no anticipated entry and are not turned into timeouts. With none
     * set, such errors only end the action.
     */
    public BBPOSDeviceWorkflowAction onUnanticipatedError(MeaningfulErrorListener listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.errorIf(unanticipatedErrorListener != null, "Warning: Handler already exists.  Replacing with new handler.");
            unanticipatedErrorListener = listener;
        } finally {
            eventLock.unlock();
        }

        return this;
    }

    /**
     * Example: setTimeout(5000, l) runs dispatchTimeoutEvent about 5000 ms after execute unless a
     * completion, notification or error is dispatched first. setTimeout(0, l) arms no timer but
     * still lets COMM_ERROR reach l.
     */
    public BBPOSDeviceWorkflowAction setTimeout(int timeoutMs, GenericEventListener listener) {
        try {
            eventLock.lock();

            if(actionStatus != ActionStatus.IDLE)
                throw new IllegalStateException("Cannot add handler when actionStatus is " + actionStatus);

            log.verboseIf(timeoutEventListener != null, "Warning: Handler already exists.  Replacing with new handler.");
            timeoutInterval = timeoutMs;
            timeoutEventListener = listener;
        } finally {
            eventLock.unlock();
        }

        return this;
    }
}

package com.valnetia.roamreaderunifiedapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.valnetia.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.Command;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;
import com.valnetia.roamreaderunifiedapi.constants.ErrorCode;
import com.valnetia.roamreaderunifiedapi.constants.Parameter;
import com.valnetia.roamreaderunifiedapi.constants.ProgressMessage;
import com.valnetia.roamreaderunifiedapi.constants.ResponseCode;

import java.util.EnumMap;
import java.util.Map;

/**
 * One reader model. Status, progress and responses reach the caller's handlers on the main thread,
 * whatever thread the reader answered on; a null handler is skipped.
 */
public abstract class BaseDeviceManager {

    /**
     * Bound to the main looper, so every posted Runnable runs on the main thread whichever thread
     * posts it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public boolean active;
    public boolean connected;

    /**
     * Sets the reader up on the given context; status changes go to the handler.
     */
    public abstract boolean initialize(Context context, DeviceStatusHandler handler);

    public abstract boolean isDeviceOpen();

    public abstract TransactionManager getTransactionManager();

    public abstract DeviceType getType();

    public abstract KeyPadControl getKeypadControl();

    public abstract DisplayControl getDisplayControl();

    /**
     * No listener is registered with a manager in this API.
     */
    public Object getListener() {
        return null;
    }

    /**
     * Initialization results go out the same way as any status change.
     */
    public void notifyInitialization(DeviceStatusHandler handler, boolean success, String errorMessage) {
        notifyDeviceStatus(handler, success, errorMessage);
    }

    /**
     * Connected when open; otherwise an error when there is a message, else disconnected.
     */
    public void notifyDeviceStatus(final DeviceStatusHandler handler, final boolean open, final String errorMessage) {
        if (handler == null) {
            return;
        }
        // The handler is posted rather than called, so it runs later even when already on the main
        // thread. Posts run in posting order.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // open takes precedence; errorMessage is reported only when not open.
                if (open) {
                    handler.onConnected();
                } else if (errorMessage != null) {
                    handler.onError(errorMessage);
                } else {
                    handler.onDisconnected();
                }
            }
        });
    }

    public void notifyResponse(final DeviceResponseHandler handler, final Map response) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The map is passed on as given, not copied.
                handler.onResponse(response);
            }
        });
    }

    /**
     * The handler gets the message text, or the progress name when there is no text.
     */
    public void notifyProgress(final DeviceResponseHandler handler, final ProgressMessage progress, final String message) {
        if (handler == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // progress must not be null whenever message is null.
                handler.onProgress(message != null ? message : progress.toString());
            }
        });
    }

    /**
     * The EnumMap keeps keys in Parameter order. The map holds exactly Command, ResponseCode Error
     * and ErrorCode.
     */
    public static Map createErrorResponse(Command command, ErrorCode errorCode) {
        Map<Parameter, Object> response = new EnumMap<>(Parameter.class);
        response.put(Parameter.Command, command);
        response.put(Parameter.ResponseCode, ResponseCode.Error);
        response.put(Parameter.ErrorCode, errorCode);
        return response;
    }

    public static void registerHeadsetReceiver(Context context, BroadcastReceiver receiver) {
        context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public static void unregisterHeadsetReceiver(Context context, BroadcastReceiver receiver) {
        // Must receive the same receiver that was registered; Android throws
        // IllegalArgumentException for one that is not.
        context.unregisterReceiver(receiver);
    }
}

/*
 * Connects the RP350x reader over the phone's audio jack. connect stores the application context
 * and status handler, raises music volume to its maximum, and uses the AudioJackManager shared by
 * the whole process as the communication manager. It then registers the headset receiver before
 * marking the manager initialized and connected, and it always returns true.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import android.content.Context;
import android.media.AudioManager;

import com.landicorp.emv.comm.api.AudioJackManager;
import com.valnetia.roamreaderunifiedapi.BaseDeviceManager;
import com.valnetia.roamreaderunifiedapi.KeyPadControl;
import com.valnetia.roamreaderunifiedapi.callback.DeviceStatusHandler;
import com.valnetia.roamreaderunifiedapi.constants.DeviceType;

//landi
public final class RP350XDeviceManager extends LandiReader {

    public static RP350XDeviceManager instance;

    @Override
    public final KeyPadControl getKeypadControl() {
        return keyPadControl;
    }

    @Override
    public final boolean connect(Context contextToUse, DeviceStatusHandler statusHandler) {
        // On a repeated connect the receiver registered last time is removed first, so registering
        // it again below does not leave two registrations.
        if (context != null && initialized) {//already initialized
            BaseDeviceManager.unregisterHeadsetReceiver(context, headsetReceiver);
        }
        // Keeping the application context instead of the caller's avoids holding on to a
        // short-lived component such as an activity.
        context = contextToUse.getApplicationContext();
        this.statusHandler = statusHandler;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Each ADJUST_RAISE call moves the volume up one step, so with a maximum of 15 and a
        // current level of 9 the loop runs 6 times; at the maximum it does not run.
        if (currentVolume < maxVolume) {
            int delta = maxVolume - currentVolume;
            for (int i = 0; i < delta; ++i) {
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_RAISE, AudioManager.FLAG_VIBRATE);
            }
        }
        // Shared AudioJackManager, created on first use
        AudioJackManager audioJackManager;
        // Locking on the class means concurrent connects see one AudioJackManager in the static
        // field n instead of each building its own.
        synchronized (AudioJackManager.class) {
            audioJackManager = AudioJackManager.n;
            if (audioJackManager == null) {
                if (context != null) {
                    audioJackManager = new AudioJackManager(context);
                    AudioJackManager.n = audioJackManager;
                } else {
                    audioJackManager = null;
                }
            }
        }
        communicationManager = audioJackManager;
        BaseDeviceManager.registerHeadsetReceiver(context, headsetReceiver);
        initialized = true;
        connected = true;
        return true;
    }

    @Override
    public final DeviceType getType() {
        return DeviceType.RP350x;
    }
}

/*
 * Tracks whether the app holds Android audio focus and asks the system for it on demand.
 * getAudioFocus reads a shared flag and requests focus only when the flag is false. The
 * focus-change listener then keeps the flag current as the system grants or takes focus away.
 */
package com.dorvarex.android.sdk.devices;

import android.content.Context;
import android.media.AudioManager.OnAudioFocusChangeListener;

import com.dorvarex.android.sdk.Logger;
import com.dorvarex.android.sdk.SDKManager;

public class AudioManager {

    /**
     * Gain events of any kind set the flag and loss events clear it, so the next getAudioFocus
     * call asks again. Any other value leaves the flag as it is.
     */
    private OnAudioFocusChangeListener mOnAudioFocusChangeListener = new OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
            case android.media.AudioManager.AUDIOFOCUS_GAIN:
            case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
            case android.media.AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                Logger.v("AUDIOFOCUS GAIN");
                mAudioFocusGranted = true;
                break;
            case android.media.AudioManager.AUDIOFOCUS_LOSS:
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case android.media.AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case android.media.AudioManager.AUDIOFOCUS_REQUEST_FAILED:
                Logger.v("AUDIOFOCUS LOSS");
                mAudioFocusGranted = false;
                break;
            default:
                break;
            }
        }
    };
    private boolean mAudioFocusGranted = false;

    /**
     * Once focus has been granted, this returns true without contacting the system until a loss
     * callback clears the flag. It asks for lasting focus on the music stream, and on a refused
     * request it logs and returns false.
     */
    public boolean getAudioFocus() {
        if (!mAudioFocusGranted) {

            android.media.AudioManager audioManager = (android.media.AudioManager) SDKManager
                    .getAppContext().getSystemService(Context.AUDIO_SERVICE);

            int result = audioManager.requestAudioFocus(mOnAudioFocusChangeListener,
                    android.media.AudioManager.STREAM_MUSIC, android.media.AudioManager.AUDIOFOCUS_GAIN);

            if (result == android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocusGranted = true;
            } else {
                Logger.e(">>>>>>>>>>>>> FAILED TO GET AUDIO FOCUS <<<<<<<<<<<<<<<<<<<<<<<<");
            }
        }
        return mAudioFocusGranted;
    }

}

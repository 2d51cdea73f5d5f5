/*
 * Tracks whether the whole app is in the background by watching activity lifecycle callbacks
 * registered on the application. A pause schedules a delayed transition on a Handler, and a resume
 * before the delay cancels it. Switching between activities pauses one and resumes the next, so it
 * never reports a background. Listeners are told only on real transitions, each one inside its own
 * try/catch.
 */
package com.dorvarex.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class AppBackgroundingManager implements Application.ActivityLifecycleCallbacks {
    //region Fields
    public static final long BACKGROUND_DELAY = 500;

    private static AppBackgroundingManager sInstance;

    private boolean mInBackground = false;
    /**
     * Pending background transition; non-null only while the delay is running.
     */
    private Runnable mBackgroundTransition;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that first calls
     * get().
     */
    private final Handler mBackgroundDelayHandler;
    private final List<AppBackroundedListener> listeners = new ArrayList<>();
    //endregion

    //region Construction
    private AppBackgroundingManager(Application application) {
        mBackgroundDelayHandler = new Handler();
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Lazily creates the single instance from SDKManager's application, so SDKManager must be
     * initialized before the first call; the constructor registers the lifecycle callbacks once.
     */
    public static AppBackgroundingManager get() {
        if (sInstance == null) {
            sInstance = new AppBackgroundingManager(SDKManager.getApplication());
        }

        return sInstance;
    }
    //endregion

    //region Private Methods
    private void notifyOnBecameBackground() {
        // Catching per listener keeps one failing listener from stopping the others.
        for (AppBackroundedListener listener : listeners) {
            try {
                listener.onBecameBackground();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private void notifyOnBecameForeground() {
        for (AppBackroundedListener listener : listeners) {
            try {
                listener.onBecameForeground();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }
    //endregion

    //region Public Methods
    public boolean isInBackground() {
        return mInBackground;
    }
    //endregion

    //region ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        Logger.trace("onActivityCreated " + activity.getLocalClassName());
    }

    public void onActivityDestroyed(Activity activity) {
        Logger.trace("onActivityDestroyed " + activity.getLocalClassName());
    }

    public void onActivityPaused(Activity activity) {
        Logger.trace("onActivityPaused " + activity.getLocalClassName());
        // Only one transition is scheduled at a time, and none once the app is already
        // backgrounded. Example: a pause at 0 ms and a resume at 300 ms cancels it; a resume at
        // 700 ms finds mInBackground true and notifies foreground.
        if (!mInBackground && mBackgroundTransition == null) {
            mBackgroundTransition = new Runnable() {
                @Override
                public void run() {
                    mInBackground = true;
                    mBackgroundTransition = null;
                    notifyOnBecameBackground();
                    Logger.trace("Application went to background");
                }
            };
            mBackgroundDelayHandler.postDelayed(mBackgroundTransition, BACKGROUND_DELAY);
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.trace("onActivityResumed " + activity.getLocalClassName());
        if (mBackgroundTransition != null) {
            mBackgroundDelayHandler.removeCallbacks(mBackgroundTransition);
            mBackgroundTransition = null;
        }
        // Foreground is reported only when a background transition actually completed, not on
        // every resume.
        if (mInBackground) {
            mInBackground = false;
            notifyOnBecameForeground();
            Logger.trace("Application went to foreground");
        }
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        Logger.trace("onActivitySaveInstanceState " + activity.getLocalClassName());
    }

    public void onActivityStarted(Activity activity) {
        Logger.trace("onActivityStarted " + activity.getLocalClassName());
    }

    public void onActivityStopped(Activity activity) {
        Logger.trace("onActivityStopped " + activity.getLocalClassName());
    }
    //endregion

    public interface AppBackroundedListener {
        void onBecameForeground();

        void onBecameBackground();
    }

    public void registerListener(AppBackroundedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(AppBackroundedListener listener) {
        listeners.remove(listener);
    }
}

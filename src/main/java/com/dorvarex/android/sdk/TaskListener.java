package com.dorvarex.android.sdk;

/**Listener for the outcome of a task*/
public interface TaskListener {
    void onTaskComplete();

    void onTaskFailed(MeaningfulError error);
}

package com.dorvarex.android.sdk;

/**Listener for the outcome of a task that returns a value*/
public interface TaskWithReturnValueListener<T> {
    void onTaskComplete(T output);

    void onTaskFailed(MeaningfulError error);
}

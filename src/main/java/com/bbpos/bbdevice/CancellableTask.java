/*
 * Base for background tasks, each of which defines how cancel stops it.
 */
package com.bbpos.bbdevice;

abstract class CancellableTask {
    public abstract void cancel();
}

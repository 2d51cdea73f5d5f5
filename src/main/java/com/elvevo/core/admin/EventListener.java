package com.elvevo.core.admin;

/**
 * Receives the events dispatched by the Controller.
 */
abstract class EventListener {

    /**
     * Called on the controller's single consumer thread. An exception thrown here ends event
     * dispatch.
     */
    public abstract void onEvent(Event event);

}

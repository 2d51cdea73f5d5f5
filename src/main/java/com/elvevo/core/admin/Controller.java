package com.elvevo.core.admin;

import com.elvevo.core.common.enums.CoreMessage;
import com.elvevo.core.common.enums.LogLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * Queues events and dispatches them to the registered listeners on a background thread.
 */
class Controller {

    /**
     * Unbounded, so put never blocks for capacity. It can only throw if the posting thread is
     * interrupted.
     */
    public final LinkedBlockingDeque<Event> eventQueue;
    public HashMap listeners;

    public Controller() {
        eventQueue = new LinkedBlockingDeque<>();
        listeners = new HashMap();

        // As a daemon thread, it does not keep the process alive. One consumer means listeners
        // never run concurrently with each other.
        Thread thread = new Thread(new EventQueueRunner(), "EventQueue Consumer Thread");
        thread.setDaemon(true);
        thread.start();
    }

    public final void addListener(EventTypeEnum type, EventListener listener) {

        // The same listener can be added twice for a type, and it would then be called twice per
        // event.
        if (listeners.get(type) == null) {
            listeners.put(type, new ArrayList<EventListener>());
        }

        ((ArrayList) listeners.get(type)).add(listener);
    }

    /**
     * Wraps a single key/value pair as the event data, for example "error" mapped to a CoreError
     * value.
     */
    public final void postEventValue(EventTypeEnum eventType, String key, Object value) {
        // Posts an event to the event queue

        HashMap data = new HashMap();
        data.put(key, value);

        Event event = new Event(eventType, data);

        try {
            eventQueue.put(event);
        } catch (InterruptedException e) {
            AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(e);
        }
    }

    public final void postEvent(EventTypeEnum eventType, HashMap data) {
        // Posts an event to the event queue
        Event event = new Event(eventType, data);

        try {
            eventQueue.put(event);
        } catch (InterruptedException e) {
            AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
            throw new RuntimeException(e);
        }
    }

    public class EventQueueRunner implements Runnable {

        @Override
        public final void run() {

            // This is our "event loop", when run inside a separate thread.
            // Note that this intentionally runs continuously, and will not exit even when the event queue is empty.
            try {

                while (true) {

                    // Poll every 100 ms until the event queue has at least one event in it.
                    do {
                        // An event can therefore wait up to about 100 ms before dispatch, even if
                        // the queue was already non-empty.
                        Thread.sleep(100);
                    } while (eventQueue.isEmpty());

                    // The deque's iterator is weakly consistent. Events posted by listeners during
                    // this pass may be dispatched in the same pass without another sleep.
                    Iterator iterator = eventQueue.iterator();
                    for (; ; ) {
                        if (!iterator.hasNext()) {
                            break;
                        }

                        // Get the next event in the event queue.
                        Event event = (Event) iterator.next();

                        // Get listeners associated with concrete event.
                        ArrayList listeners = (ArrayList) Controller.this.listeners.get(event.type);

                        // Get the event type from the event object
                        EventTypeEnum type = event.type;

                        // Send event to all registered listeners.
                        if (listeners == null) {
                            AdminLogger.getInstance().log("Listeners for the event are null, the SDK may not have been initialized...", LogLevel.LEVEL_ERROR);
                        } else {
                            for (Object inner : listeners) {
                                EventListener listener = (EventListener) inner;
                                AdminLogger.getInstance().log("Controller Processing event " + type.toString(), LogLevel.LEVEL_INFO);
                                try {
                                    listener.onEvent(event);
                                } catch (RuntimeException e) {
                                    AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
                                }
                            }
                        }
                        // The event is removed only after all of its listeners return. An exception
                        // thrown by a listener is logged and the remaining listeners still run.
                        eventQueue.remove(event);

                        // Cancelling discards every pending event, including ones queued before
                        // the cancel. Only the new USER_MESSAGES event survives.
                        if (event.type.equals(EventTypeEnum.CANCEL_TRANSACTION)) {
                            eventQueue.clear();
                            HashMap map = new HashMap();
                            map.put("message", CoreMessage.TRANSACTION_CANCELLED_BY_USER);
                            postEvent(EventTypeEnum.USER_MESSAGES, map);
                            break;
                        }
                    }
                }
            } catch (InterruptedException e) {
                AdminLogger.getInstance().log("Controller Exception " + e.getMessage(), LogLevel.LEVEL_ERROR);
                throw new RuntimeException(e);
            }
        }
    }
}

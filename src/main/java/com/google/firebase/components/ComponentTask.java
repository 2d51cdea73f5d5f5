/*
 * Runnable that performs one of three deferred actions chosen by kind: 0 hands a provider to an
 * OptionalProvider, 1 adds a provider to a LazySet, and any other value delivers an Event to the
 * EventHandler key of a map entry. target and argument are cast according to kind, so a mismatched
 * pair throws ClassCastException when run.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class ComponentTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;


    public ComponentTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                OptionalProvider optionalProvider = (OptionalProvider) target;
                Provider provider = (Provider) argument;
                // b must still equal d; a successful run replaces b with the provider, so any
                // later run on the same object throws here.
                if (optionalProvider.b != OptionalProvider.d) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler handler;
                synchronized (optionalProvider) {
                    handler = optionalProvider.a;
                    optionalProvider.a = null;
                    optionalProvider.b = provider;
                }
                // The handler is invoked outside the lock, after a has been cleared and b set.
                handler.k(provider);
                return;
            }
            case 1: {
                LazySet lazySet = (LazySet) target;
                Provider provider = (Provider) argument;
                synchronized (lazySet) {
                    // While b is null the provider itself is queued in a; once b exists, get() is
                    // called at once and its result is added to b.
                    if (lazySet.b == null) {
                        lazySet.a.add(provider);
                    } else {
                        lazySet.b.add(provider.get());
                    }
                }
                return;
            }
            default: {
                Map.Entry entry = (Map.Entry) target;
                Event event = (Event) argument;
                ((EventHandler) entry.getKey()).a(event);
            }
        }
    }
}

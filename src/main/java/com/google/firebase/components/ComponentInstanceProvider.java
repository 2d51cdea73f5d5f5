/*
 * Supplies a fresh instance on each get() by calling the component's factory with a
 * RestrictedComponentContainer built from the component and runtime, caching nothing between
 * calls.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

public final class ComponentInstanceProvider implements Provider {
    public final Component component;
    public final ComponentRuntime runtime;

    public ComponentInstanceProvider(ComponentRuntime runtime, Component component) {
        this.runtime = runtime;
        this.component = component;
    }

    @Override
    public final Object get() {
        return component.getFactory().create(new RestrictedComponentContainer(component, runtime));
    }
}

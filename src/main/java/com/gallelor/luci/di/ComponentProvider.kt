package com.gallelor.luci.di

/**
 * Implemented by whatever owns the AppComponent, so screens can reach it without knowing the
 * concrete holder.
 */
interface ComponentProvider {
    /**
     * Provides an instance of {@link AppComponent} to the caller.
     *
     * @return a {@link AppComponent} instance
     */
    fun appComponent(): AppComponent
}

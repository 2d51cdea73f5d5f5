package com.gallelor.luci.di

import dagger.Module

// Module for the application-wide CoroutineScope, built from a SupervisorJob and the default dispatcher.
@Module
class CoroutineModule

package com.gallelor.luci.utils

import dagger.Module

// Module for the debug tools (Flipper client and plugins, LeakCanary listener) and Firebase Analytics.
@Module
class DebugModule

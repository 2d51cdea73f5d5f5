/*
 * Empty Dagger module; the generated factories below build its networking objects.
 */
package com.gallelor.luci.api

import dagger.Module

@Module
class ApiModule

/*
 * Memberless Dagger module passed to each auth factory below.
 */
package com.gallelor.luci.auth

import dagger.Module

@Module
class AuthModule

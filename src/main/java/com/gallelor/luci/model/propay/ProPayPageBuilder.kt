/*
 * Class marked @Singleton that holds an AppConfiguration and declares no members.
 */
package com.gallelor.luci.model.propay

import com.gallelor.luci.config.AppConfiguration
import javax.inject.Singleton

@Singleton
class ProPayPageBuilder(private val config: AppConfiguration) {
}

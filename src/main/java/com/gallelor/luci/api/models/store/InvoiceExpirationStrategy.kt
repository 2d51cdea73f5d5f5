/*
 * Enumerates two invoice expiration strategy constants, DaysFromCreation and FixedDayOfWeek.
 */
package com.gallelor.luci.api.models.store

enum class InvoiceExpirationStrategy {
  DaysFromCreation,
  FixedDayOfWeek
}

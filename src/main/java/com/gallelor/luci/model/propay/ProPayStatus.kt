/*
 * Lists four payment states: unsubmitted, pending, accepted and rejected.
 */
package com.gallelor.luci.model.propay

enum class ProPayStatus {
    UNSUBMITTED, PENDING, ACCEPTED, REJECTED
}

/*
 * Names four payment kinds: Cash, Check, HandKey and Swipe.
 */
package com.gallelor.luci.api.models.common

enum class PaymentType
{
    Cash,
    Check,
    HandKey,
    Swipe,
}

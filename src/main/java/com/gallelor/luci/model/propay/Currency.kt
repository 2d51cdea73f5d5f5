/*
 * Currency codes; USD is the only constant.
 */
package com.gallelor.luci.model.propay

enum class Currency {
    USD
}

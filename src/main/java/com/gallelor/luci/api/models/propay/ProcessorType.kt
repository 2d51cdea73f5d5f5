package com.gallelor.luci.api.models.propay

/**
 * Payment processor of a store or tenant; the names are the server's strings.
 */
enum class ProcessorType {
    /**
     * Parsed by constant name, so renaming a constant breaks matching of server strings.
     */
    Cash,
    ProPay
}

/*
 * Exposes loadMoreInventory as a bound callback on this view model.
 */
package com.gallelor.luci.ui.main

fun MainViewModel.loadMoreInventoryAction(): (() -> Unit)? =
    this::loadMoreInventory

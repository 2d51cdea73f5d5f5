package com.gallelor.luci.ui.orders

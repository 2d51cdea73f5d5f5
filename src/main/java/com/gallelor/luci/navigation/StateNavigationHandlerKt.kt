package com.gallelor.luci.navigation

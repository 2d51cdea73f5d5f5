package com.gallelor.luci.ui.pushNotifications

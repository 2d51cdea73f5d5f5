package com.gallelor.luci.ui.creation

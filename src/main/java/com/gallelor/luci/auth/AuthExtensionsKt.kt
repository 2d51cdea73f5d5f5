package com.gallelor.luci.auth

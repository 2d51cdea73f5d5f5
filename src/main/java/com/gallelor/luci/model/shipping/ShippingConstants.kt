package com.gallelor.luci.model.shipping

package com.gallelor.luci;

public final class BuildConfig {
}

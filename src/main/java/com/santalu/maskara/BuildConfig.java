package com.santalu.maskara;

public final class BuildConfig {
}

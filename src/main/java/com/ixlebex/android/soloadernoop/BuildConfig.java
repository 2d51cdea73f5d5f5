package com.ixlebex.android.soloadernoop;

public final class BuildConfig {
}

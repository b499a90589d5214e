package com.cydevia.android.loyaltea;

public final class BuildConfig {
}

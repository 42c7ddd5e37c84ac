package com.melrabex.hsp825003gru;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}

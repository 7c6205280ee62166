package com.elbelix.packet;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

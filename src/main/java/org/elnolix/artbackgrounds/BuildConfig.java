package org.elnolix.artbackgrounds;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

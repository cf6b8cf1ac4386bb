package com.ralraro.letsbreakstuff;

/* AUTO-GENERATED FILE.  
 * use project properties to edit this class
 */

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

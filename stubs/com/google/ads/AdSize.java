// Stand-in for the AdMob SDK's AdSize.
package com.google.ads;

/**
 * Only BANNER exists here, with no dimensions, unlike the SDK's AdSize.
 */
public enum AdSize { BANNER }

// Stand-in for the AdMob SDK's Ad, which the listener's calls are handed.
package com.google.ads;

public interface Ad {
}

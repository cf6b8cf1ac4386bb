// Stand-in for the MobFox SDK's RequestException.
package com.mobfox.sdk;

public class RequestException extends Exception {
}

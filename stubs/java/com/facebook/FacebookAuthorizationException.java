// Stand-in for the Facebook Android SDK 3.x FacebookAuthorizationException.
package com.facebook;

/**
 * Has only the no-argument constructor, unlike the SDK's, which also takes a message or a cause.
 */
public class FacebookAuthorizationException extends RuntimeException {
}

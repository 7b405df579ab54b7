// Stand-in for the Facebook Android SDK 3.x GraphObject.
package com.facebook.model;

public interface GraphObject {
}

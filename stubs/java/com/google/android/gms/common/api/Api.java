// Stand-in for Google Play Services Api.
package com.google.android.gms.common.api;

public final class Api<O> {
}

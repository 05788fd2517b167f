/*
 * Stand-in for the Facebook mediation adapter of Google Mobile Ads; the app only compares its class name.
 */
package com.google.ads.mediation.facebook;

public final class FacebookMediationAdapter {
}

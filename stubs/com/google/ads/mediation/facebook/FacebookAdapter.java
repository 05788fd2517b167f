/*
 * Stand-in for the Facebook mediation adapter (legacy) of Google Mobile Ads; the app only names it, as a request
 * extras key and to recognise an ad served through it.
 */
package com.google.ads.mediation.facebook;

public final class FacebookAdapter {
}

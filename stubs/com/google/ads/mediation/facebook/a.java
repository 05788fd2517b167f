/*
 * Stand-in for the Facebook adapter's extras bundle builder, under the obfuscated names the app calls:
 * new a().b(nativeBanner).a() builds the extras Bundle.
 */
package com.google.ads.mediation.facebook;

import android.os.Bundle;

public final class a {
    private boolean nativeBanner;

    /** Asks for a native banner rather than a native ad. */
    public a b(boolean nativeBanner) {
        this.nativeBanner = nativeBanner;
        return this;
    }

    /** Builds the extras. */
    public Bundle a() {
        Bundle extras = new Bundle();
        extras.putBoolean("native_banner", nativeBanner);
        return extras;
    }
}

/*
 * Stand-in for the maker's ad SDK internal class `a` (androidx.appsupport.internal.ads.app.a, not served):
 * g() tells whether the SDK itself has started Unity Ads. The stand-in never does.
 */
package androidx.appsupport.internal.ads.app;

public final class a {
    private a() {
    }

    public static boolean g() {
        return false;
    }
}

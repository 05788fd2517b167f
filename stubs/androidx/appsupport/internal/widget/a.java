/*
 * Stand-in for the maker's SDK internal flag holder androidx.appsupport.internal.widget.a (not served): one static
 * boolean that RemoteConfigLoader reads.
 */
package androidx.appsupport.internal.widget;

public final class a {
    public static boolean a;

    private a() {
    }
}

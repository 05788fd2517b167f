/*
 * Stand-in for the maker's SDK flag holder androidx.appsupport.internal.widget.WidgetState (not served): one static
 * boolean that DebugFlags flips.
 */
package androidx.appsupport.internal.widget;

public final class WidgetState {
    public static boolean toggle;

    private WidgetState() {
    }
}

/*
 * Stand-in for the maker's ad SDK activity base, androidx.appsupport.internal.ads.app.CleverAdActivity (not
 * served), under the obfuscated names the app calls: K colours a dialog's negative button (the app supplies it),
 * H tells whether the user's rating is recorded (the stand-in records none), M is the exit action, N is called with
 * the remote flags once they arrive (the stand-in has no remote config, so it never calls it).
 */
package androidx.appsupport.internal.ads.app;

import androidx.appcompat.app.AlertDialog;

import unnamed.DebugFlags;

public class CleverAdActivity extends AdActivity {

    public void K(AlertDialog dialog, int color) {
    }

    protected void N(DebugFlags flags) {
    }

    public boolean H() {
        return false;
    }

    public void M() {
        finish();
    }
}

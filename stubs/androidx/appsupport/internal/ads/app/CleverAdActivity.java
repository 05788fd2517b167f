/*
 * Stand-in for the maker's ad SDK activity base, androidx.appsupport.internal.ads.app.CleverAdActivity (not
 * served), under the obfuscated names the app calls: K colours a dialog's negative button (the app supplies it),
 * H tells whether the user's rating is recorded (the stand-in records none), M is the exit action.
 */
package androidx.appsupport.internal.ads.app;

import androidx.appcompat.app.AlertDialog;

public class CleverAdActivity extends AdActivity {

    public void K(AlertDialog dialog, int color) {
    }

    public boolean H() {
        return false;
    }

    public void M() {
        finish();
    }
}

/*
 * Keeps at most one helper per activity in a static WeakHashMap, so an entry goes away once its
 * activity is no longer referenced elsewhere. The static methods are synchronized on the class and
 * guard that map, but the instance methods are not. create dismisses whatever dialog the
 * activity's current helper holds, then replaces the map entry. dismiss also drops the
 * ProgressDialog, so the next show builds a new one from the stored message.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * One wait dialog per activity: with(activity) returns the activity's helper, create(activity,
 * message) starts a new one with that message. The dialog is built on the first show.
 */
public class ProgressDialogHelper {
    private static final Map<Activity, ProgressDialogHelper> HELPERS = new WeakHashMap<>();

    private final Activity activity;
    private ProgressDialog dialog;
    private String message;

    private ProgressDialogHelper(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public static synchronized ProgressDialogHelper with(Activity activity) {
        ProgressDialogHelper helper = HELPERS.get(activity);
        if (helper == null) {
            helper = new ProgressDialogHelper(activity, null);
            HELPERS.put(activity, helper);
        }
        return helper;
    }

    public static synchronized ProgressDialogHelper create(Activity activity, String message) {
        // with() may register an empty helper here only to dismiss nothing; either way, the old
        // dialog is closed before its helper leaves the map.
        with(activity).dismiss();
        ProgressDialogHelper helper = new ProgressDialogHelper(activity, message);
        HELPERS.put(activity, helper);
        return helper;
    }

    public void show() {
        // While ActivityUtils reports the activity unusable, nothing is built or shown.
        if (ActivityUtils.isActivityUnusable(activity)) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            // Not cancelable, so back presses and outside taps leave it up; only dismiss() closes
            // it.
            dialog.setCancelable(false);
            dialog.setMessage(message);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setMessage(String message) {
        this.message = message;
        // Before the first show the message is only stored and is applied when the dialog is
        // built.
        if (dialog != null) {
            dialog.setMessage(message);
        }
    }

    /** Shows the percentage as the dialog's message. */
    public void setProgress(int percent) {
        // For example, 42 becomes the message "42%", replacing any earlier text.
        setMessage(percent + "%");
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing() && !ActivityUtils.isActivityUnusable(activity)) {
            dialog.dismiss();
        }
        // Cleared even when nothing was dismissed, so a later show builds a fresh dialog.
        dialog = null;
    }
}

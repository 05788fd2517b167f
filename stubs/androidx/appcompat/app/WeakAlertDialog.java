/*
 * Stand-in for the maker's androidx.appcompat.app.WeakAlertDialog (not in appcompat 1.1.0, not served): an
 * AlertDialog that keeps its owner only weakly, built through its own Builder, with a dismiss that is safe on a
 * null dialog, one not showing, or one whose activity is gone.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

public class WeakAlertDialog extends AlertDialog {
    private final WeakReference<Context> owner;

    protected WeakAlertDialog(Context context) {
        super(context);
        this.owner = new WeakReference<>(context);
    }

    public static void dismiss(WeakAlertDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        Context context = dialog.owner.get();
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Throwable ignored) {
            // the window was already gone
        }
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public WeakAlertDialog create() {
            WeakAlertDialog dialog = new WeakAlertDialog(context);
            if (view != null) {
                dialog.setView(view);
            }
            return dialog;
        }
    }
}

package com.gallerex.elearning.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A blocking progress dialog: bound to a screen first, then shown and hidden around the background work.
 */
public class ProgressHelper {

    private Context context;
    private ProgressDialog dialog;

    /**
     * Not cancelable: back and outside taps leave it up, and only dismiss() closes it.
     */
    public void init(Context context) {
        this.context = context;
        dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
    }

    /**
     * Does nothing before init, while already showing, or once the activity is finishing, so
     * overlapping calls leave a single dialog.
     */
    public void show() {
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

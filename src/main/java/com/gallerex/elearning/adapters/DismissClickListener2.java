/*
 * Closes the given dialog when its button is tapped, and logs and toasts if dismissing throws.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissClickListener2 implements View.OnClickListener {
    /**
     * The adapter is used only for its context and tag in the error path.
     */
    final VideosAdapter controller;
    final Dialog dialog;

    DismissClickListener2(VideosAdapter adapter, Dialog dialog) {
        controller = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(VideosAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Closes the given dialog when its button is tapped, for DashboardVideoAdapter. If dismissing
 * throws, the error is logged under that adapter's tag and the generic error toast is shown using
 * the adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissDialogListener3 implements View.OnClickListener {
    final Dialog dialog;
    final DashboardVideoAdapter adapter;

    DismissDialogListener3( final DashboardVideoAdapter adapter,  final Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick( final View view) {
        try {
            this.dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(DashboardVideoAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(this.adapter.context, this.adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}

/*
 * Closes the message dialog shown by TestInfoAdapter.showMessageDialog. The adapter is held only
 * to reach its context for an error toast.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissDialogListener2 implements View.OnClickListener {
    final TestInfoAdapter adapter;
    final Dialog dialog;

    DismissDialogListener2(TestInfoAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        try {
            // No result or navigation follows, so the user stays on the current list.
            dialog.dismiss();
        } catch (Exception e) {
            AppLogger.error(TestInfoAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

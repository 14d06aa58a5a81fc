/*
 * Click handler for the button of the adapter's message dialog: it only dismisses that dialog, and
 * if dismissing throws it logs the exception and shows the generic error toast through the
 * adapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissDialogListener implements View.OnClickListener {
    final VideoSessionsAdapter adapter;
    final Dialog dialog;

    DismissDialogListener(VideoSessionsAdapter nAdapter,
                          Dialog dialog){

        adapter = nAdapter;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try
        {
            dialog.dismiss();

        } catch (Exception e) {
            AppLogger.error(VideoSessionsAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles the button of PerformanceAdapter's purchase popup. It closes the popup and finishes the
 * host activity with RESULT_CANCELED and a TestStatus extra of CourseNotPurchased. That result
 * reaches whatever started the host for a result.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class  PurchaseDialogListener implements View.OnClickListener {
    final PerformanceAdapter adapter;
    final Dialog dialog;

    PurchaseDialogListener(PerformanceAdapter nAdapter, Dialog dlg) {
        this.adapter = nAdapter;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        try {
            // The popup is dismissed before finish so its window closes while its activity is
            // still alive.
            dialog.dismiss();
            Activity act = (Activity) adapter.context;

            Bundle bundle = new Bundle();
            bundle.putString("TestStatus", "CourseNotPurchased");

            Intent intent = new Intent();
            intent.putExtras(bundle);
            // setResult must come before finish to be delivered with it.
            act.setResult(Activity.RESULT_CANCELED, intent);
            act.finish();
        } catch (Exception e) {
            AppLogger.error(PerformanceAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

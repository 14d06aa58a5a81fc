/*
 * Handles the button of the purchase prompt that TestInfoAdapter.showPurchaseDialog builds. It
 * closes the dialog, then ends the hosting activity with RESULT_CANCELED and a TestStatus extra of
 * CourseNotPurchased, so the caller can tell why it returned.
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

class CloseWithNotPurchasedListener implements View.OnClickListener {
    final TestInfoAdapter adapter;
    final Dialog dialog;

    CloseWithNotPurchasedListener(TestInfoAdapter adapter, Dialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        try {
            dialog.dismiss();
            // The adapter's context must be an Activity; otherwise the cast throws, and only the
            // log and toast follow, with the dialog already closed.
            Activity mActivity = (Activity) adapter.context;
            Bundle b = new Bundle();
            b.putString("TestStatus", "CourseNotPurchased");

            Intent i = new Intent();
            i.putExtras(b);
            mActivity.setResult(Activity.RESULT_CANCELED, i);
            mActivity.finish();
        } catch (Exception e) {
            AppLogger.error(TestInfoAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * When the purchase popup's button is pressed, closes the activity hosting a VideoListAdapter2 and
 * hands RESULT_OK with an empty intent back to whatever started that activity.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class CoursePurchaseCloseListener implements View.OnClickListener {
    final VideoListAdapter2 adapter;

    CoursePurchaseCloseListener(VideoListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The adapter's context must be an Activity. Any other context fails the cast and is
        // reported with the error toast instead.
        try {
            Intent returnIntent = new Intent();
            // Return RESULT_OK to the calling activity and close this one
            ((Activity) adapter.context).setResult(Activity.RESULT_OK, returnIntent);
            ((Activity) adapter.context).finish();
        } catch (Exception e) {
            AppLogger.error(VideoListAdapter2.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

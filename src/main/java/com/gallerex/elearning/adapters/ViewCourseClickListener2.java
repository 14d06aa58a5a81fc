/*
 * Ends the host screen with RESULT_OK and an empty result intent when the button is tapped, which
 * returns control to the screen that started it.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ViewCourseClickListener2 implements View.OnClickListener {
    final VideosAdapter controller;

    ViewCourseClickListener2(VideosAdapter adapter) {
        controller = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent returnIntent = new Intent();
            // The adapter's context must be an Activity; any other context throws here and leads
            // to the error toast, with nothing finished.
            Activity dialogAct = (Activity) controller.context;
            dialogAct.setResult(Activity.RESULT_OK, returnIntent);
            dialogAct.finish();
        } catch (Exception e) {
            AppLogger.error(VideosAdapter.TAG, " btnViewCourse.setOnClickListener e *== " + e);
            Toast.makeText(controller.context, controller.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

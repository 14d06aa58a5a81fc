/*
 * Click handler that closes the course details screen by finishing the activity given to its
 * constructor.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CourseDetailsCloseListener implements View.OnClickListener {
    final CourseDetailsAct activity;
    CourseDetailsCloseListener(CourseDetailsAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Click handler that closes the courses list screen by finishing the activity given to its
 * constructor.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class CoursesListCloseListener implements View.OnClickListener {
    final CoursesListAct activity;
    CoursesListCloseListener(CoursesListAct activity) { this.activity = activity; }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

/*
 * Closes the solutions screen by finishing its activity.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ViewSolutionsCloseListener implements View.OnClickListener {

    final ViewSolutionsAct viewSolutionsActivity;

    ViewSolutionsCloseListener(ViewSolutionsAct viewSolutionsActivity) {
        this.viewSolutionsActivity = viewSolutionsActivity;
    }

    @Override
    public void onClick(View v) {
        viewSolutionsActivity.finish();
    }
}

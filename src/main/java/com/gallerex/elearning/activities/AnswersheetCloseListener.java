/*
 * Click handler that closes the owning AnswersheetAct by finishing it, whichever view was clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class AnswersheetCloseListener implements View.OnClickListener {

    final AnswersheetAct activity;

    AnswersheetCloseListener(AnswersheetAct outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

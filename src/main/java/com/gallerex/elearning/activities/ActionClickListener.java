/*
 * Click handler tied to a QuestionsLoadCallback: a tap opens the invalid-question dialog on that
 * callback's activity, and any exception raised while opening it becomes a short error toast
 * instead of propagating.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class ActionClickListener implements View.OnClickListener {

    final QuestionsLoadCallback outer;

    ActionClickListener(QuestionsLoadCallback questionsLoadCallback) {
        this.outer = questionsLoadCallback;
    }

    @Override
    public void onClick(View view) {

        try {
            // open the invalid question dialog
            outer.activity.showInvalidQuestionDialog();
        } catch (Exception e) {
            Toast.makeText(outer.activity.context, outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

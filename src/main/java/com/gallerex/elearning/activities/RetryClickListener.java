/*
 * Click handler built from a QuestionsLoadCallback; a tap advances that callback's activity to its
 * next question, and an exception from the advance is shown as a short error toast instead of
 * propagating.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class RetryClickListener implements View.OnClickListener {

    final QuestionsLoadCallback outer;

    RetryClickListener(QuestionsLoadCallback questionsLoadCallback) {
        this.outer = questionsLoadCallback;
    }

    @Override
    public void onClick(View view) {

        try {
            // move to next question into the list
            outer.activity.nextQuestion();
        } catch (Exception e) {
            Toast.makeText(outer.activity.context, outer.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Reaches the activity through the QuestionsLoadCallback it is given, calls its previousQuestion
 * method, and shows a generic error toast if that throws.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;

class TestNextListener implements View.OnClickListener {
    final QuestionsLoadCallback holder;

    TestNextListener(QuestionsLoadCallback callback) {
        this.holder = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            holder.activity.previousQuestion();
        } catch (Exception e) {
            Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
    }
}

/*
 * Jumps to a question when its index is tapped by passing the record and its index to the
 * adapter's activity through showQuestion, with a one-second throttle.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class QuestionIndexClickListener implements View.OnClickListener {
    final QuestionsAdapter adapter;
    final ParseObject question;
    final int index;

    QuestionIndexClickListener(QuestionsAdapter adapter, ParseObject question, int index) {
        this.adapter = adapter;
        this.question = question;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        try {
            long currentTime = SystemClock.elapsedRealtime();
            // Shares the adapter's lastTapTime with every index, so two taps on different numbers
            // within 1000 ms act as one.
            if ((currentTime - adapter.lastTapTime) < 1000) {
                return;
            }
            adapter.lastTapTime = SystemClock.elapsedRealtime();
            // A null question shows the error toast instead of calling showQuestion.
            if (question != null) {
                adapter.activity.showQuestion(question, index);
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(QuestionsAdapter.TAG, "holder.tvQuesIndex.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

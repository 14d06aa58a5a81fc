/*
 * Handles a tap on one question number in QuestionIndexAdapter by asking ViewSolutionsAct to show
 * that question at its list position. Taps within one second of the last accepted tap on any index
 * are ignored, because the timestamp is the adapter's shared lastClickTime.
 */
package com.gallerex.elearning.adapters;

import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class QuestionClickListener implements View.OnClickListener {
    final QuestionIndexAdapter adapter;
    final ParseObject question;
    final int position;

    QuestionClickListener(QuestionIndexAdapter adapter, ParseObject question, int position) {
        this.adapter = adapter;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        try {
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000L) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            // A null question shows the error toast instead of being passed to the activity.
            if (question != null) {
                adapter.activity.showQuestion(question, position);
            } else {
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(QuestionIndexAdapter.TAG, "holder.tvQuesIndex.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * First step in loading solutions: receives the user's submitted answer record, stores its
 * SubmittedAnswers array on the activity, then starts loading all questions, whose result the
 * questions callback handles. The answers are stored before that load begins. A query error or any
 * exception dismisses the loader and shows the generic error, and the question load is not
 * started.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class TestAnsweredGetCallback implements GetCallback<ParseObject> {

    final ViewSolutionsAct viewSolutionsActivity;

    TestAnsweredGetCallback(ViewSolutionsAct viewSolutionsActivity) {
        this.viewSolutionsActivity = viewSolutionsActivity;
    }

    @Override
    public void done(ParseObject submittedAnswer, ParseException e) {
        try {
            viewSolutionsActivity.loader.dismiss();
            AppLogger.info(ViewSolutionsAct.TAG, "O/P getTestAnswered e *==" + e);
            if (e == null) {
                // The answers must be set before loadAllQuestions so they are in place when the
                // questions are shown.
                viewSolutionsActivity.submittedAnswers = submittedAnswer.getJSONArray("SubmittedAnswers");
                viewSolutionsActivity.loadAllQuestions();
            } else {
                Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // The loader may be null here, or its earlier dismiss may be what threw.
            if (viewSolutionsActivity.loader != null) {
                viewSolutionsActivity.loader.dismiss();
            }
            AppLogger.info(ViewSolutionsAct.TAG, "getTestAnswered catch exc *== " + ex);
            Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

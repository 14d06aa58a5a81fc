/*
 * Receives the result of the FAQ query started by FAQAct and fills that activity's expandable
 * list. The progress dialog is dismissed first, so it closes whether the query succeeded or
 * failed. A non-empty result creates a QuestionAnswerAdapter for faqList and attaches a
 * SingleExpandListener; an empty result or an error produces only a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.QuestionAnswerAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/*
 * It is FAQ find Callback
 * shows the FAQ records from server in the expandable list
 *
 *
 */
class FaqResultCallback implements FindCallback<ParseObject> {

    final FAQAct activity;

    FaqResultCallback(FAQAct fAQAct) {
        this.activity = fAQAct;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {

        try {

            // hide loading
            activity.progressHelper.dismiss();
            AppLogger.info(FAQAct.TAG, "O/P getFAQ e *==" + e);
            // A non-null ParseException means the query failed; the list is left as it was and a
            // generic error toast is shown.
            if (e == null) {

                AppLogger.info(FAQAct.TAG, "O/P getFAQ results*==" + new com.google.gson.Gson().toJson(results));
                // With zero rows, no adapter is set and only the no-data toast appears.
                if (results.size() > 0) {
                    activity.questionAdapter = new QuestionAnswerAdapter(activity.context, results);
                    activity.faqList.setAdapter(activity.questionAdapter);
                    // The expand listener receives this callback so it can reach activity.faqList
                    // and collapse the group that was open before.
                    activity.faqList.setOnGroupExpandListener(new SingleExpandListener(this));
                } else
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
            } else {
                AppLogger.info(FAQAct.TAG, "getFAQ e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exc) {

            AppLogger.info(FAQAct.TAG, "getFAQ catch exc *== " + exc);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

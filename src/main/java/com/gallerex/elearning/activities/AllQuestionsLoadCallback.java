/*
 * Handles the result of the query for the questions shown on the solutions screen. It dismisses
 * the loader and stores the returned rows on the activity. It then records, for each row whose
 * question has a paragraph, that row's position within a run of consecutive rows sharing one
 * paragraph. Finally it binds the question index list and shows the first question. An empty
 * result, a query error or any exception only dismisses the loader and shows a toast.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.QuestionIndexAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import org.json.JSONArray;

class AllQuestionsLoadCallback implements FindCallback<ParseObject> {

    final ViewSolutionsAct viewSolutionsActivity;

    AllQuestionsLoadCallback(ViewSolutionsAct viewSolutionsActivity) {
        this.viewSolutionsActivity = viewSolutionsActivity;
    }

    @Override
    public void done(List<ParseObject> questions, ParseException e) {
        Toast msgToast;
        try {
            viewSolutionsActivity.loader.dismiss();
            AppLogger.info(ViewSolutionsAct.TAG, "O/P getAllQuestions e *==" + e);
            if (e == null) {
                if (questions.size() > 0) {
                    viewSolutionsActivity.questions = questions;

                    // Numbers consecutive questions that share the same paragraph
                    viewSolutionsActivity.compParaIndexes = new JSONArray();
                    // paraId holds the paragraph of the last row that had one, and paraCount is
                    // that row's place in the run. A row without a paragraph changes neither, so
                    // paragraphs A, A, none, A, B give index 0 → 1, 1 → 2, 3 → 3 and 4 → 1, and
                    // index 2 gets no entry.
                    String paraId = "";
                    int paraCount = 1;
                    for (int i = 0; i < viewSolutionsActivity.questions.size(); i++) {

                        ParseObject queObj = viewSolutionsActivity.questions.get(i)
                                .getParseObject("TestQuestionsPtr");

                        // Only rows whose nested question has the paragraph pointer with its data
                        // fetched are counted.
                        if (queObj.has("CommonDataPtr") && queObj.isDataAvailable("CommonDataPtr")) {

                            ParseObject paragraphObj = queObj.getParseObject("CommonDataPtr");

                            if (paragraphObj != null) {
                                if (paraId.equals(paragraphObj.getObjectId())) {
                                    paraCount++;
                                } else {
                                    paraId = paragraphObj.getObjectId();
                                    paraCount = 1;
                                }
                                // JSONArray.put with an index pads any skipped positions, so the
                                // array stays indexable by row number.
                                viewSolutionsActivity.compParaIndexes.put(i, paraCount);
                            }
                        }
                    }

                    QuestionIndexAdapter indexAdapter = new QuestionIndexAdapter(viewSolutionsActivity.questions, viewSolutionsActivity);
                    viewSolutionsActivity.questionsList.setAdapter(indexAdapter);
                    // The list is known to be non-empty here, so index 0 exists.
                    viewSolutionsActivity.showQuestion(viewSolutionsActivity.questions.get(0), 0);
                } else {
                    msgToast = Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                    msgToast.show();
                }
            } else {
                // The error message is compared with a resource string to tell "no results" apart
                // from other failures. A null message throws here and ends in the catch, which
                // shows the generic error.
                if (e.getMessage().equals(viewSolutionsActivity.getString(R.string.no_result_found))) {
                    msgToast = Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                } else {
                    msgToast = Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                }
                msgToast.show();
            }
        } catch (Exception ex) {
            // The loader is checked for null because its dismiss call at the start may be what
            // threw.
            if (viewSolutionsActivity.loader != null) {
                viewSolutionsActivity.loader.dismiss();
            }
            AppLogger.info(ViewSolutionsAct.TAG, "getAllQuestions catch exc *== " + ex);
            Toast.makeText(viewSolutionsActivity.context, viewSolutionsActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

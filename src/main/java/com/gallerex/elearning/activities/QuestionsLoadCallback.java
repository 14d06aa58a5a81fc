/*
 * Completion handler for the Parse query that loads a test's questions into TestAct. The result is
 * accepted only when its size equals the activity's totalQuestions; otherwise a toast is shown and
 * the activity finishes with RESULT_OK. On acceptance it stores the questions and builds the
 * answers array, with default entries for descriptive questions. It also builds the shared-data
 * numbering in commonParaIndexes. It then creates the state array and adapter, shows question 0,
 * starts the exam timer and wires the previousButton, nextButton, invalidQuesIcon and bookmarkIcon
 * clicks. All of this is written straight into the activity's fields.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.QuestionsAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class QuestionsLoadCallback implements FindCallback<ParseObject> {
    final TestAct activity;

    QuestionsLoadCallback(TestAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            activity.loader.dismiss();
            AppLogger.debug(TestAct.className, "O/P getAllQuestions e *==" + e);
            if (e == null) {
                if (results.size() > 0) {
                    // Any count other than totalQuestions is a mismatch; zero rows are caught
                    // earlier and only show the no-data toast without finishing.
                    if (results.size()==activity.totalQuestions){
                        activity.questions = results;
                        activity.answers = new org.json.JSONArray();
                        activity.commonParaIndexes = new org.json.JSONArray();
                        // Starting empty means the first question with common data always begins a
                        // new group at 1.
                        String previousCommonDataId = "";
                        int commIndex = 1;
                        for (int i = 0; i < activity.questions.size(); i++) {
                            ParseObject obj = activity.questions.get(i);
                            ParseObject testQuePtr = obj.getParseObject("TestQuestionsPtr");
                            // Consecutive questions sharing the same common data are numbered 1, 2, 3...
                            if (testQuePtr.has("CommonDataPtr") && testQuePtr.isDataAvailable("CommonDataPtr")) {
                                ParseObject commonData = testQuePtr.getParseObject("CommonDataPtr");
                                if (commonData!=null) {
                                    String commonDataId = commonData.getObjectId();
                                    AppLogger.debug(TestAct.className, "currentObj=*==" + commonDataId);
                                    // Numbering follows consecutive runs of the same common data
                                    // id: ids X, X, Y, X give 1, 2, 1, 1. A question without
                                    // common data leaves previousCommonDataId unchanged, so X,
                                    // none, X gives 1, unset, 2.
                                    if (previousCommonDataId.equals(commonDataId)) {
                                        commIndex++;
                                    } else {
                                        previousCommonDataId = commonDataId;
                                        commIndex = 1;
                                    }

                                    // org.json's indexed put pads skipped positions with JSON
                                    // null, so entries stay aligned with question positions.
                                    activity.commonParaIndexes.put(i, commIndex);
                                }
                            }
                            String qType = testQuePtr.getString("Type");
                            // Only descriptive questions get a default entry, holding an empty
                            // submitted array and the question's correct answer; other positions
                            // in answers remain unset here.
                            if (qType.equals("Descriptive")) {
                                org.json.JSONObject jsonObject = new org.json.JSONObject();
                                org.json.JSONArray submittedArray = new org.json.JSONArray();
                                jsonObject.put("TestQuestionsPtr", testQuePtr);
                                jsonObject.put("SubmittedAnswer", submittedArray);
                                jsonObject.put("CorrectAnswer", testQuePtr.getJSONArray("CorrectAnswer"));
                                activity.answers.put(i, jsonObject);
                                AppLogger.debug(TestAct.className, "Default addAnswer jsonObject *==" + jsonObject);
                            }

                        }
                        // One state slot per question, all starting at 0; the same array is handed
                        // to the adapter, so both share it.
                        activity.questionStates = new int[activity.questions.size()];
                        activity.questionAdapter = new QuestionsAdapter(activity.questions, activity, activity.questionStates, activity.examMode);
                        activity.questionList.setAdapter(activity.questionAdapter);
                        activity.progressBar.setMax(activity.questions.size());
                        // Index 0 exists because the list was checked non-empty above.
                        activity.showQuestion(activity.questions.get(0), 0);
                        // The timer starts only after the first question is on screen and the list
                        // adapter is in place.
                        activity.startExamTimer();
                        activity.previousButton.setOnClickListener(new TestNextListener(QuestionsLoadCallback.this));
                        activity.nextButton.setOnClickListener(new RetryClickListener(QuestionsLoadCallback.this));
                        activity.invalidQuesIcon.setOnClickListener(new ActionClickListener(QuestionsLoadCallback.this));
                        activity.bookmarkIcon.setOnClickListener(new RetryClickListener2(QuestionsLoadCallback.this));
                        activity.setupTestInfoClick();

                    }
                    else{
                        Toast.makeText(activity.context, activity.getString(R.string.msg_no_of_questions_limit_exceed), Toast.LENGTH_SHORT).show();
                        activity.setResult(TestAct.RESULT_OK);
                        activity.finish();
                    }
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // The exception message is compared with the no_result_found string to tell an
                // empty result from other failures.
                if (e.getMessage().equals(activity.getString(R.string.no_result_found))) {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e1) {
            if (activity.loader != null) {
                activity.loader.dismiss();
            }
            AppLogger.debug(TestAct.className, "getAllQuestions catch exc *== " + e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Receives the Parse query result of a test's questions. The test starts only when the number
 * returned equals totalQuestions. In that case it stores the questions and numbers groups that
 * share common data. It then creates empty answer and state arrays, binds the question list, shows
 * question 0, starts the exam timer and wires the navigation, report and bookmark buttons. A count
 * mismatch finishes the activity; no data or a query error only shows a toast.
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

class TestQuestionsCallback implements FindCallback<ParseObject> {
    final TestAct activity;

    TestQuestionsCallback(TestAct act) {
        this.activity = act;
    }

    @Override // com.parse.FindCallback
    public void done(List<ParseObject> objects, ParseException e) {
        Toast msg;
        try {
            // The loader is dismissed before any branch, so every outcome closes it.
            this.activity.loader.dismiss();
            AppLogger.debug(TestAct.className, "O/P getAllPracticeModeQuestions e *==" + e);
            if (e == null) {
                if (objects.size() > 0) {
                    // A non-empty result that differs from totalQuestions shows the limit toast
                    // and finishes with RESULT_OK, without starting the test.
                    if (objects.size() == this.activity.totalQuestions) {
                        this.activity.questions = objects;
                        this.activity.commonParaIndexes = new org.json.JSONArray();
                        String previousCommonDataId = "";
                        int count = 1;
                        // Numbers consecutive questions that share the same common data
                        for (int i = 0; i < this.activity.questions.size(); i++) {
                            ParseObject questionData = this.activity.questions.get(i).getParseObject("TestQuestionsPtr");
                            // Both checks are needed: the pointer must exist and its object must
                            // have been fetched with the query before getObjectId can be read.
                            if (questionData.has("CommonDataPtr") && questionData.isDataAvailable("CommonDataPtr")) {
                                ParseObject commonData = questionData.getParseObject("CommonDataPtr");
                                if (commonData != null) {
                                    String commonDataId = commonData.getObjectId();
                                    if (!previousCommonDataId.equals(commonDataId)) {
                                        previousCommonDataId = commonDataId;
                                        count = 1;
                                    } else {
                                        count++;
                                    }
                                    // org.json pads skipped positions with null, so the array's
                                    // indexes line up with question indexes.
                                    this.activity.commonParaIndexes.put(i, count);
                                }
                            }
                        }
                        this.activity.answers = new org.json.JSONArray();
                        // Has one slot per question, starting at 0. The adapter gets the same
                        // array instance.
                        this.activity.questionStates = new int[this.activity.questions.size()];
                        this.activity.questionAdapter = new QuestionsAdapter(this.activity.questions, this.activity, this.activity.questionStates, this.activity.examMode);
                        this.activity.questionList.setAdapter(this.activity.questionAdapter);
                        this.activity.progressBar.setMax(this.activity.questions.size());
                        // Index 0 is present here because the list is non-empty and its size
                        // matched totalQuestions.
                        this.activity.showQuestion(this.activity.questions.get(0), 0);
                        this.activity.startExamTimer();
                        this.activity.previousButton.setOnClickListener(new PreviousQuestionClickListener(this));
                        this.activity.nextButton.setOnClickListener(new NextQuestionClickListener(this));
                        this.activity.invalidQuesIcon.setOnClickListener(new InvalidQuestionClickListener(this));
                        this.activity.bookmarkIcon.setOnClickListener(new BookmarkClickListener(this));
                        this.activity.setupTestInfoClick();
                        return;
                    }
                    Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_of_questions_limit_exceed), Toast.LENGTH_SHORT).show();
                    this.activity.setResult(TestAct.RESULT_OK);
                    this.activity.finish();
                    return;
                }
                msg = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
            } else if (e.getMessage().equals(this.activity.getString(R.string.no_result_found))) {
                msg = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
            } else {
                msg = Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            msg.show();
        } catch (Exception excep) {
            // The null check covers a failure that happens before the loader exists.
            if (this.activity.loader != null) {
                this.activity.loader.dismiss();
            }
            AppLogger.debug(TestAct.className, "getAllPracticeModeQuestions catch exc *== " + excep);
            Toast.makeText(this.activity.context, this.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

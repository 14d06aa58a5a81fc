/*
 * Shows the solutions of a completed test. The result record passed in the intent holds pointers
 * to the stored answers and to the test, and the answers record is fetched first by its id.
 * Question rows of that test are queried with their question and shared data included, ordered by
 * index and then section, and each query result goes to its own callback. showQuestion swaps in a
 * fragment that matches the question's type and moves currentQuestion, which the answer and
 * comprehension-index getters use to pick their entry. Offline checks and caught exceptions end in
 * a toast.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.fragments.DescriptiveQuestionFragment;
import com.gallerex.elearning.fragments.McqImageQuestionFragment;
import com.gallerex.elearning.fragments.McqTextQuestionFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import org.json.JSONObject;
import org.json.JSONArray;

public class ViewSolutionsAct extends BaseActivity {

    static final String TAG = ViewSolutionsAct.class.getName();
    Context context;

    TextView titleView;

    RecyclerView questionsList;
    ImageView backArrow;

    NetworkUtils networkUtil;
    PreferenceStore preferenceHelper;
    ProgressHelper loader;

    /**
     * Result record from the intent; its TestAnsweredPtr and TestInfoPtr pointers drive both
     * queries.
     */
    ParseObject testResult = null;
    List<ParseObject> questions = null;
    /**
     * One-based: showQuestion stores position + 1 and the getters read index currentQuestion - 1,
     * so position 0 maps to the first array entry.
     */
    public int currentQuestion = 1;       // Question pager position index
    /**
     * One JSON object per question, indexed by zero-based question position, each possibly holding
     * a SubmittedAnswer array.
     */
    public JSONArray submittedAnswers = null;   //answers submitted for answer
    /**
     * Per-question comprehension index, read at currentQuestion - 1; while this is null every
     * lookup gives 0.
     */
    JSONArray compParaIndexes;
    ParseObject testAnswered = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_view_solutions);
            // bindViews needs the layout inflated by setContentView, so this order is required.
            bindViews();
            context = this;

            networkUtil = new NetworkUtils(this);
            preferenceHelper = new PreferenceStore(context);
            loader = new ProgressHelper();
            loader.init(this);

            Bundle data = getIntent().getExtras();
            testResult = data.getParcelable("customerResult");

            // Without a result record the screen stays open, but the back arrow gets no listener
            // and no query starts.
            if (testResult == null) {
                Toast.makeText(ViewSolutionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return;
            }

            titleView.setText(R.string.lbl_view_solutions);
            backArrow.setOnClickListener(new ViewSolutionsCloseListener(this));

            questionsList.setLayoutManager(new LinearLayoutManager(ViewSolutionsAct.this, RecyclerView.HORIZONTAL, false));

            loadTestAnswered();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(ViewSolutionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadTestAnswered() {

        try {
            // No query is built while offline; only a network toast is shown.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> queryGetTestAnswered = ParseQuery.getQuery("test_TestAnswered");
                queryGetTestAnswered.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                loader.show();
                String testAnsweredId = testResult.getParseObject("TestAnsweredPtr").getObjectId();
                AppLogger.info(TAG, "I/P getTestAnswered testAnsweredPtr *==" + testAnsweredId);
                // The answered record is fetched by the object id of the result's TestAnsweredPtr,
                // and the reply is handled by TestAnsweredGetCallback.
                queryGetTestAnswered.getInBackground(testAnsweredId, new TestAnsweredGetCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getTestAnswered e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    final void loadAllQuestions() {

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                ParseQuery<ParseObject> queryQuestions = ParseQuery.getQuery("test_TestQueRel");
                // Question rows are matched to the test through a pointer rebuilt from the object
                // id of the result's TestInfoPtr.
                queryQuestions.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testResult.getParseObject("TestInfoPtr").getObjectId()));
                // The dotted include fetches each row's TestQuestionsPtr together with that
                // question's CommonDataPtr in the same request.
                queryQuestions.include("TestQuestionsPtr.CommonDataPtr");
                // IndexNo sets the order, and SectionName only breaks ties between rows with equal
                // IndexNo.
                queryQuestions.orderByAscending("IndexNo");
                queryQuestions.addAscendingOrder("SectionName");
                loader.show();
                queryQuestions.findInBackground(new AllQuestionsLoadCallback(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getAllQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Show Test question according to question type
     *
     * @param questionRel Current question row (TestQueRel)
     * @param position    Question index
     */
    public void showQuestion(ParseObject questionRel, int position) {

        try {
            ParseObject question = questionRel.getParseObject("TestQuestionsPtr");
            Fragment questionFragment = null;

            // Set before the type check, so currentQuestion moves even when no fragment is shown;
            // position 4 gives 5.
            currentQuestion = position + 1;
            Bundle args = null;

            // Only MCQText, MCQImg and Descriptive get a fragment; any other Type leaves it null
            // and shows an error toast, and a null Type throws in the switch and lands in the
            // catch.
            switch (question.getString("Type")) {
                case "MCQText": {   //MCQ text Question
                    questionFragment = new McqTextQuestionFragment();
                    args = new Bundle();
                    args.putParcelable("quesObj", question);
                    // Each fragment receives the question object plus callFrom, which names this
                    // activity as its host.
                    args.putString("callFrom", "ViewSolutionsAct");
                    questionFragment.setArguments(args);
                    break;
                }
                case "MCQImg": {    //MCQ image Question
                    questionFragment = new McqImageQuestionFragment();
                    args = new Bundle();
                    args.putParcelable("quesObj", question);
                    args.putString("callFrom", "ViewSolutionsAct");
                    questionFragment.setArguments(args);
                    break;
                }

                case "Descriptive": {    //Descriptive Question
                    questionFragment = new DescriptiveQuestionFragment();
                    args = new Bundle();
                    args.putParcelable("quesObj", question);
                    args.putString("callFrom", "ViewSolutionsAct");
                    questionFragment.setArguments(args);
                    break;
                }
            }
            if (questionFragment != null) {

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // replace removes whatever fragment was in fragQuesContainer, so one question is
                // shown at a time.
                transaction.replace(R.id.fragQuesContainer, questionFragment);
                transaction.commit();

            } else {
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Get comprehensive question index of all comprehensive questions
     * which use the same para.
     */
    public int getCompParaIndex() {

        int compIndx = 0;
        try {
            if (compParaIndexes != null) {
                // With currentQuestion 3 this reads entry 2; an index past the end of the array
                // throws, shows an error toast and leaves 0.
                compIndx = compParaIndexes.getInt(currentQuestion - 1);
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getcomnParaIndx e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();

        }
        return compIndx;
    }


    /**
     * get Object from SubmittedAnswer Array
     */
    public JSONObject getCurrentAnswerObject() {
        JSONObject answeredOption = null;
        try {
            if (submittedAnswers != null) {
                // Returns null when no answers are loaded or the entry is missing; failures are
                // only logged, with no toast.
                answeredOption = submittedAnswers.getJSONObject(currentQuestion - 1);
            }

        } catch (Exception e) {
            AppLogger.info(TAG, "getCurrentAnswered e *==" + e);
        }
        return answeredOption;
    }

    /**
     * Takes a zero-based qIndx, unlike the one-based currentQuestion, and returns the label "1" to
     * "4" of the first chosen option, or "" when there are no answers, no SubmittedAnswer, an
     * empty array or any other value.
     */
    public String getSubmittedAnswerLabel(int qIndx) {

        String answered = "";

        try {
            if (submittedAnswers != null) {
                JSONObject answeredOption = submittedAnswers.getJSONObject(qIndx);
                if (answeredOption != null) {

                    if (answeredOption.has("SubmittedAnswer") && !answeredOption.isNull("SubmittedAnswer")) {

                        JSONArray answers = answeredOption.getJSONArray("SubmittedAnswer");
                        if (answers.length() > 0) {
                            // option k is kept at index k-1 (null where not chosen): take the first chosen one
                            int chosen = 0;
                            // The scan stops at the last slot even when that slot is null: for
                            // [null, "3", null, null] it stops at index 1 and yields "3".
                            while (chosen < answers.length() - 1 && answers.isNull(chosen)) {
                                chosen++;
                            }
                            // A null last slot or a non-string value makes get or the cast throw;
                            // the catch logs it and the label stays "".
                            String selectedOption = (String) answers.get(chosen);

                            // Only the strings "1" to "4" are passed through; anything else keeps
                            // the empty label.
                            switch (selectedOption) {
                                case "1":
                                    answered = "1";
                                    break;

                                case "2":
                                    answered = "2";
                                    break;

                                case "3":
                                    answered = "3";
                                    break;

                                case "4":
                                    answered = "4";
                                    break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.info(TAG, "getCurrentAnswered e *==" + e);
        }
        return answered;
    }

    public int getCurrentQuestionNumber() {
        int num = 1;
        try {
            num = currentQuestion;
        } catch (Exception e) {

        }

        return num;
    }

    /**
     * Looks up the back arrow, title and question list in the inflated act_view_solutions layout;
     * onCreate calls it right after setContentView.
     */
    public void bindViews() {

        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            questionsList = (RecyclerView) findViewById(R.id.rvQuestions);

        } catch (Exception e) {
            AppLogger.error(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Runs a timed online test: it loads the test's question list from the Parse server, shows one
 * question at a time in a fragment, records each answer with its marks, and posts the answers and
 * a scored result back to the server. The test record arrives in the launching intent, and its
 * mode chooses the query: evaluation loads every question, while practice loads only
 * multiple-choice ones. Navigation, answering and bookmarking share `currentQuestion` (1-based) as
 * the index into the parallel `questions`, `answers` and `questionStates` collections. Submission
 * saves a `test_TestAnswered` record first, and the result record then points at its objectId.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.QuestionsAdapter;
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

// This is The Main Class whic displays the questions to be attended by the user


public class TestAct extends BaseActivity
{
    /**
     * Tag passed to every AppLogger call so this screen's log lines can be told apart.
     */
    final static String className = TestAct.class.getName();
    ImageView backArrow;
    TextView titleView;
    // to begin test
    Button startTestButton;
    RecyclerView questionList;
    // shows the section name of the current question
    TextView sectionView;
    //String Status(Answered/unanswered)
    TextView statusView;
    // text for Question number
    TextView questionNoView;
    // Text which shows the Time
    TextView timePendingView;
    ProgressBar progressBar;// To display the Status of the Exams
    // link to incorrect question
    ImageView invalidQuesIcon;
    ImageView bookmarkIcon;
    //link to previous question
    Button previousButton;
    //link to our next question
    Button nextButton;
    /**
     * Clickable view that opens the answer sheet once `setupTestInfoClick` attaches its listener;
     * until then it only shows the info icon set in onCreate.
     */
    View testInfoView;
    /**
     * Test definition taken from the intent extras; supplies Sections, Time, TotalMarks, titles
     * and the objectId used in every server pointer.
     */
    ParseObject testInfo = null;
    public long examStartTime = 0;
    /**
     * Question-relation rows in server order; each holds a `TestQuestionsPtr` plus per-row
     * PositiveMarks, NegativeMarks and SectionName, and index i matches `answers` and
     * `questionStates`.
     */
    List<ParseObject> questions = null;
    /**
     * One slot per question: a JSON object with SubmittedAnswer, CorrectAnswer and, for
     * non-descriptive questions, ObtainedMarks, or null when unanswered.
     */
    public JSONArray answers = null;
    /**
     * 1-based number of the question on screen; array index is always `currentQuestion - 1`.
     */
    int currentQuestion = 1;
    JSONArray sections = null;
    /**
     * Test length in minutes read from the "Time" field; values below 1 stop onCreate before any
     * question is loaded.
     */
    long durationMinutes = 0;
    /**
     * Compared with the evaluation and practice mode strings in onCreate and passed to the
     * multiple-choice fragments.
     */
    String examMode = "";
    int totalQuestions = 0;
    /**
     * Countdown text shown in the submit dialog; nextQuestion treats "00:00:00" as time over and
     * an empty value as nothing to do.
     */
    String remainingTime = "";
    Dialog invalidDialog;// Dialog for reporting an invalid question
    EditText commentEdit;// used to store invalid question comments
    ParseObject answeredRecord;
    /**
     * Per-question integers read by getCommonParaIndex at `currentQuestion - 1`.
     */
    JSONArray commonParaIndexes;
    String sectionName;
    Context context;
    /**
     * Per-question display state: 0 means untouched, otherwise a drawable id for answered (green
     * checkbox), bookmarked-only (bookmark circle) or answered-and-bookmarked (bookmark review).
     * Counting and the adapter both read these ids.
     */
    int[] questionStates;
    /**
     * Held so onDestroy can cancel it; stays null until startExamTimer runs.
     */
    ExamCountDownTimer examTimer;

    NetworkUtils networkHelper;
    PreferenceStore prefs;
    ProgressHelper loader;
    QuestionsAdapter questionAdapter;

    /**
     * Views are bound before anything else so later steps can style and wire them; any exception
     * in setup is logged and shown as a generic error toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_test);
            bindViews();
            context = this;
            networkHelper = new NetworkUtils(this);
            prefs = new PreferenceStore(context);
            loader = new ProgressHelper();
            loader.init(this);
            testInfoView.setBackgroundResource(R.drawable.ic_info_white);
            // Horizontal strip of question numbers; `addAnswer` and `toggleBookmark` scroll it to
            // the current index.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            questionList.setLayoutManager(layoutManager);

            progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.clrGreenLight)));
            titleView.setText(R.string.lbl_multiple_choice);

            // The back arrow has its own listener, while the hardware back key is blocked by
            // onBackPressed.
            backArrow.setOnClickListener(new TestBackClickListener(this));
            Bundle extras = getIntent().getExtras();
            // The test record is passed as a Parcelable ParseObject under "testInfoObj" along with
            // the mode string under "ExamMode".
            testInfo = extras.getParcelable("testInfoObj");
            examMode = extras.getString("ExamMode");
            totalQuestions = testInfo.getInt("NoOfQuestions");

            // Sections and Time are read only when the field exists and its data is fetched, so an
            // absent Time leaves `durationMinutes` at 0.
            if (testInfo != null) {
                if (testInfo.has("Sections") && testInfo.isDataAvailable("Sections")) {
                    sections = testInfo.getJSONArray("Sections");
                }
                if (testInfo.has("Time") && testInfo.isDataAvailable("Time")) {
                    durationMinutes = testInfo.getLong("Time");
                }
                // A missing or zero duration gives an error toast and returns early, so no
                // questions load and no timer can start.
                if (durationMinutes < 1) {
                    Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The mode string picks the loader; a mode matching neither resource string loads
                // nothing.
                if (examMode.equals(getString(R.string.str_eval_mode))) {
                    loadAllQuestions();
                } else if (examMode.equals(getString(R.string.str_pract_mode))) {
                    loadPracticeQuestions();
                }
            } else {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Evaluation mode: fetches every question-relation row of this test in the background and
     * hands the list to a `QuestionsLoadCallback` bound to this activity. Without a network it
     * only shows a toast.
     */
    private void loadAllQuestions() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                // Rows are matched by a pointer built from the test's objectId alone, so the full
                // test object is not needed on the query.
                ParseQuery<ParseObject> queQueRelQuery = ParseQuery.getQuery("test_TestQueRel");
                queQueRelQuery.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                // Sorted by IndexNo first; SectionName only breaks ties between rows with the same
                // index.
                queQueRelQuery.orderByAscending("IndexNo");
                queQueRelQuery.addAscendingOrder("SectionName");
                // Includes the question and its common-data pointer in the same response, so
                // fragments can read them without further fetches.
                queQueRelQuery.include("TestQuestionsPtr.CommonDataPtr");

                AppLogger.debug(className, "I/P getAllQuestions TestInfoPtr=*==" + testInfo.getObjectId());
                // Loader is shown here and left open; the async callback is the next code to run
                // after the query.
                loader.show();
                queQueRelQuery.findInBackground(new QuestionsLoadCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "getAllQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Practice mode: same relation query as loadAllQuestions, narrowed to rows whose question Type
     * is "MCQText" or "MCQImg", so descriptive questions never appear.
     */
    private void loadPracticeQuestions() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> queQuery = ParseQuery.getQuery("test_TestQuestions");
                queQuery.whereContainedIn("Type", (Arrays.asList("MCQText", "MCQImg")));


                ParseQuery<ParseObject> queQueRelQuery = ParseQuery.getQuery("test_TestQueRel");
                queQueRelQuery.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                queQueRelQuery.orderByAscending("IndexNo");
                queQueRelQuery.addAscendingOrder("SectionName");
                queQueRelQuery.include("TestQuestionsPtr.CommonDataPtr");
                // The inner question query works as a subquery on the `TestQuestionsPtr` pointer;
                // its own result is never fetched separately.
                queQueRelQuery.whereMatchesQuery("TestQuestionsPtr", queQuery);

                AppLogger.debug(className, "I/P getAllPracticeModeQuestions TestInfoPtr=*==" + testInfo.getObjectId());
                loader.show();
                queQueRelQuery.findInBackground(new TestQuestionsCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "getAllPracticeModeQuestions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the answer-sheet listener to the info view; kept separate so it can be called once
     * questions are ready rather than in onCreate.
     */
    final void setupTestInfoClick() {
        try {
            testInfoView.setOnClickListener(new AnswersheetClickListener(this));
        } catch (Exception e) {
            AppLogger.error(className, "testInfoClick e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a percentage to a letter band: 90–100 A, 85–<90 B, 83–<85 C, 79–<83 D, 31–<79 E, below
     * 31 F. Values above 100 match no band and return "0"; e.g. 74.0 gives "E" and 30.99 gives
     * "F".
     */
    private String getGrade(double percentage) {
        String yourGrade = "0";
        if (percentage >= 90 && percentage <= 100) {
            yourGrade = "A";
        } else if (percentage >= 85 && percentage < 90) {
            yourGrade = "B";
        } else if (percentage >= 83 && percentage < 85) {
            yourGrade = "C";
        } else if (percentage >= 79 && percentage < 83) {
            yourGrade = "D";
        } else if (percentage >= 31 && percentage < 79) {
            yourGrade = "E";
        } else if (percentage < 31) {
            yourGrade = "F";
        }
        return yourGrade;
    }

    /**
     * True when any of the first five slots holds its own 1-based option number as a string, e.g.
     * [null, "2"] is true because slot 1 holds "2". An empty or null array, or a non-String entry
     * (ClassCastException caught), gives false.
     */
    private boolean isOptionAnswered(JSONArray answer) {
        try {
            if (answer != null && answer.length() > 0) {
                if (!answer.isNull(0) && (((String) answer.get(0)).equals("1"))) {
                    return true;
                } else if (answer.length() > 1 && !answer.isNull(1) && ((String) answer.get(1)).equals("2")) {
                    return true;
                } else if (answer.length() > 2 && !answer.isNull(2) && ((String) answer.get(2)).equals("3")) {
                    return true;
                } else if (answer.length() > 3 && !answer.isNull(3) && ((String) answer.get(3)).equals("4")) {
                    return true;
                } else if (answer.length() > 4 && !answer.isNull(4) && ((String) answer.get(4)).equals("5")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Saves every collected answer as a new `test_TestAnswered` record for the stored customer, in
     * the background; the record is kept in `answeredRecord` so submitResult can point at it.
     */
    public void submitAnswered() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                answeredRecord = new ParseObject("test_TestAnswered");
                answeredRecord.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // Customer id comes from preferences; an empty string is passed when none is
                // stored.
                answeredRecord.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                answeredRecord.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                answeredRecord.put("TestTitle", testInfo.getString("TestTitle"));
                answeredRecord.put("CourseTitle", testInfo.getString("CourseTitle"));
                // The whole `answers` array is stored as-is, null slots included, so the server
                // copy keeps one position per question.
                answeredRecord.put("SubmittedAnswers", answers);
                answeredRecord.put("SubmitttedDateTime", new Date());
                answeredRecord.put("IsActive", true);
                AppLogger.debug(className, "I/P submitTestAnswered ansPO *==" + new Gson().toJson(answeredRecord));
                loader.show();
                // Loader stays up until `SubmitTestCallback` runs; no result record is created in
                // this method.
                answeredRecord.saveInBackground(new SubmitTestCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "submitTestAnswered e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and saves the `test_TestResult` record: sums marks, derives percentage and grade, and
     * sets status. `answeredRecord` must already be saved, since its objectId is used in the
     * pointer, and `questions` and `answers` must be filled.
     */
    public void submitResult() {

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                // When ImmediateTestResult is true the status is the "declared" string, otherwise
                // the "pending" string.
                boolean isImmediateResult = testInfo.getBoolean("ImmediateTestResult");
                ParseObject resultRecord = new ParseObject("test_TestResult");
                resultRecord.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                resultRecord.put("TestAnsweredPtr", ParseObject.createWithoutData("test_TestAnswered", answeredRecord.getObjectId()));
                resultRecord.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                resultRecord.put("CourseTitle", testInfo.getString("CourseTitle"));
                resultRecord.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                double obtMarks = 0.0;

                String pendingTest = getString(R.string.pending);
                // Adds ObtainedMarks of every non-null, non-descriptive answer; descriptive
                // entries carry no ObtainedMarks and are skipped. Wrong answers add negative
                // values, so the total can fall below zero.
                for (int i = 0; i < questions.size(); i++) {
                    if (!(answers.isNull(i))) {
                        JSONObject answerObj = answers.optJSONObject(i);
                        if (answerObj != null) {
                            String type = questions.get(i).getParseObject("TestQuestionsPtr").getString("Type");
                            if (!type.equals("Descriptive")) {
                                obtMarks = obtMarks + answerObj.getDouble("ObtainedMarks");
                            }
                        }
                    }
                }
                // obtMarks is a double, so the division is floating point even though TotalMarks
                // is an int; e.g. 37 of 50 gives 74.0, and 33.333… is cut to 33.33 by the next
                // line.
                double percentage = ((obtMarks / testInfo.getInt("TotalMarks")) * 100);
                // Locale.US keeps '.' as decimal separator so parseDouble accepts it
                percentage = Double.parseDouble(String.format(Locale.US, "%.2f", percentage));
                String status = isImmediateResult ? getString(R.string.declared) : pendingTest;

                resultRecord.put("ObtainedMarks", obtMarks);
                resultRecord.put("Percentage", percentage);
                resultRecord.put("TotalMarks", testInfo.getInt("TotalMarks"));
                resultRecord.put("TestTitle", testInfo.getString("TestTitle"));
                String fName = prefs.getString("First_name", "");
                // Uses the first name when stored and falls back to the email id when the name is
                // empty.
                resultRecord.put("CustName", fName.isEmpty() ? prefs.getString("Email_id", "") : fName);
                resultRecord.put("TestDate", new Date());
                resultRecord.put("ResultDesc", "---");
                // Grade is taken from the rounded percentage, so 78.996 rounds to 79.0 and becomes
                // "D" rather than "E".
                resultRecord.put("YourGrade", getGrade(percentage));
                resultRecord.put("Status", status);

                AppLogger.debug(className, "submitTestResult resPO *==" + new Gson().toJson(resultRecord));
                loader.show();
                resultRecord.saveInBackground(new TestResultSaveCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "submitTestResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view from the activity layout, so it must run after setContentView or all
     * lookups return null.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            testInfoView = findViewById(R.id.vTestInfo);
            titleView = (TextView) findViewById(R.id.tvTitle);

            startTestButton = (Button) findViewById(R.id.btnStartTest);

            questionList = (RecyclerView) findViewById(R.id.rvQuestions);
            sectionView = (TextView) findViewById(R.id.tvSection);
            statusView = (TextView) findViewById(R.id.tvCurrentQuesStatus);
            questionNoView = (TextView) findViewById(R.id.tvQuesNo);
            timePendingView = (TextView) findViewById(R.id.tvExamTimePending);
            progressBar = (ProgressBar) findViewById(R.id.prgBar);
            invalidQuesIcon = (ImageView) findViewById(R.id.ivInvalidQues);
            bookmarkIcon = (ImageView) findViewById(R.id.ivBookMark);

            previousButton = (Button) findViewById(R.id.btnPrevious);
            nextButton = (Button) findViewById(R.id.btnNext);
        } catch (Exception e) {
            AppLogger.error(className, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // The view of Questions
    public void showQuestion(ParseObject questionRel, int position) {
        // Shows the question at 0-based `position`: picks a fragment by question Type, swaps it
        // into the container, then refreshes section, status, number, progress and the previous
        // button. An unknown Type leaves `frag` null, logs it and shows an error toast without
        // changing the screen.
        try {
            ParseObject questionObj = questionRel.getParseObject("TestQuestionsPtr");
            // Sets the shared 1-based position before anything else, because the status helpers
            // and later answer calls read it.
            currentQuestion = position + 1;
            Fragment frag = null;
            String type = questionObj.getString("Type");

            // The hash switch only narrows the search; each case still checks equals on the type
            // name, so a hash collision can't pick the wrong fragment.
            byte typeIndex = -1;
            switch (type.hashCode()) {
                case -56677204:
                    if (type.equals("Descriptive")) {
                        typeIndex = 1;
                        break;
                    }
                    break;
                case 1613868360:
                    if (type.equals("MCQText")) {
                        typeIndex = 0;
                        break;
                    }
                    break;
                case -2026160056:
                    if (type.equals("MCQImg")) {
                        typeIndex = 2;
                        break;
                    }
                    break;
            }
            // The two multiple-choice fragments receive examMode; the descriptive fragment gets
            // only the question and caller tag.
            switch (typeIndex) {
                case 0:
                    frag = new McqTextQuestionFragment();
                    Bundle args = new Bundle();
                    args.putParcelable("quesObj", questionObj);
                    args.putString("callFrom", "TestAct");
                    args.putString("examMode", examMode);
                    frag.setArguments(args);
                    break;
                case 1:
                    frag = new DescriptiveQuestionFragment();
                    args = new Bundle();
                    args.putParcelable("quesObj", questionObj);
                    args.putString("callFrom", "TestAct");
                    frag.setArguments(args);
                    break;
                case 2:
                    frag = new McqImageQuestionFragment();
                    args = new Bundle();
                    args.putParcelable("quesObj", questionObj);
                    args.putString("callFrom", "TestAct");
                    args.putString("examMode", examMode);
                    frag.setArguments(args);
                    break;
            }
            if (frag != null) {
                // replace removes whatever question fragment was shown before, so only one is ever
                // in the container.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fragQuesContainer, frag);
                ft.commit();

                // Falls back to "Section" when the row has no SectionName, its data isn't fetched,
                // or the value is null or empty.
                sectionName = "Section";
                if (questionRel.has("SectionName") && questionRel.isDataAvailable("SectionName")) {
                    sectionName = questionRel.getString("SectionName");
                }
                if (sectionName == null || sectionName.isEmpty()) {
                    sectionName = "Section";
                }
                sectionView.setText(sectionName);

                updateAnsweredStatus();
                updateQuestionNo();
                // Progress follows the 1-based position, so the last question sets it to the
                // question count.
                progressBar.setProgress(currentQuestion);

                // The previous button is hidden only on question 1, matching previousQuestion's
                // `currentQuestion > 1` guard.
                if (currentQuestion == 1) {
                    previousButton.setVisibility(View.GONE);
                } else {
                    previousButton.setVisibility(View.VISIBLE);
                }

            } else {
                AppLogger.error(className, "frag*==null");
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(className, "setFragment e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the answer for the current question. An answered option set, or any descriptive
     * answer, becomes an entry with marks; otherwise the slot is cleared. `questionStates` and the
     * strip item are updated to match either way.
     */
    public void addAnswer(JSONArray answerArray) {
        try {
            ParseObject questionObj = questions.get(currentQuestion - 1).getParseObject("TestQuestionsPtr");
            String type = questionObj.getString("Type");
            // Descriptive answers are stored even when empty; multiple-choice ones need at least
            // one chosen option per isOptionAnswered.
            if (isOptionAnswered(answerArray) || type.equals("Descriptive")) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("TestQuestionsPtr", questionObj);
                jsonObject.put("SubmittedAnswer", answerArray);
                jsonObject.put("CorrectAnswer", questionObj.getJSONArray("CorrectAnswer"));

                if (!type.equals("Descriptive")) {
                    boolean isCorrectAnswer = false;
                    JSONArray correctAnswer = questionObj.getJSONArray("CorrectAnswer");
                    if (correctAnswer != null && correctAnswer.length() > 0) {
                        AppLogger.debug(className, "correctAnswer *==" + correctAnswer);
                        AppLogger.debug(className, "ans *==" + answerArray);
                        // Drops null slots, keeping chosen option numbers in slot order; e.g.
                        // ["1", null, "3"] becomes ["1","3"].
                        JSONArray chosenAnswers = new JSONArray();
                        for (int i = 0; i < answerArray.length(); i++) {
                            if (!answerArray.isNull(i)) {
                                String value = (String) answerArray.get(i);
                                chosenAnswers.put(value);
                            }
                        }
                        AppLogger.debug(className, "tempArray *==" + chosenAnswers);

                        // A different count of chosen and correct options means the answer is
                        // wrong without further comparison.
                        if (correctAnswer.length() == chosenAnswers.length()) {
                            List<String> list = new ArrayList<String>();
                            for (int i = 0; i < correctAnswer.length(); i++) {
                                list.add(correctAnswer.getString(i));
                            }
                            // Sorts the correct answers so their order matches the ascending slot
                            // order of the chosen list; sorting is by string, which matches
                            // numeric order for single-digit options.
                            String[] correctAnswerArray = list.toArray(new String[list.size()]);
                            Arrays.sort(correctAnswerArray);

                            String sortedCorrectAnswers = new Gson().toJson(correctAnswerArray);
                            String answeredString = chosenAnswers.toString();
                            AppLogger.debug(className, "sortedCorrectAnswers *==" + sortedCorrectAnswers);
                            AppLogger.debug(className, "answeredString *==" + answeredString);
                            // Compares JSON text; e.g. correct ["3","1"] sorts to ["1","3"], and
                            // the chosen list ["1","3"] prints the same, so the answer counts as
                            // correct.
                            if (sortedCorrectAnswers.equals(answeredString)) {
                                isCorrectAnswer = true;
                                AppLogger.debug(className, "correct ans *==");
                            } else {
                                isCorrectAnswer = false;
                            }
                        }
                    }

                    // Marks come from the relation row, not the question: PositiveMarks 2 stores
                    // 2.0, and NegativeMarks 0.5 on a wrong answer stores -0.5.
                    if (isCorrectAnswer) {
                        double posmarks = questions.get(currentQuestion - 1).getDouble("PositiveMarks");
                        jsonObject.put("ObtainedMarks", posmarks);
                    } else {
                        double negmarks = questions.get(currentQuestion - 1).getDouble("NegativeMarks");
                        jsonObject.put("ObtainedMarks", -negmarks);
                    }
                }
                // Replaces any earlier entry for this question, so changing an answer never adds a
                // second score.
                answers.put(currentQuestion - 1, jsonObject);

                AppLogger.debug(className, "addAnswer jsonObject *==" + jsonObject);
                questionList.smoothScrollToPosition(currentQuestion - 1);
                // Untouched becomes answered; bookmarked-only becomes answered-and-bookmarked; a
                // state already answered stays as it is.
                if (questionStates[currentQuestion - 1] == 0) {
                    questionStates[currentQuestion - 1] = R.drawable.ic_checkbox_green_bkg;
                } else {
                    if (questionStates[currentQuestion - 1] == R.drawable.ic_bookmark_circle_bkg) {
                        questionStates[currentQuestion - 1] = R.drawable.ic_bookmark_review;
                    }
                }
                questionAdapter.notifyItemChanged(currentQuestion - 1);
            } else {
                // No answers array means no question list was loaded, so there is nothing to
                // clear.
                if (answers == null) {
                    return;
                }
                // Clearing writes null so submitResult and getCurrentAnswer treat the question as
                // unanswered.
                answers.put(currentQuestion - 1, (Object) null);
                questionList.smoothScrollToPosition(currentQuestion - 1);
                // Unanswering keeps a bookmark: answered-and-bookmarked drops back to
                // bookmarked-only, anything else to untouched.
                if (questionStates[currentQuestion - 1] == R.drawable.ic_bookmark_review) {
                    questionStates[currentQuestion - 1] = R.drawable.ic_bookmark_circle_bkg;
                } else {
                    questionStates[currentQuestion - 1] = 0;
                }
                questionAdapter.notifyItemChanged(currentQuestion - 1);
            }
        } catch (Exception e) {
            AppLogger.error(className, "addAnswer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves a `test_ReporterQuestion` record with the user's remark against the question currently
     * on screen, in the background.
     */
    public void reportInvalidQuestion(String remark) {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseObject parseObject = new ParseObject("test_ReporterQuestion");
                parseObject.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                parseObject.put("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                // Points at the question itself by objectId, not at the relation row.
                parseObject.put("TestQuestionsPtr", ParseObject.createWithoutData("test_TestQuestions", questions.get(currentQuestion - 1).getParseObject("TestQuestionsPtr").getObjectId()));
                parseObject.put("Comment", remark);
                parseObject.put("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                AppLogger.debug(className, "I/P addInvalidQues parseObject *==" + new Gson().toJson(parseObject));
                loader.show();
                parseObject.saveInBackground(new InvalidQuestionSaveCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Dismisses the loader here because an exception after `loader.show()` would leave it
            // open.
            loader.dismiss();
            AppLogger.error(className, "addInvalidQues e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown when the time is over: a non-cancelable message whose only button passes the attempted
     * and marked counts to `TestExitDialogListener`.
     */
    final void showConfirmSubmitDialog() {
        try {
            String submitMessage = getString(R.string.msg_test_time_completed);
            int attemptedCount = 0;
            int markedCount = 0;
            loader.show();
            // Bookmarked states count as marked even when answered; only the plain green state
            // counts as attempted, so each question adds to at most one count.
            if (questionStates.length > 0) {
                for (int i = 0; i < questionStates.length; i++) {
                    if (questionStates[i] == R.drawable.ic_bookmark_circle_bkg || questionStates[i] == R.drawable.ic_bookmark_review) {
                        markedCount++;
                    } else if (questionStates[i] == R.drawable.ic_checkbox_green_bkg) {
                        attemptedCount++;
                    }
                }
            }
            loader.dismiss();
            DialogInterface.OnClickListener okListener = new TestExitDialogListener(this, attemptedCount, markedCount);
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setMessage(submitMessage);
            alert.setPositiveButton(getString(R.string.lbl_ok), okListener);
            // Not cancelable, so the user can't leave the dialog without pressing OK.
            alert.setCancelable(false);
            alert.show();

        } catch (Exception e) {
            loader.dismiss();
            AppLogger.error(className, " btnConfirmAndSubmit catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shown from the last question while time remains: counts states the same way as
     * showConfirmSubmitDialog, and then opens the submit popup with remaining time and counts.
     */
    private void showSubmitDialog() {
        try {
            // Local variables for marking the answered and bookmarked
            int attemptedCount = 0;
            int markedCount = 0;
            loader.show();
            if (questionStates.length > 0) {
                for (int i = 0; i < questionStates.length; i++) {
                    // counting bookmark
                    if (questionStates[i] == R.drawable.ic_bookmark_circle_bkg || questionStates[i] == R.drawable.ic_bookmark_review) {
                        markedCount++;
                    }
                    // counting the answered
                    else if (questionStates[i] == R.drawable.ic_checkbox_green_bkg) {
                        attemptedCount++;
                    }
                }
            }
            loader.dismiss();
            // Checks if answer is not available
            if (attemptedCount == 0 && markedCount == 0) {
                // With nothing answered and nothing bookmarked the popup is refused and only a
                // toast is shown.
                Toast.makeText(context, context.getString(R.string.msg_plz_answer), Toast.LENGTH_SHORT).show();
                return;
            }
            // test submission option will be open
            final Dialog dialog = new Dialog(context);
            // Content is set before show and views are looked up after, from the dialog's own
            // layout.
            dialog.setContentView(R.layout.popup_submit_test);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // Variables for elements within dialog
            ImageView ivClose = (ImageView) dialog.findViewById(R.id.ivClose);
            TextView tvRemainTime = (TextView) dialog.findViewById(R.id.tvRemainTime);
            TextView tvAnswered = (TextView) dialog.findViewById(R.id.tvAnswered);
            TextView tvTotalQuestions = (TextView) dialog.findViewById(R.id.tvTotalQuestions);
            TextView tvMarkedForReview = (TextView) dialog.findViewById(R.id.tvMarkedForReview);
            Button btnConfirmAndSubmit = (Button) dialog.findViewById(R.id.btnConfirmAndSubmit);

            // views result
            tvRemainTime.setText(remainingTime);
            // Total is the size of the loaded question list, not the NoOfQuestions field read in
            // onCreate.
            tvAnswered.setText(String.valueOf(attemptedCount));
            tvTotalQuestions.setText(String.valueOf(questions.size()));
            tvMarkedForReview.setText(String.valueOf(markedCount));
            // this if for cancelling the popup
            ivClose.setOnClickListener(new DismissClickListener(this, dialog));
            // Confirming is handled by `TestSubmitDialogListener`, which receives the dialog so it
            // can close it.
            btnConfirmAndSubmit.setOnClickListener(new TestSubmitDialogListener(this, dialog));
        } catch (Exception e) {
            loader.dismiss();
            AppLogger.error(className, " btnConfirmAndSubmit catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(className, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // On request code 103 with RESULT_OK this screen forwards OK to its own caller and
            // closes; other results are only logged.
            if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            AppLogger.error(className, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the report popup, dismissing any still-showing earlier one first so two never stack.
     */
    final void showInvalidQuestionDialog() {
        try {
            if (invalidDialog != null && invalidDialog.isShowing()) {
                invalidDialog.dismiss();
            }
            invalidDialog = new Dialog(context);
            invalidDialog.setContentView(R.layout.popup_invalid_question);
            invalidDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            invalidDialog.show();

            // The comment box is kept in a field rather than a local so it stays reachable after
            // this method returns, and it is cleared each time the popup opens.
            commentEdit = (EditText) invalidDialog.findViewById(R.id.edtComment);
            commentEdit.setText("");
            Button submitCommentButton = (Button) invalidDialog.findViewById(R.id.btnSubmit);
            submitCommentButton.setOnClickListener(new PopupCommentClickListener(this));
        } catch (Exception e) {
            AppLogger.error(className, " invalidQuesDialog catch e *== " + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is created only in startExamTimer, so it may still be null here.
        if (examTimer != null) {
            examTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never leaves the test; the user gets a reminder to
        // submit instead.
        try {
            // Giving a warning in exit
            Toast.makeText(this, getString(R.string.msg_plz_submit_test_first), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            AppLogger.error(className, "onBackPressed e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Cycles the bookmark on the current question while keeping its answered flag:
     * answered↔answered-and-bookmarked, untouched↔bookmarked-only.
     */
    public void toggleBookmark() {
        try {
            questionList.smoothScrollToPosition(currentQuestion - 1);
            if (questionStates[currentQuestion - 1] == R.drawable.ic_checkbox_green_bkg) {
                questionStates[currentQuestion - 1] = R.drawable.ic_bookmark_review;
            } else if (questionStates[currentQuestion - 1] == 0) {
                questionStates[currentQuestion - 1] = R.drawable.ic_bookmark_circle_bkg;
            } else if (questionStates[currentQuestion - 1] == R.drawable.ic_bookmark_circle_bkg) {
                questionStates[currentQuestion - 1] = 0;
            } else if (questionStates[currentQuestion - 1] == R.drawable.ic_bookmark_review) {
                questionStates[currentQuestion - 1] = R.drawable.ic_checkbox_green_bkg;
            }
            questionAdapter.notifyItemChanged(currentQuestion - 1);
        } catch (Exception e) {
            AppLogger.error(className, "bookMarkQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void startExamTimer() {
        try {
            // Minutes become milliseconds, e.g. 30 gives 1,800,000 ms; 1000 is passed as the
            // second argument.
            examTimer = new ExamCountDownTimer(this, TimeUnit.MINUTES.toMillis(durationMinutes), 1000);
            examTimer.start();
        } catch (Exception e) {
            AppLogger.error(className, "examPendingTime e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns the stored entry for the current question, or null when `answers` is missing or the
     * slot is null or not an object, since optJSONObject doesn't throw.
     */
    public JSONObject getCurrentAnswer() {
        JSONObject currentAnswer = null;
        try {
            if (answers != null) {
                currentAnswer = answers.optJSONObject(currentQuestion - 1);
            }
        } catch (Exception e) {
            AppLogger.debug(className, "getCurrentAnswered e *==" + e);
        }
        return currentAnswer;
    }

    public int getCommonParaIndex() {
        int commonParaIndex = 0;
        try {
            if (commonParaIndexes != null) {
                // getInt throws on a missing or non-numeric slot; the catch then returns the
                // default 0 after an error toast.
                commonParaIndex = commonParaIndexes.getInt(currentQuestion - 1);
            }
        } catch (Exception e) {
            AppLogger.error(className, "getcomnParaIndx e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
        return commonParaIndex;
    }

    /**
     * Moves forward one question, or on the last one opens the submit popup; when the time text is
     * "00:00:00" only a time-over toast is shown, and an empty time text does nothing.
     */
    public void nextQuestion() {
        try {
            if (currentQuestion == questions.size()) {
                if (remainingTime != null && !remainingTime.isEmpty()) {
                    if (remainingTime.equals("00:00:00")) {
                        Toast.makeText(context, context.getString(R.string.msg_test_time_completed), Toast.LENGTH_SHORT).show();
                    } else {
                        showSubmitDialog();
                    }
                }
            } else {
                // The 1-based `currentQuestion` is already the 0-based index of the next row; e.g.
                // on question 3 it shows index 3, and showQuestion sets `currentQuestion` to 4.
                showQuestion(questions.get(currentQuestion), currentQuestion);
            }
        } catch (Exception e) {
            AppLogger.error(className, "nextQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void previousQuestion() {
        try {
            if (currentQuestion > 1) {
                // On question 3 this shows index 1 and showQuestion sets `currentQuestion` to 2.
                showQuestion(questions.get(currentQuestion - 2), currentQuestion - 2);
            }
        } catch (Exception e) {
            AppLogger.error(className, "previousQuestion e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears an answered question by keeping its entry and replacing SubmittedAnswer with an empty
     * array, unlike addAnswer's clear path, which nulls the slot; then resets the state the same
     * way.
     */
    public void removeAnswer() {
        try {
            if (answers != null && !answers.isNull(currentQuestion - 1)) {
                JSONObject answeredObj = answers.optJSONObject(currentQuestion - 1);
                answeredObj.put("SubmittedAnswer", new JSONArray());
                answers.put(currentQuestion - 1, answeredObj);
                questionList.smoothScrollToPosition(currentQuestion - 1);
                if (questionStates[currentQuestion - 1] == R.drawable.ic_bookmark_review) {
                    questionStates[currentQuestion - 1] = R.drawable.ic_bookmark_circle_bkg;
                } else {
                    questionStates[currentQuestion - 1] = 0;
                }
                questionAdapter.notifyItemChanged(currentQuestion - 1);
            }
        } catch (Exception e) {
            AppLogger.error(className, "removeAnswer e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void updateAnsweredStatus() {
        try {
            // Text uses the current position, so on question 4 of 20 it reads "4 of 20 Answered".
            String status = (currentQuestion) + " of " + questions.size() + " Answered";
            statusView.setText(status);
        } catch (Exception e) {
            AppLogger.error(className, "setCurrentQuesStatus e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Header reads "Question N" using the 1-based position.
     */
    public void updateQuestionNo() {
        try {
            String status = "Question " + (currentQuestion);
            questionNoView.setText(status);
        } catch (Exception e) {
            AppLogger.error(className, "setCurrentQuesStatus e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows the result of a practice-mode test. onCreate reads a test record and a JSON array of
 * submitted answers from the launching intent, then adds up each answer's ObtainedMarks and fills
 * in the score, total and percentage views. bindViews has to run before anything else, because
 * onCreate sets texts and listeners right after it. Any exception in onCreate is logged and shown
 * as a short error toast, and the views that were not yet filled keep their layout defaults.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;

import org.json.JSONObject;
import org.json.JSONArray;

public class ScoreCardPractModeAct extends BaseActivity {

    private static final String TAG = ScoreCardPractModeAct.class.getName();
    Context context;
    ImageView backArrow;
    TextView courseTitleView;
    TextView percentageView;
    TextView totalMarksView;
    TextView scoredView;
    TextView dashboardButton;
    TextView resultDescView;
    TextView testNameView;
    ProgressHelper progressHelper;
    NetworkUtils deviceHelper;
    /**
     * The test record comes from the "testInfoObj" parcelable extra. It supplies TotalMarks and
     * the optional CourseTitle, TestTitle and TestDesc texts.
     */
    ParseObject testInfo = null;
    /**
     * Parsed from the "submittedAnswers" string extra. Each element is expected to be a JSON
     * object that may carry ObtainedMarks.
     */
    public JSONArray submittedAnswers = null;

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finishing, so the calling activity receives a result instead of
        // the default cancel.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_score_card_pract_mode);
            bindViews();
            context = this;
            deviceHelper = new NetworkUtils(this);
            progressHelper = new ProgressHelper();
            progressHelper.init(this);
            backArrow.setOnClickListener(new ScoreCardBackClickListener(this));
            Bundle extras = getIntent().getExtras();
            // If the intent carries no extras, extras is null and the exception is caught below,
            // so every view stays at its layout default.
            testInfo = extras.getParcelable("testInfoObj");
            // The JSONArray constructor throws on a null or malformed string, and the catch then
            // skips the score and the percentage.
            submittedAnswers = new JSONArray(extras.getString("submittedAnswers"));

            // Concatenating with "" turns the int into text. Passing a bare int to setText would
            // treat it as a string resource id.
            totalMarksView.setText("" + testInfo.getInt("TotalMarks"));
            AppLogger.debug(TAG, "submittedAnswers *==" + submittedAnswers);
            dashboardButton.setOnClickListener(new ScoreCardBackButtonListener(this));

            // Each optional text is copied only when its key is present, its data is available and
            // the value is non-empty. Otherwise the layout text stays.
            if (testInfo.has("CourseTitle")) {
                if (testInfo.isDataAvailable("CourseTitle")) {
                    String title = testInfo.getString("CourseTitle");
                    if (null != title && !title.isEmpty()) {
                        courseTitleView.setText(title);
                    }
                }
            }
            if (testInfo.has("TestTitle")) {
                if (testInfo.isDataAvailable("TestTitle")) {
                    String testTitle = testInfo.getString("TestTitle");
                    if (null != testTitle && !testTitle.isEmpty()) {
                        testNameView.setText(testTitle);
                    }
                }
            }
            if (testInfo.has("TestDesc")) {
                if (testInfo.isDataAvailable("TestDesc")) {
                    String testDesc = testInfo.getString("TestDesc");
                    if (null != testDesc && !testDesc.isEmpty()) {
                        resultDescView.setText(testDesc);
                    }
                }
            }
            // Sums ObtainedMarks over all answers, skipping null entries, non-object entries, and
            // entries whose ObtainedMarks is missing or JSON null. For example,
            // [{"ObtainedMarks":2}, null, {"ObtainedMarks":1.5}, {}] gives 3.5.
            double scored = 0;
            if (null != submittedAnswers) {
                if (submittedAnswers.length() > 0) {
                    for (int i = 0; i < submittedAnswers.length(); i++) {
                        if (!submittedAnswers.isNull(i)) {
                            JSONObject answer = submittedAnswers.optJSONObject(i);
                            if (null != answer) {
                                if (answer.has("ObtainedMarks")) {
                                    if (!answer.isNull("ObtainedMarks")) {
                                        // getDouble also accepts numeric strings. A non-numeric
                                        // value throws, which ends the rest of onCreate in the
                                        // catch.
                                        scored = scored + answer.getDouble("ObtainedMarks");
                                    }
                                }
                            }
                        }
                    }
                }
            }
            scoredView.setText(String.valueOf(scored));
            // percentage

            double percentage = (scored / testInfo.getInt("TotalMarks")) * 100;
            // The division is floating point because scored is a double: 3.5 out of 10 gives 35.0,
            // shown as "35.00%". A TotalMarks of 0 gives Infinity or NaN. The format uses the
            // default locale, so the decimal separator may be a comma.
            String result = String.format("%.2f", percentage) + "%";
            percentageView.setText(result);
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Looks up every view that onCreate uses. A missing id yields null, which shows up later as an
     * exception inside onCreate's own catch.
     */
    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            courseTitleView = findViewById(R.id.tvTitle);
            percentageView = findViewById(R.id.tvPercentage);
            totalMarksView = findViewById(R.id.tvTotalMarks);
            scoredView = findViewById(R.id.tvYourScored);
            dashboardButton = findViewById(R.id.tvGoToDashboard);
            resultDescView = findViewById(R.id.tvResultDesc);
            testNameView = findViewById(R.id.tvTestName);
        } catch (Exception e) {
            AppLogger.error(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

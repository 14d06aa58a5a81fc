/*
 * Lets the user start a test in evaluation or practice mode. onCreate binds the views, reads the
 * test record from the intent, and shows the mode cards and rows that match its EvalutionMode and
 * PracticeMode flags. When exactly one flag is true, it opens TestSummaryAct at once with request
 * code 103. onActivityResult then copies that screen's OK or cancelled result to this screen's own
 * caller and finishes. The screen therefore stays open when both flags are set or neither is.
 */
package com.gallerex.elearning.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.parse.ParseObject;

public class ExamModeAct extends BaseActivity {
    static final String TAG = ExamModeAct.class.getName();

    /**
     * Test record from the launching intent; its flags decide which modes appear, and it is
     * forwarded unchanged to TestSummaryAct.
     */
    ParseObject testInfo = null;

    ImageView backArrow;
    TextView titleView;
    Button nextButton;

    LinearLayout evaluationModeLayout;
    LinearLayout practiceModeLayout;

    CardView evaluationModeCard;
    CardView practiceModeCard;

    Context context;
    NetworkUtils networkUtils = null;

    public long lastClickTime = 0;

    /**
     * Localised label of the chosen mode, sent as the ExamMode extra; it stays empty until a mode
     * flag is read as true.
     */
    String modeLabel = "";
    /**
     * Both default to false, so a record without a field counts as that mode being off.
     */
    boolean evaluationMode = false;
    boolean practiceMode = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Code 103 is the summary screen started in onCreate. OK and cancelled are handed back
            // to the caller and this screen closes; any other result code leaves it open.
            if (requestCode == 103) {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    setResult(Activity.RESULT_CANCELED);
                } else {
                    return;
                }
                finish();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_exam_mode);

            // Views must be bound before any listener is attached below, since the listeners are
            // set on these fields.
            bindViews();

            context = this;
            networkUtils = new NetworkUtils(this);

            backArrow.setOnClickListener(new ExamModeCloseListener(this));

            // A record missing from the extras leaves testInfo null and leads to the error toast;
            // a missing extras bundle throws and lands in the catch.
            testInfo = getIntent().getExtras().getParcelable("testInfoObj");

            if (testInfo != null) {

                // The field must both exist and have its data fetched; otherwise evaluationMode
                // keeps its false default.
                if (testInfo.has("EvalutionMode") && testInfo.isDataAvailable("EvalutionMode")) {
                    evaluationMode = testInfo.getBoolean("EvalutionMode");
                    if (evaluationMode) {
                        modeLabel = getString(R.string.str_eval_mode);

                        evaluationModeCard.setVisibility(View.VISIBLE);
                        practiceModeCard.setVisibility(View.GONE);
                        evaluationModeLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (testInfo.has("PracticeMode") && testInfo.isDataAvailable("PracticeMode")) {
                    practiceMode = testInfo.getBoolean("PracticeMode");
                    if (practiceMode) {
                        // Evaluation mode takes the card when both are on. For example, with both
                        // true the evaluation card stays shown, the practice card is hidden, both
                        // rows are visible, and the label stays the evaluation one.
                        if (!evaluationMode) {
                            modeLabel = getString(R.string.str_pract_mode);
                            evaluationModeCard.setVisibility(View.GONE);
                            practiceModeCard.setVisibility(View.VISIBLE);
                        }
                        practiceModeLayout.setVisibility(View.VISIBLE);
                    }
                }

                titleView.setText(testInfo.getString("TestTitle"));

                evaluationModeLayout.setOnClickListener(new EvaluationModeClickListener(this));

                practiceModeLayout.setOnClickListener(new PracticeModeClickListener(this));

                nextButton.setOnClickListener(new ExamModeNextListener(this));

                // With exactly one mode on, the choice is skipped and the summary opens straight
                // away with that mode's label. With both on, nothing is launched and the user
                // picks through the row listeners and the next button.
                if (evaluationMode && !practiceMode) {
                    modeLabel = getString(R.string.str_eval_mode);
                    Intent intent = new Intent(context, TestSummaryAct.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable("testInfoObj", testInfo);
                    extras.putString("ExamMode", modeLabel);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 103);
                } else if (!evaluationMode && practiceMode) {
                    modeLabel = getString(R.string.str_pract_mode);
                    Intent intent = new Intent(context, TestSummaryAct.class);
                    Bundle extras = new Bundle();
                    extras.putParcelable("testInfoObj", testInfo);
                    extras.putString("ExamMode", modeLabel);
                    intent.putExtras(extras);
                    startActivityForResult(intent, 103);
                }
            } else {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Looks up the header, next button, and both mode rows and cards. Any failure is logged and a
     * toast is shown, so later steps may then see null views and fall into onCreate's catch.
     */
    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            nextButton = findViewById(R.id.btnNext);
            evaluationModeLayout = findViewById(R.id.llEvaluationMode);
            practiceModeLayout = findViewById(R.id.llPracticeMode);
            evaluationModeCard = findViewById(R.id.cvEvaluationMode);
            practiceModeCard = findViewById(R.id.cvPracticeMode);
        } catch (Exception e) {
            AppLogger.error(TAG, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

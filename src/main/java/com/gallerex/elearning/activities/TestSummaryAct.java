/*
 * Shows a test's summary before it starts: title, number of questions, time, total marks, and a
 * two-column grid of its sections built from a JSON array. onCreate reads the test object and the
 * ExamMode string from the extras. When the test object is present, it attaches
 * StartTestClickListener to the start button and TermsToggleClickListener to the terms card. A
 * return with request code 103 and RESULT_OK is passed back with RESULT_OK and this screen closes.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.SectionsAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.parse.ParseObject;

public class TestSummaryAct extends BaseActivity {
    static final String TAG = TestSummaryAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    Button startTestButton = null;
    TextView questionCountView = null;
    TextView timeView = null;
    TextView marksView = null;
    CardView termsCard = null;
    ImageView termsIcon = null;
    RecyclerView sectionsList = null;
    Context context = null;
    NetworkUtils networkUtil = null;
    ParseObject testInfo = null;
    String examMode = "";
    public long timestamp = 0;
    /**
     * Starts as true, and no method in this class changes it; the listeners given this activity
     * can reach it because it is package-private.
     */
    boolean termsAccepted = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Only request 103 with RESULT_OK closes the screen; every other result keeps it open.
            if (requestCode == 103) {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "onActivityResult e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_test_summary);

            bindViews();

            context = this;
            networkUtil = new NetworkUtils(this);
            // The span count of 2 lays the sections out two per row.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            sectionsList.setLayoutManager(layoutManager);
            backArrow.setOnClickListener(new CloseClickListener2(this));
            Bundle extras = getIntent().getExtras();
            testInfo = extras.getParcelable("testInfoObj");
            // examMode is stored for other code to read; onCreate itself does not use it.
            examMode = extras.getString("ExamMode");

            if (testInfo != null) {
                titleView.setText(testInfo.getString("TestTitle"));
                // The int is turned into a String first because TextView.setText(int) would treat
                // a bare int as a string resource id.
                questionCountView.setText("" + testInfo.getInt("NoOfQuestions"));
                if (testInfo.has("Sections") && testInfo.isDataAvailable("Sections")) {
                    org.json.JSONArray sectionsJson = testInfo.getJSONArray("Sections");
                    // A missing or empty Sections array sets no adapter, so the grid stays empty
                    // while the other fields are still shown.
                    if (sectionsJson != null && sectionsJson.length()>0) {
                        SectionsAdapter sectionsAdapter = new SectionsAdapter(context, sectionsJson);
                        sectionsList.setAdapter(sectionsAdapter);
                    }
                }
                timeView.setText("" + testInfo.getInt("Time"));
                marksView.setText("" + testInfo.getInt("TotalMarks"));
                // Both listeners are attached only when the test object exists, so without one the
                // test cannot be started from here.
                startTestButton.setOnClickListener(new StartTestClickListener(this));
                termsCard.setOnClickListener(new TermsToggleClickListener(this));
            } else {
                Toast.makeText(TestSummaryAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(TestSummaryAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must be called after setContentView so that the lookups find the views of act_test_summary.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            startTestButton = (Button) findViewById(R.id.btnStartTest);
            questionCountView = (TextView) findViewById(R.id.tvNoOfQuestions);
            timeView = (TextView) findViewById(R.id.tvTime);
            marksView = (TextView) findViewById(R.id.tvTotalMarks);
            termsCard = (CardView) findViewById(R.id.cvTandC);
            termsIcon = (ImageView) findViewById(R.id.ivTandC);
            sectionsList = (RecyclerView) findViewById(R.id.rvSections);
        } catch (Exception ex) {
            AppLogger.error(TAG, "viewBind e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}

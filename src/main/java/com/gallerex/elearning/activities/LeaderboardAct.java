/*
 * Shows the score card for one test. onCreate binds the views, sets up the network, preference and
 * progress helpers and a vertical list, reads the test object from the "testInfoObj" parcelable
 * extra, and then calls loadTestResults. When the device is online, that method asks the Parse
 * server for this app's test_TestResult rows that point at that test. The rows come newest first,
 * with the test pointer expanded, and are handed to TestResultsCallback. The back key always
 * finishes the screen with RESULT_OK.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.TestResultsAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class LeaderboardAct extends BaseActivity {
    static final String logTag = LeaderboardAct.class.getName();
    Context context;
    NetworkUtils networkHelper;
    PreferenceStore prefStore;
    ParseObject testInfo = null;
    TestResultsAdapter resultAdapter;
    ProgressHelper progressHelper;
    ParseObject customerResult = null;
    int customerRank = 0;
    ImageView backArrow;
    RecyclerView resultsList;
    TextView titleText, positionText, percentText, viewResultText, seeMoreText;
    ImageView prizeImage;
    CardView resultCard;
    /**
     * Needs testInfo and progressHelper to be set, so onCreate calls it last. When offline, it
     * only shows a toast and sends no query. Any exception while the query is built, such as from
     * a null testInfo, is logged and shown as a generic error toast.
     */
    private void loadTestResults() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // createWithoutData builds a pointer from the object id alone, so the test need
                // not be fetched again just to filter by it.
                query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
                query.orderByDescending("createdAt");
                // include makes the server return the full TestInfoPtr object inside each result
                // instead of a bare pointer.
                query.include("TestInfoPtr");
                AppLogger.debug(logTag, "I/P getTestResults *==" + testInfo.getObjectId());
                progressHelper.show();
                // findInBackground returns at once. It later passes the result list or the error
                // to TestResultsCallback, which is given this activity.
                query.findInBackground(new TestResultsCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "getTestResults e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set before finish so the calling screen receives it in its
        // onActivityResult.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_leaderboard);
            // The views must be bound here, because titleText, backArrow and resultsList are used
            // a few lines below.
            bindViews();
            context = this;
            networkHelper = new NetworkUtils(this);
            prefStore = new PreferenceStore(context);
            progressHelper = new ProgressHelper();
            progressHelper.init(this);
            titleText.setText(R.string.lbl_score_card);
            backArrow.setOnClickListener(new LeaderboardBackListener(this));
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            resultsList.setLayoutManager(linearLayoutManager);
            Bundle extras = getIntent().getExtras();
            // The test must be read before loadTestResults runs, since that method uses its object
            // id for both the filter and the log line.
            testInfo = extras.getParcelable("testInfoObj");
            loadTestResults();

        } catch (Exception e) {
            AppLogger.error(logTag, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    public void bindViews() {
        try {
            backArrow = findViewById(R.id.ivBackArrow);
            titleText = findViewById(R.id.tvTitle);
            prizeImage = findViewById(R.id.ivStudPrize);
            positionText = findViewById(R.id.tvStudPosition);
            viewResultText = findViewById(R.id.tvViewResult);
            seeMoreText = findViewById(R.id.tvSeeMore);
            resultsList = findViewById(R.id.rvTestResults);
            resultCard = findViewById(R.id.cvTestResult);
            percentText = findViewById(R.id.tvStudPercent);

        } catch (Exception e) {
            AppLogger.error(logTag, "viewBind e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lists live sessions that are upcoming or started within the last hour. onCreate reads the
 * optional SubjectName, courseId and SubjectId extras, titles the screen with the subject name or
 * a default label, sets up a vertical list and calls loadSessions. When online, that method
 * queries elearning_Videos for this app's Session and Interactive entries, earliest start first,
 * with course and subject pointers included. It shows the progress helper and passes the result to
 * LiveSessionsFindCallback. onActivityResult closes this screen with RESULT_OK when a screen
 * started with request code 100 returns RESULT_OK.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class LiveSessionsVListAct extends BaseActivity {
    static final String logTag = LiveSessionsVListAct.class.getName();

    Context context;
    ImageView backArrow;
    RecyclerView sessionsList;
    TextView titleText;
    NetworkUtils networkHelper;
    /**
     * These three start as empty strings, so the logging and the title check below still have a
     * value when extras are missing. An extra that is present but holds null still replaces the
     * default with null.
     */
    String subjectName = "";
    String subjectId = "";
    String courseId = "";
    ProgressHelper progressHelper;

    private void loadSessions() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // whereContainedIn matches rows whose Type equals either of the two listed values.
                query.whereContainedIn("Type", Arrays.asList("Session", "Interactive"));

                // include sessions that started up to an hour ago
                Calendar myCal = Calendar.getInstance();
                Date now = new Date();
                myCal.setTime(now);
                // Calendar.add carries across day boundaries, so at 00:20 the lower bound becomes
                // 23:20 of the previous day. At 10:30 the bound is 9:30, so a session that began
                // at 9:45 still appears.
                myCal.add(Calendar.HOUR, -1);
                query.whereGreaterThanOrEqualTo("StartDateTime", myCal.getTime());
                query.include("CoursePtr");
                query.include("SubjectsPtr");
                // Ascending start time puts the earliest session, which may already be running, at
                // the top.
                query.orderByAscending("StartDateTime");
                AppLogger.debug(logTag, "I/P getAllFreeSessions =*==");
                progressHelper.show();
                // findInBackground returns at once and passes the rows or the error to
                // LiveSessionsFindCallback later.
                query.findInBackground(new LiveSessionsFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "getAllFreeSessions e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(logTag, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Any other request code, or a cancelled result, leaves this list open.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // Hands the success on to whichever screen started this list, then closes the
                // list.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (Exception e) {
            AppLogger.error(logTag, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_live_sessions_list);
            backArrow = findViewById(R.id.ivBackArrow);
            titleText = findViewById(R.id.tvTitle);
            progressHelper = new ProgressHelper();
            progressHelper.init(this);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("SubjectName")) {
                    subjectName = extras.getString("SubjectName");
                }
                if (extras.containsKey("courseId")) {
                    courseId = extras.getString("courseId");
                }
                if (extras.containsKey("SubjectId")) {
                    subjectId = extras.getString("SubjectId");
                }
            }
            AppLogger.debug(logTag, " subjectName *==" + subjectName);
            AppLogger.debug(logTag, " courseId *==" + courseId);
            AppLogger.debug(logTag, " subjectId *==" + subjectId);

            backArrow.setOnClickListener(new LiveSessionsCloseListener(this));
            sessionsList = (RecyclerView) findViewById(R.id.rvSessions);
            // context must be set before loadSessions, which uses it for the network check and its
            // toasts.
            context = this;
            networkHelper = new NetworkUtils(this);
            // The null check covers a SubjectName extra that is present but null. An empty name
            // also falls back to the default label.
            if (subjectName != null && !subjectName.isEmpty()) {
                titleText.setText(subjectName);
            } else {
                titleText.setText(getString(R.string.lbl_live_sessions));
            }
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            sessionsList.setLayoutManager(linearLayoutManager);
            loadSessions();

        } catch (Exception e) {
            AppLogger.error(logTag, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }


    }
}

/*
 * Next button handler on the instructions screen: it opens the exam screen with the activity's
 * test info as a parcelable extra and asks for a result with request code 103.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class TestInstructionsNextListener implements View.OnClickListener {
    final TestInstructionsAct activity;

    TestInstructionsNextListener(TestInstructionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // Taps within 1000 ms of the last accepted tap are ignored; for example, taps at 5000
            // and 5400 ms open only one exam screen, since the timestamp is kept on the activity.
            if (SystemClock.elapsedRealtime() - activity.timestamp < 1_000L){
                return;
            }
            activity.timestamp = SystemClock.elapsedRealtime();


            Intent intent = new Intent(activity.context, ExamModeAct.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("testInfoObj", activity.testInfo);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 103);
        } catch (Exception ex) {
            AppLogger.info(TestInstructionsAct.TAG, "btnNext click catch e *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

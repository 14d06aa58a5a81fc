/*
 * Receives the outcome of the background query that TestInfoAdapter.checkTestAlreadyGiven runs for
 * the current customer and test. It closes the progress indicator that method showed, then either
 * refuses with a toast when a result row exists or opens TestDetailsAct for a result, with the
 * test object attached.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.activities.TestDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestAlreadyGivenCallback implements FindCallback<ParseObject> {
    final TestInfoAdapter adapter;
    final ParseObject testInfo;

    TestAlreadyGivenCallback(TestInfoAdapter adapter, ParseObject testInfo) {
        this.adapter = adapter;
        this.testInfo = testInfo;
    }

    public void done(List<ParseObject> list, ParseException e) {
        try {
            // Dismissed before any branch so the spinner closes on success, on error and on an
            // empty list alike; this depends on checkTestAlreadyGiven having set progressHelper
            // before the query.
            adapter.progressHelper.dismiss();
            AppLogger.debug(TestInfoAdapter.TAG, "O/P isTestAlreadyGiven e *==" + e);

            if (e == null) {
                // Even one matching result row counts as already taken; only an empty list lets
                // the test start.
                if (list.size() > 0) {
                    AppLogger.debug(TestInfoAdapter.TAG, "Test already given*==");
                    Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_test_already_given), Toast.LENGTH_SHORT).show();
                } else {
                    AppLogger.debug(TestInfoAdapter.TAG, "Test not given*==");
                    // The ParseObject travels as a Parcelable under testInfoObj with request code
                    // 103, and the context must be an Activity for the cast below.
                    Intent i = new Intent(adapter.context, TestDetailsAct.class);
                    Bundle b= new Bundle();
                    b.putParcelable("testInfoObj", testInfo);
                    i.putExtras(b);
                    ((Activity)adapter.context).startActivityForResult(i, 103);
                }
            } else {
                AppLogger.debug(TestInfoAdapter.TAG, "isTestAlreadyGiven e *== " + e);
                Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e1) {
            AppLogger.debug(TestInfoAdapter.TAG, "isTestAlreadyGiven catch exc *== " + e1);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


}

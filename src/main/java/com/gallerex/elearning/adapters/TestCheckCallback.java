/*
 * Handles the result of TestListAdapter's query for existing test results by the current customer.
 * It closes the adapter's loader, then shows an "already given" toast if any row came back.
 * Otherwise it opens TestDetailsAct for the test. Query errors and exceptions end in a generic
 * error toast.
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

class TestCheckCallback implements FindCallback<ParseObject> {

    final TestListAdapter adapter;
	final ParseObject testInfo;

    TestCheckCallback(TestListAdapter adapter, ParseObject testInfo) {
        this.adapter = adapter;
		this.testInfo = testInfo;
    }

    public void done(List<ParseObject> results, ParseException e) {
        try{
            // The adapter creates loader in checkTestGiven before starting the query, so it is set
            // whenever this runs.
            adapter.loader.dismiss();
             AppLogger.debug(TestListAdapter.tag, "O/P isTestAlreadyGiven e *=="+e);
            if (e == null) {
                Toast toast;
                // Any existing result row blocks a retake, whatever its contents.
                if (results.size() > 0) {
                     AppLogger.debug(TestListAdapter.tag, "Test already given*==");
                    toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_test_already_given), Toast.LENGTH_SHORT);
                } else {
                     AppLogger.debug(TestListAdapter.tag, "Test not given*==");
                    Intent intent = new Intent(adapter.context, TestDetailsAct.class);
                    Bundle bundle = new Bundle();
					// The ParseObject is passed as a Parcelable under "testInfoObj".
					// TestDetailsAct has to read it with that key.
					bundle.putParcelable("testInfoObj", testInfo);
					intent.putExtras(bundle);
					((Activity) adapter.context).startActivityForResult(intent, 103);
					// The return is required because toast is never assigned on this branch, so
					// the toast.show() below may only run after the "already given" branch.
					return;
				}
                toast.show();
            } else {
                 AppLogger.debug(TestListAdapter.tag, "isTestAlreadyGiven e *== " + e);
                Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
                toast.show();
            }
        }catch (Exception exc){
             AppLogger.debug(TestListAdapter.tag,"isTestAlreadyGiven catch exc *== "+exc);
            Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}

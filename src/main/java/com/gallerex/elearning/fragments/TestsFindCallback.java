/*
 * Receives the combined tests-and-folders query result for TestsListFragment and shows either the
 * list or a no-data message. It does nothing unless the fragment is still attached, so a result
 * that arrives after the fragment has left its activity is dropped.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.TestListAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestsFindCallback implements FindCallback<ParseObject> {

    final TestsListFragment fragment;

    /**
     * Kept only to hand to the adapter, which receives the course id along with the result rows.
     */
    final String courseId;

    TestsFindCallback(TestsListFragment fragment, String courseId) {
        this.fragment = fragment;
        this.courseId=courseId;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try{
            if(fragment.isAdded()) {
                // Hidden first, so the spinner goes away for data, empty and error results alike.
                fragment.progressBar.setVisibility(View.GONE);
                AppLogger.debug(TestsListFragment.TAG, "O/P getTestsList e *==" + e);
                if (e == null) {
                    AppLogger.debug(TestsListFragment.TAG, "O/P getTestsList results*==" + results);
                    if (results.size() > 0) {
                        fragment.recyclerView.setVisibility(View.VISIBLE);
                        fragment.messageView.setVisibility(View.GONE);
                        // A new adapter is built for each result, carrying the course id and the
                        // fragment's purchase flag read from its arguments.
                        TestListAdapter adapter = new TestListAdapter(results, fragment.context,courseId, fragment.isCoursePurchased);
                        fragment.recyclerView.setAdapter(adapter);
                    } else {
                        fragment.recyclerView.setVisibility(View.GONE);
                        fragment.messageView.setVisibility(View.VISIBLE);
                        fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                    }
                } else {
                    AppLogger.debug(TestsListFragment.TAG, " e *== " + e);
                    Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception ex){
            // Checked again here so that getString, which needs an attached fragment, is called
            // only while the fragment is attached.
            if(fragment.isAdded()) {
                AppLogger.debug(TestsListFragment.TAG, "getTestsList catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

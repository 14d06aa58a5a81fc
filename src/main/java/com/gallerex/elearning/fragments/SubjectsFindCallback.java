/*
 * Receives the subjects query result for SubjectsListFragment and switches the screen between a
 * list state and an empty-message state. On a non-empty result it builds the expandable adapter
 * and stores it on the fragment. It then attaches the expand, group-click and child-click
 * listeners, and each one gets this callback as its route back to the fragment.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.SubjectExpandableAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class SubjectsFindCallback implements FindCallback<ParseObject> {

    final SubjectsListFragment fragment;

    SubjectsFindCallback(SubjectsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try{
            // The progress bar is hidden first, so it goes away on success, on an empty result and
            // on error alike, before any later step can throw.
            fragment.progressBar.setVisibility(View.GONE);
            AppLogger.debug(SubjectsListFragment.TAG, "O/P getSubjects e *==" + e);
            if (e == null) {
                AppLogger.debug(SubjectsListFragment.TAG, "O/P getSubjects results*==" + results);
                if(results.size()>0) {
                    fragment.expandableListView.setVisibility(View.VISIBLE);
                    fragment.messageView.setVisibility(View.GONE);
                    // The adapter is kept on the fragment, not only set on the view, because
                    // SubjectChildClickListener reads records back through fragment.adapter.
                    fragment.adapter = new SubjectExpandableAdapter(fragment.context, results);
                    fragment.expandableListView.setAdapter(fragment.adapter);
                    fragment.expandableListView.setOnGroupExpandListener(new GroupExpandListener(this));
                    fragment.expandableListView.setOnGroupClickListener(new GroupClickListener(this));
                    fragment.expandableListView.setOnChildClickListener(new SubjectChildClickListener(this));
                }else{
                    fragment.expandableListView.setVisibility(View.GONE);
                    fragment.messageView.setVisibility(View.VISIBLE);
                    fragment.messageView.setText(fragment.getString(R.string.msg_no_data_found));
                }
            } else {
                AppLogger.debug(SubjectsListFragment.TAG, " e *== " + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            // The toast is shown only while the fragment is attached, since Fragment.getString
            // needs an attached fragment.
            if(fragment.isAdded()){
                AppLogger.debug(SubjectsListFragment.TAG, "getSubjects catch exc *== " + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

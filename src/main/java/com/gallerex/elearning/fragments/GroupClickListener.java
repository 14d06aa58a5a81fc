/*
 * Opens the video list for a subject header that has no children, and otherwise leaves the tap to
 * the list's own expand handling. The subject object comes from the adapter of the fragment
 * reached through findCallback. Its name, its id and the id of its CoursePtr object travel to
 * VideosListAct in a bundle, and the result returns to the host activity under request code 100.
 */
package com.gallerex.elearning.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.gallerex.elearning.activities.VideosListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final SubjectsFindCallback findCallback;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        AppLogger.info(SubjectsListFragment.TAG, "onGroupClick groupPosition*== "+groupPosition);
        try{
            // A group with children is skipped here so that the default expansion can show them.
            if(findCallback.fragment.adapter.getChildrenCount(groupPosition) == 0) {
                ParseObject subjectObj = findCallback.fragment.adapter.getGroup(groupPosition);
                ParseObject courseObj = subjectObj.getParseObject("CoursePtr");
                Intent intent = new Intent(findCallback.fragment.context, VideosListAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("SubjectName", subjectObj.getString("SubjectName"));
                bundle.putString("SubjectId", subjectObj.getObjectId());
                bundle.putString("courseId", courseObj.getObjectId());
                bundle.putString("ParentFolder", null);
                intent.putExtras(bundle);
                ((Activity)findCallback.fragment.context).startActivityForResult(intent, 100);
            }
        } catch(Exception e){
            // Without this check getString would throw once the fragment has left its activity.
            if(findCallback.fragment.isAdded()) {
                AppLogger.info(SubjectsListFragment.TAG, "onGroupClick catch exc *== "+e);
                Toast.makeText(findCallback.fragment.context, findCallback.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false lets the list run its default expand or collapse after the launch.
        return false;
    }

    GroupClickListener(SubjectsFindCallback findCallback) {
        this.findCallback = findCallback;
    }
}

/*
 * Opens VideosListAct when a child row in the subjects list is clicked. The clicked row's group
 * gives the subject record. Its subject name, subject id, course id and optional topic go into the
 * launch bundle.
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

class SubjectChildClickListener implements ExpandableListView.OnChildClickListener {

    final SubjectsFindCallback parent;

    SubjectChildClickListener(SubjectsFindCallback parent) {
        this.parent = parent;
    }
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        AppLogger.debug(SubjectsListFragment.TAG, "onChildClick groupPosition*== " + groupPosition + ", childPosition=" + childPosition );
        try{
            // The method parameter named parent shadows the field, so this.parent is needed to
            // reach the SubjectsFindCallback and, through it, the fragment whose adapter holds the
            // subject records.
            ParseObject subjectPO = this.parent.fragment.adapter.getGroup(groupPosition);
            // The subjects query includes CoursePtr, so the course object comes with the subject.
            // A missing pointer would make getObjectId throw below and land in the catch.
            ParseObject coursePO = subjectPO.getParseObject("CoursePtr");

            Intent intent = new Intent(this.parent.fragment.context, VideosListAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("SubjectName", subjectPO.getString("SubjectName"));
            bundle.putString("SubjectId", subjectPO.getObjectId());
            bundle.putString("courseId", coursePO.getObjectId());

            String topic = this.parent.fragment.adapter.getChild(groupPosition, childPosition);
            // The topic key is added only for a non-null, non-empty child string; an empty string
            // leaves the key out of the bundle altogether.
            if (!(topic == null || topic.isEmpty())){
                bundle.putString("topic", topic);
            }

            bundle.putString("ParentFolder", null);
            // The bundle is started for a result with request code 100, through the fragment's
            // context cast to an Activity.
            intent.putExtras(bundle);
            ((Activity) this.parent.fragment.context).startActivityForResult(intent, 100);
        }catch(Exception e){
            if (this.parent.fragment.isAdded()) {
                AppLogger.debug(SubjectsListFragment.TAG, "onChildClick catch exc *== " + e);
                Toast.makeText(this.parent.fragment.context, this.parent.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        // Returning false reports the click to ExpandableListView as not consumed.
        return false;
    }

}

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

    final SubjectsFindCallback holder;

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        AppLogger.info(SubjectsListFragment.TAG, "onGroupClick groupPosition*== "+groupPosition);
        try{
            if(holder.fragment.adapter.getChildrenCount(groupPosition) == 0) {
                ParseObject subjectObj = holder.fragment.adapter.getGroup(groupPosition);
                ParseObject courseObj = subjectObj.getParseObject("CoursePtr");
                Intent intent = new Intent(holder.fragment.context, VideosListAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("SubjectName", subjectObj.getString("SubjectName"));
                bundle.putString("SubjectId", subjectObj.getObjectId());
                bundle.putString("courseId", courseObj.getObjectId());
                bundle.putString("ParentFolder", null);
                intent.putExtras(bundle);
                ((Activity)holder.fragment.context).startActivityForResult(intent, 100);
            }
        } catch(Exception e){
            if(holder.fragment.isAdded()) {
                AppLogger.info(SubjectsListFragment.TAG, "onGroupClick catch exc *== "+e);
                Toast.makeText(holder.fragment.context, holder.fragment.getString(R.string.msg_error), 0).show();
            }
        }
        return false;
    }

    GroupClickListener(SubjectsFindCallback subjectsfindcallback) {
        holder = subjectsfindcallback;
    }
}

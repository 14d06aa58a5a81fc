/*
 * Whenever a different subject group expands, the group that was open before it is collapsed, so
 * opening one group closes the last.
 */
package com.gallerex.elearning.fragments;

import android.widget.ExpandableListView;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    /**
     * Position of the group expanded last. It is -1 until the first expansion, and no real group
     * has that position.
     */
    int lastExpandedGroup;
    final SubjectsFindCallback findCallback;

    @Override
    public void onGroupExpand(int groupPosition) {
        try {
            AppLogger.info(SubjectsListFragment.TAG, "onGroupExpand*== ");
            // Re-expanding the same group after it was collapsed skips the collapse, since
            // collapsing it would undo the expansion just made.
            if (groupPosition != lastExpandedGroup) {
                findCallback.fragment.expandableListView.collapseGroup(lastExpandedGroup);
            }
            lastExpandedGroup = groupPosition;
        }  catch (Exception e) {
            if(findCallback.fragment.isAdded()) {
                AppLogger.info(SubjectsListFragment.TAG, "onGroupExpand catch exc *== " + e);
                Toast.makeText(findCallback.fragment.context, findCallback.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    GroupExpandListener(SubjectsFindCallback findCallback) {
        this.findCallback = findCallback;
        lastExpandedGroup = -1;
    }
}

package com.gallerex.elearning.activities;

import android.widget.ExpandableListView;

/*
 * It will expand one group at a time
 *
 *
 */
class SingleExpandListener implements ExpandableListView.OnGroupExpandListener {

    /**
     * -1 means no group has been expanded yet.
     */
    int lastExpanded;
    final FaqResultCallback outer;

    SingleExpandListener(FaqResultCallback faqResultCallback) {
        this.outer = faqResultCallback;
        lastExpanded = -1;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Re-expanding the same group skips the collapse, so at most one group stays open.
        if (groupPosition != lastExpanded) {
            //collapse the old expanded group
            outer.activity.faqList.collapseGroup(lastExpanded);
        }
        // assign current group position to lastExpanded
        lastExpanded = groupPosition;
    }
}

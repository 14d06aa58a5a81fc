/*
 * Switches the hosting CourseDetailsAct to tab index 1 when the bound view is clicked, with the
 * same behaviour as OpenTabOneClickListener.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

class OpenTabOneAltClickListener implements View.OnClickListener{

    final CourseOverviewFrag frag;

    OpenTabOneAltClickListener(CourseOverviewFrag frag) {
        this.frag = frag;
    }
    @Override
    public void onClick(View view) {
        // A host activity of another type, or a detached fragment with a null activity, makes this
        // call throw; either case shows an error toast instead of crashing.
        try{
            ((CourseDetailsAct)frag.getActivity()).selectTab(1);
        }catch (Exception ex){
            Toast.makeText(frag.context, frag.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

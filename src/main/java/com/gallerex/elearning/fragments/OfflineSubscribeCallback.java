/*
 * Finishes the offline subscription save started by the course overview fragment. The loading
 * dialog is dismissed first. On success a confirmation toast is shown and the host activity
 * closes, while a save error or any exception shows the generic error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class OfflineSubscribeCallback implements SaveCallback {

    final CourseOverviewFrag frag;

    @Override
    public void done(ParseException e) {
        try {
            frag.loadingDialog.dismiss();
            AppLogger.info(CourseOverviewFrag.TAG, "O/P addOfflineSubscription ParseException e*==" + e);
            // A null exception is how the save callback reports success.
            if (e == null) {
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_offline_sub), Toast.LENGTH_SHORT).show();
                frag.activity.finish();
            } else
            {
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex){
            // Toast and getString need the fragment still attached; when it is not, the failure is
            // dropped without a message.
            if(frag.isAdded()){
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                AppLogger.info(CourseOverviewFrag.TAG, " addOfflineSubscription done catch ex *== " + ex);
            }
        }
    }

    OfflineSubscribeCallback(CourseOverviewFrag frag) {
        this.frag = frag;
    }
}

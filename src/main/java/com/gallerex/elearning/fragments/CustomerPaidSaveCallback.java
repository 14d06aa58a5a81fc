/*
 * Finishes the paid-flag flow started by CustomerPaidGetCallback. When the save returns it hides
 * the loading dialog. On success it confirms the purchase with a toast, records it in preferences
 * and closes the hosting activity. A failed save or any thrown exception ends in an error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class CustomerPaidSaveCallback implements SaveCallback {

    final CustomerPaidGetCallback parent;

    CustomerPaidSaveCallback(CustomerPaidGetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(ParseException e) {
        try{
            AppLogger.debug(CourseOverviewFrag.TAG, "O/P setCustomerAsPaid IsPaid e*==" + e);
            parent.frag.loadingDialog.dismiss();
            if (e == null)
            {
                Toast.makeText(parent.frag.context, parent.frag.context.getString(R.string.msg_course_purchased), Toast.LENGTH_SHORT).show();
                // The flag is stored before the activity is finished, so it is recorded even
                // though this screen closes on the next line.
                parent.frag.prefs.putBoolean("CustomerIsPaid",true);
                parent.frag.activity.finish();
            } else {
                Toast.makeText(parent.frag.context, parent.frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            Toast.makeText(parent.frag.context, parent.frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            AppLogger.error(CourseOverviewFrag.TAG, " setCustomerAsPaid IsPaid catch ex *== " + ex);
        }

    }
}

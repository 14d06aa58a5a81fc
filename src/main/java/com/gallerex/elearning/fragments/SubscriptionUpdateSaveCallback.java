/*
 * Continues the payment flow after the save started by SubscriptionUpdateGetCallback. It hides the
 * loading dialog and, on success, asks the fragment to mark the customer as paid. A failed save or
 * a thrown exception shows an error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;

class SubscriptionUpdateSaveCallback implements SaveCallback {

    final SubscriptionUpdateGetCallback parent;

    SubscriptionUpdateSaveCallback(SubscriptionUpdateGetCallback parent) {
        this.parent = parent;
    }

    @Override
    public void done(ParseException e) {
        try{
            AppLogger.debug(CourseOverviewFrag.TAG, "O/P updateSubscriptionStatus e*==" + e);
            parent.frag.loadingDialog.dismiss();
            if (e == null) {
                // Reached only after the payment fields were saved without error, so marking the
                // customer paid never runs ahead of a successful subscription save.
                parent.frag.setCustomerAsPaid();
            } else {
                Toast.makeText(parent.frag.context, parent.frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            if(parent.frag.isAdded()){
                Toast.makeText(parent.frag.context, parent.frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                AppLogger.error(CourseOverviewFrag.TAG, " updateSubscriptionStatus catch ex *== " + ex);
            }
        }
    }
}

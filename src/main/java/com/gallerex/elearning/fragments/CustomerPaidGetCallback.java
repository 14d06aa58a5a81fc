/*
 * Handles the result of fetching a record. On success it sets the record's IsPaid flag and saves
 * it in the background, and CustomerPaidSaveCallback reads the fragment back through this object.
 * On failure it shows an error toast.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class CustomerPaidGetCallback implements GetCallback<ParseObject> {

    final CourseOverviewFrag frag;

    CustomerPaidGetCallback(CourseOverviewFrag frag) {
        this.frag = frag;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        AppLogger.debug(CourseOverviewFrag.TAG, "O/P setCustomerAsPaid ParseException e*==" + e);

        // The dialog is dismissed on every outcome. On success it is shown again right away and
        // stays up until the save callback dismisses it.
        frag.loadingDialog.dismiss();

        if (e == null)
        {
            parseObject.put("IsPaid",true);
            frag.loadingDialog.show();
            AppLogger.debug(CourseOverviewFrag.TAG, "I/P setCustomerAsPaid IsPaid *== true");
            parseObject.saveInBackground(new CustomerPaidSaveCallback(this));
        } else {
            Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

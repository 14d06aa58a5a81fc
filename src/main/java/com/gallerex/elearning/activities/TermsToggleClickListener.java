package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

/**
 * TermsToggleClickListener is the click listener for the cvTandC
 * view in the Test Summary screen. Upon click toggles the
 * Terms and conditions selected flag.
 *
 */
class TermsToggleClickListener implements View.OnClickListener {

    final TestSummaryAct activity;

    TermsToggleClickListener(TestSummaryAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // The flag and the icon change together, so the icon always shows whether
            // StartTestClickListener will launch the test.
            if (activity.termsAccepted) {
                activity.termsAccepted = false;
                activity.termsIcon.setBackgroundResource(R.drawable.circular_bkg_light_blue);
            } else {
                activity.termsAccepted = true;
                activity.termsIcon.setBackgroundResource(R.drawable.checkbox_green);
            }
        } catch (Exception e) {
            AppLogger.info(TestSummaryAct.TAG, "cvTandC click catch e *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

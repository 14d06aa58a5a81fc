/*
 * Handles a tap on the offline option in the payment mode dialog that PayButtonClickListener
 * opens. It checks the offline radio and unchecks the online one, records Offline as
 * CourseOverviewFrag's paymentMode, and reveals the message, contact number and remark views.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class OfflineOptionClickListener implements View.OnClickListener {
    final PayButtonClickListener parent;

    OfflineOptionClickListener(PayButtonClickListener payButtonClickListener) {
        this.parent = payButtonClickListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // The fragment is reached through the pay listener and its course callback, and the
            // dialog views were stored on it when the dialog opened.
            this.parent.parent.fragment.radioOption1.setChecked(false);
            this.parent.parent.fragment.radioOption2.setChecked(true);
            // Stays set until another option is tapped; a new tap on the buy area resets it to
            // Online.
            this.parent.parent.fragment.paymentMode = "Offline";
            this.parent.parent.fragment.optionLabel1.setVisibility(View.VISIBLE);
            this.parent.parent.fragment.optionLabel2.setVisibility(View.VISIBLE);
            this.parent.parent.fragment.remarkInput.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            AppLogger.error(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== " + e);
            Context context = this.parent.parent.fragment.context;
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

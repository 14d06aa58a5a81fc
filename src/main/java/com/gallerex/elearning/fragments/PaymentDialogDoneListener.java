/*
 * Handles the pay button of the payment mode dialog. It closes the dialog and starts the payment
 * on CourseOverviewFrag with whatever paymentMode the option taps left set, reaching the fragment
 * through the pay listener and its course callback.
 */
package com.gallerex.elearning.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PaymentDialogDoneListener implements View.OnClickListener {
    final PayButtonClickListener parent;
    final Dialog dialog;

    PaymentDialogDoneListener(PayButtonClickListener payButtonClickListener, Dialog dialog) {
        this.parent = payButtonClickListener;
        this.dialog = dialog;

    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is dismissed before startPayment, so it is already gone if starting the
            // payment throws. A failure there ends in an error toast.
            this.dialog.dismiss();
            this.parent.parent.fragment.startPayment();
        } catch (Exception e) {
            AppLogger.error(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== " + e);
            Context context = this.parent.parent.fragment.context;
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * On click, puts the payment form into online mode, working on the fragment reached through
 * parent.parent. It checks the first radio option, unchecks the second and sets paymentMode to
 * "Online". It also hides both option labels and the remark input.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PayOnlineClickListener implements View.OnClickListener {

    final PayButtonClickListener parent;

    PayOnlineClickListener(PayButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View view) {
        try{
            parent.parent.fragment.radioOption1.setChecked(true);
            parent.parent.fragment.radioOption2.setChecked(false);
            parent.parent.fragment.paymentMode = "Online";
            parent.parent.fragment.optionLabel1.setVisibility(View.GONE);
            parent.parent.fragment.optionLabel2.setVisibility(View.GONE);

            parent.parent.fragment.remarkInput.setVisibility(View.GONE);
        }catch (Exception e){
            AppLogger.error(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== " + e);
            Toast.makeText(parent.parent.fragment.context, parent.parent.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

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
            parent.owner.fragment.radioOption1.setChecked(true);
            parent.owner.fragment.radioOption2.setChecked(false);
            parent.owner.fragment.paymentMode = "Online";
            parent.owner.fragment.optionLabel1.setVisibility(View.GONE);
            parent.owner.fragment.optionLabel2.setVisibility(View.GONE);

            parent.owner.fragment.remarkInput.setVisibility(View.GONE);
        }catch (Exception e){
            AppLogger.logError(CourseOverviewFrag.TAG, " btnPay.setOnClickListener e *== " + e);
            Toast.makeText(parent.owner.fragment.context, parent.owner.fragment.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

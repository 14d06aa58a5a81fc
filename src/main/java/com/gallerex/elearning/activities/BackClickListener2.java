/*
 * Forwards any click on its view to the OTP activity's onBackPressed, so the button behaves
 * exactly like the system back key.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class BackClickListener2 implements View.OnClickListener
{
    final OTPVerifyAct activity;

    BackClickListener2(OTPVerifyAct act) {
        this.activity = act;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}

/*
 * Makes the mobile number field's cursor visible when it is tapped.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class LoginFieldClickListener implements View.OnClickListener {

    final LoginAct loginActivity;

    LoginFieldClickListener(LoginAct loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.mobileEdit.setCursorVisible(true);
    }
}

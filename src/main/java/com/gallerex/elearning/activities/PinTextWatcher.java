/*
 * Mirrors a PIN input's text into four one-character boxes on the OTP screen, keeps the activity's
 * enteredOtp equal to that text, and starts verification once four characters are present.
 */
package com.gallerex.elearning.activities;

import android.text.Editable;
import android.text.TextWatcher;

class PinTextWatcher implements TextWatcher
{
    final OTPVerifyAct activity;

    /**
     * Both empty methods are required by the TextWatcher interface; only onTextChanged does work.
     */
    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    PinTextWatcher(OTPVerifyAct act) {
        this.activity = act;
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each length case fills the boxes up to the text length and clears the rest. Deleting the
        // third digit of "123" therefore leaves "1", "2" and two empty boxes.
        if (s.length() == 0) {
            this.activity.otpDigit1.setText("");
            this.activity.otpDigit2.setText("");
            this.activity.otpDigit3.setText("");
            this.activity.otpDigit4.setText("");
            this.activity.enteredOtp = "" + s;
        }
        if (s.length() == 1) {
            this.activity.otpDigit1.setText("" + s.charAt(0));
            this.activity.otpDigit2.setText("");
            this.activity.otpDigit3.setText("");
            this.activity.otpDigit4.setText("");
            this.activity.enteredOtp = "" + s;
        }
        if (s.length() == 2) {
            this.activity.otpDigit1.setText("" + s.charAt(0));
            this.activity.otpDigit2.setText("" + s.charAt(1));
            this.activity.otpDigit3.setText("");
            this.activity.otpDigit4.setText("");
            this.activity.enteredOtp = "" + s;
        }
        if (s.length() == 3) {
            this.activity.otpDigit1.setText("" + s.charAt(0));
            this.activity.otpDigit2.setText("" + s.charAt(1));
            this.activity.otpDigit3.setText("" + s.charAt(2));
            this.activity.otpDigit4.setText("");
            this.activity.enteredOtp = "" + s;
        }
        // Only at exactly four characters is verifyOtp called, once per change that lands on
        // length four. Longer text matches no case, so the boxes and enteredOtp keep their earlier
        // values.
        if (s.length() == 4) {
            this.activity.otpDigit1.setText("" + s.charAt(0));
            this.activity.otpDigit2.setText("" + s.charAt(1));
            this.activity.otpDigit3.setText("" + s.charAt(2));
            this.activity.otpDigit4.setText("" + s.charAt(3));
            this.activity.enteredOtp = "" + s;
            this.activity.verifyOtp();
        }
    }
}

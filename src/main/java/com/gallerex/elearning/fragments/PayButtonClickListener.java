/*
 * Handles a tap on the buy area of a paid course that CourseDetailsCallback set up. It checks that
 * a duration was loaded and reads the online and offline payment switches from the fragment's
 * softConfig. It then either opens the payment mode dialog, when offline payment is on, or starts
 * an online payment directly. The dialog's views are stored on CourseOverviewFrag so that the
 * option and done listeners it wires can update them and finish the flow. Every path that neither
 * opens the dialog nor starts a payment ends in an error toast.
 */
package com.gallerex.elearning.fragments;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class PayButtonClickListener implements View.OnClickListener {
    final CourseDetailsCallback parent;

    PayButtonClickListener(CourseDetailsCallback courseDetailsCallback) {
        this.parent = courseDetailsCallback;
    }

    @Override
    public void onClick(View view) {
        try {
            String msg;
            String contactNo;
            // Online is the default on each tap; the offline-only setup below or the dialog's
            // offline option overrides it.
            this.parent.fragment.paymentMode = "Online";
            // A course without a positive duration and a non-empty unit cannot be bought and goes
            // straight to the error toast. A null durationUnit throws into the catch instead.
            if (this.parent.fragment.durationCount > 0 && !this.parent.fragment.durationUnit.isEmpty()) {
                boolean onlineEnabled;
                boolean offlineEnabled;

                if (this.parent.fragment.softConfig != null) {
                    // A missing or null key falls back to online on and offline off, the same as
                    // an absent softConfig.
                    onlineEnabled = (this.parent.fragment.softConfig.has("OnlinePaymentEnable") && !this.parent.fragment.softConfig.isNull("OnlinePaymentEnable")) ? this.parent.fragment.softConfig.getBoolean("OnlinePaymentEnable") : true;

                    offlineEnabled = (this.parent.fragment.softConfig.has("OfflinePaymentEnable") && !this.parent.fragment.softConfig.isNull("OfflinePaymentEnable")) ? this.parent.fragment.softConfig.getBoolean("OfflinePaymentEnable") : false;
                } else {
                    offlineEnabled = false;
                    onlineEnabled = true;
                }
                // Offline payment available: let the user pick the mode in a dialog
                if (offlineEnabled) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "Online and Offline payment both options enabled true *==");
                    final Dialog dialog = new Dialog(this.parent.fragment.context);
                    dialog.setContentView(R.layout.popup_payment_mode);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Touches outside do not close the dialog; the pay button's listener dismisses
                    // it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();

                    // These views are looked up after show(). The fragment fields are overwritten
                    // on each tap, replacing any views from an earlier dialog.
                    final Button button = dialog.findViewById(R.id.btnPay);
                    this.parent.fragment.radioOption1 = dialog.findViewById(R.id.rbOnlinePay);
                    this.parent.fragment.radioOption2 = dialog.findViewById(R.id.rbOfflinePay);
                    this.parent.fragment.optionLabel1 = dialog.findViewById(R.id.tvMsg);
                    this.parent.fragment.optionLabel2 = dialog.findViewById(R.id.tvContactNo);
                    this.parent.fragment.remarkInput = dialog.findViewById(R.id.edtRemark);

                    // With online payment off, the online option is hidden and the dialog opens
                    // already in the offline state, matching what OfflineOptionClickListener sets.
                    if (onlineEnabled) {

                        this.parent.fragment.radioOption1.setVisibility(View.VISIBLE);
                    } else {
                        this.parent.fragment.radioOption1.setVisibility(View.GONE);
                        this.parent.fragment.radioOption1.setChecked(false);
                        this.parent.fragment.radioOption2.setChecked(true);
                        this.parent.fragment.paymentMode = "Offline";
                        this.parent.fragment.optionLabel1.setVisibility(View.VISIBLE);
                        this.parent.fragment.optionLabel2.setVisibility(View.VISIBLE);
                        this.parent.fragment.remarkInput.setVisibility(View.VISIBLE);
                    }
                    if (this.parent.fragment.softConfig != null) {
                        // Absent keys, null values and null results all become empty strings, so
                        // the isEmpty checks below never meet null.
                        msg = (this.parent.fragment.softConfig.has("Msg") && !this.parent.fragment.softConfig.isNull("Msg")) ? this.parent.fragment.softConfig.getString("Msg") : "";
                        contactNo = (this.parent.fragment.softConfig.has("ContactNo") && !this.parent.fragment.softConfig.isNull("ContactNo")) ? this.parent.fragment.softConfig.getString("ContactNo") : "";
                        if (msg == null) {
                            msg = "";
                        }
                        if (contactNo == null) {
                            contactNo = "";
                        }
                    } else {
                        contactNo = "";
                        msg = "";
                    }
                    // Empty values leave the layout's own text in place.
                    if (!msg.isEmpty()) {
                        this.parent.fragment.optionLabel1.setText(msg);
                    }
                    if (!contactNo.isEmpty()) {
                        this.parent.fragment.optionLabel2.setText(contactNo);
                    }
                    // Each dialog gets new listeners that hold this listener, through which they
                    // reach the fragment.
                    this.parent.fragment.radioOption1.setOnClickListener(new PayOnlineClickListener(this));
                    this.parent.fragment.radioOption2.setOnClickListener(new OfflineOptionClickListener(this));
                    button.setOnClickListener(new PaymentDialogDoneListener(this, dialog));
                    return;
                }
                // Reached only when offline is off, so this test reduces to online being off. Both
                // switches off count as invalid and fall through to the error toast, while online
                // on with offline off starts the payment directly.
                if (!onlineEnabled || offlineEnabled) {
                    AppLogger.debug(CourseOverviewFrag.TAG, "Payment mode invalid *==");

                } else {
                    AppLogger.debug(CourseOverviewFrag.TAG, "Only Online payment option enabled true *==");
                    this.parent.fragment.paymentMode = "Online";
                    this.parent.fragment.startPayment();

                    return;
                }
            }
            Toast.makeText(this.parent.fragment.context, this.parent.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            // Failures after detachment skip the toast, which needs the fragment's resources.
            if (this.parent.fragment.isAdded()) {
                AppLogger.error(CourseOverviewFrag.TAG, "onClick e *==" + e);
                Toast.makeText(this.parent.fragment.context, this.parent.fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        }
    }
}

/*
 * Continues a paid subscription once the subscription record has been saved. The loading dialog is
 * dismissed, and the saved record's objectId is kept on the fragment as subscriptionId. A Razorpay
 * Checkout then opens on the host activity with the course name, description, currency, amount,
 * contact prefill and the order id given to the constructor. A save error or any exception shows
 * the generic error toast instead.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseException;
import com.parse.SaveCallback;
import com.razorpay.Checkout;

import org.json.JSONObject;

class PaymentSubscribeCallback implements SaveCallback {

    final CourseOverviewFrag frag;
    /**
     * Order id supplied by the caller and sent unchanged as order_id.
     */
    final String orderId;

    @Override
    public void done(ParseException e) {
        try {
            frag.loadingDialog.dismiss();
            AppLogger.info(CourseOverviewFrag.TAG, "O/P startSubscription ParseException e*==" + e);
            if (e == null) {
                // The objectId is read only on the success branch, after the save has given the
                // record one.
                frag.subscriptionId = frag.subscription.getObjectId();
                AppLogger.info(CourseOverviewFrag.TAG, "subscriptionId *==" + frag.subscriptionId);
                Checkout checkout = new Checkout();
                checkout.setImage(R.mipmap.app_icon);
                JSONObject options = new JSONObject();
                options.put("name", frag.courseNameText.getText().toString().trim());
                String description = frag.descriptionText.getText().toString().trim();
                if (!description.isEmpty()) {
                    // Long descriptions are cut to their first 254 characters, so a 300-character
                    // text keeps characters 0 to 253.
                    if (description.length() > 255) {
                        description = description.substring(0, 254);
                    }
                } else {
                    // An empty description is replaced by a fixed placeholder rather than sent
                    // empty.
                    description = "No Desc";
                }
                options.put("description", description);
                options.put("currency", frag.context.getString(R.string.inr));
                options.put("amount", String.valueOf(frag.amount));
                JSONObject prefill = new JSONObject();
                String email = frag.prefs.getString("Email_id", "");
                // Email and mobile number go into prefill only when prefs holds a non-empty value;
                // otherwise the key is left out.
                if (!email.isEmpty()) {
                    prefill.put("email", email);
                }
                String contact = frag.prefs.getString("Mob_no", "");
                if (!contact.isEmpty()) {
                    prefill.put("contact", contact);
                }
                options.put("prefill", prefill);
                options.put("order_id", orderId);
                AppLogger.info(CourseOverviewFrag.TAG, "I/P checkout startPayment options*==" + options);
                checkout.open(frag.activity, options);
            } else {
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex){
            if(frag.isAdded()){
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                AppLogger.info(CourseOverviewFrag.TAG, " startSubscription done catch ex *== " + ex);
            }
        }
    }

    PaymentSubscribeCallback(CourseOverviewFrag frag, String orderId) {
        this.frag = frag;
        this.orderId = orderId;
    }
}

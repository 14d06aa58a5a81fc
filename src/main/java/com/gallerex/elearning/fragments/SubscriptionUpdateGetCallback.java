/*
 * Receives a fetched record and fills in the payment details given to the constructor. The order
 * id, payment id and signature go into their fields, and TxnStatus is set to the app's success
 * string. The record is then saved in the background, and SubscriptionUpdateSaveCallback continues
 * once the save returns.
 */
package com.gallerex.elearning.fragments;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class SubscriptionUpdateGetCallback implements GetCallback<ParseObject> {

    final CourseOverviewFrag frag;
    /**
     * The three payment values are captured at construction and written to the record unchanged;
     * this object does not check them.
     */
    final String razorpayOrderId;
    final String razorpayPaymentId;
    final String razorpaySignature;

    SubscriptionUpdateGetCallback(CourseOverviewFrag frag, String razorpayOrderId, String razorpayPaymentId, String razorpaySignature) {
        this.frag = frag;
        this.razorpayOrderId = razorpayOrderId;
        this.razorpayPaymentId = razorpayPaymentId;
        this.razorpaySignature = razorpaySignature;
    }

    @Override
    public void done(ParseObject parseObject, ParseException e) {
        try{
            AppLogger.debug(CourseOverviewFrag.TAG, "O/P Subscription ParseException e*==" + e);
            // The dialog is hidden on every outcome, then shown again only while the save is
            // pending; the save callback hides it.
            frag.loadingDialog.dismiss();
            if (e == null){
                parseObject.put("Razorpay_order_id",razorpayOrderId );
                parseObject.put("Razorpay_payment_id",razorpayPaymentId );
                parseObject.put("Razorpay_signature",razorpaySignature );
                parseObject.put("TxnStatus", frag.context.getString(R.string.str_success));
                frag.loadingDialog.show();
                // Gson serializes the whole record for the debug log before the save is sent.
                AppLogger.debug(CourseOverviewFrag.TAG, "I/P updateSubscriptionStatus *==" + new com.google.gson.Gson().toJson(parseObject));
                parseObject.saveInBackground(new SubscriptionUpdateSaveCallback(this));
            }else{
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception ex){
            // Errors from the steps above are reported only while the fragment is attached.
            if(frag.isAdded()){
                AppLogger.error(CourseOverviewFrag.TAG, "updateSubscriptionStatus exc *==" + ex);
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

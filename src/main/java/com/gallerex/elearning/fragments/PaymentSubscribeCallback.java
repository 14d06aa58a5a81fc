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
    final String orderId;

    @Override
    public void done(ParseException e) {
        try {
            frag.loadingDialog.dismiss();
            AppLogger.info(CourseOverviewFrag.TAG, "O/P startSubscription ParseException e*==" + e);
            if (e == null) {
                frag.subscriptionId = frag.subscription.getObjectId();
                AppLogger.info(CourseOverviewFrag.TAG, "subscriptionId *==" + frag.subscriptionId);
                Checkout checkout = new Checkout();
                checkout.setImage(R.mipmap.app_icon);
                JSONObject sectionitem = new JSONObject();
                sectionitem.put("name", (Object) frag.courseNameText.getText().toString().trim());
                String s = frag.descriptionText.getText().toString().trim();
                if (!s.isEmpty()) {
                    if (s.length() > 255) {
                        s = s.substring(0, 254);
                    }
                } else {
                    s = "No Desc";
                }
                sectionitem.put("description", (Object) s);
                sectionitem.put("currency", (Object) frag.context.getString(R.string.inr));
                sectionitem.put("amount", (Object) String.valueOf(frag.amount));
                JSONObject sectionitem1 = new JSONObject();
                String s1 = frag.prefs.getString("Email_id", "");
                if (!s1.isEmpty()) {
                    sectionitem1.put("email", (Object) s1);
                }
                String s2 = frag.prefs.getString("Mob_no", "");
                if (!s2.isEmpty()) {
                    sectionitem1.put("contact", (Object) s2);
                }
                sectionitem.put("prefill", sectionitem1);
                sectionitem.put("order_id", (Object) orderId);
                AppLogger.info(CourseOverviewFrag.TAG, "I/P checkout startPayment options*==" + sectionitem);
                checkout.open(frag.activity, sectionitem);
            } else {
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), 0).show();
            }
        } catch (Exception ex){
            if(frag.isAdded()){
                Toast.makeText(frag.context, frag.context.getString(R.string.msg_error), 0).show();
                AppLogger.info(CourseOverviewFrag.TAG, " startSubscription done catch ex *== " + ex);
            }
        }
    }

    PaymentSubscribeCallback(CourseOverviewFrag courseoverviewfrag, String s) {
        frag = courseoverviewfrag;
        orderId = s;
    }
}

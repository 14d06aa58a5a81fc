/*
 * Handles the result of a Parse query for the course's purchase rows and writes the purchase state
 * into the course details activity before its tabs are built. The loader is dismissed first. A
 * non-empty result marks the course as having a purchase record and copies its payment mode. Only
 * a transaction status equal to the success string sets isCoursePurchased. setupTabs runs after
 * every error-free query, even one with no rows, so the tabs always see whatever flags were set
 * here.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class CoursePurchaseCallback implements FindCallback<ParseObject> {
    final CourseDetailsAct activity;
    CoursePurchaseCallback(CourseDetailsAct activity) { this.activity = activity; }

    @Override
    public void done(List<ParseObject> list, ParseException e) {

        try {

            activity.loader.dismiss();
            AppLogger.info(CourseDetailsAct.TAG, "O/P isCoursePaid e *==" + e);
            if(e == null){

                AppLogger.info(CourseDetailsAct.TAG, "O/P isCoursePurchased results*==" + list);
                if (list.size() > 0) {

                    ParseObject tmpObj = list.get(0);
                    AppLogger.info(CourseDetailsAct.TAG, "parseObject*==" + tmpObj);

                    // Any first row counts as a purchase record, even before its transaction
                    // status is checked.
                    activity.isCoursePurchasedTemp = true;

                    if(tmpObj.has("PaymentMode")) {
                        activity.coursePurchasedType = tmpObj.getString("PaymentMode");
                        // Keeps the mode non-null when the column exists but holds no value.
                        if(activity.coursePurchasedType == null) activity.coursePurchasedType = "";
                    }

                    activity.txnStatus = tmpObj.getString("TxnStatus");

                    if(activity.txnStatus != null && !activity.txnStatus.isEmpty() && activity.txnStatus.equals(activity.getString(R.string.str_success))){

                        activity.isCoursePurchased = true;
                    }
                }
                activity.setupTabs();
            }
            else {

                AppLogger.info(CourseDetailsAct.TAG, "isCoursePurchased e *== " + e);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception ex){
            AppLogger.info(CourseDetailsAct.TAG, "isCoursePurchased catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

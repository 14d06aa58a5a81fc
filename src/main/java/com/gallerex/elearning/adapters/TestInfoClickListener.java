/*
 * Decides what a tap on a TestInfoAdapter card does, using the type and paid label fixed at bind
 * time. A folder opens a nested TestListAct, and a paid test in an unpurchased course opens the
 * purchase prompt. Any other test opens only inside its date window, and only after a server check
 * that the customer has not taken it.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.TestListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class TestInfoClickListener implements View.OnClickListener {
    final TestInfoAdapter adapter;
    final String testType;
    final ParseObject testInfo;
    final String paidType;

    TestInfoClickListener(TestInfoAdapter adapter, String testType, ParseObject testInfo, String paidType) {
        this.adapter = adapter;
        this.testType = testType;
        this.testInfo = testInfo;
        this.paidType = paidType;
    }

    public void onClick(View view) {
        try {
            // The adapter's lastClickTime is shared, so one accepted tap blocks taps on every card
            // for 1000 ms.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            // The child list gets the same course id and purchase flag plus this folder's id as
            // ParentFolder, and request code 104 marks the return.
            if (testType.equals("Folder")) {
                Intent i = new Intent(adapter.context, TestListAct.class);

                Bundle b=new Bundle();
                b.putString("courseId", adapter.courseId);
                b.putBoolean("isCoursePurchased", adapter.isCoursePurchased);
                b.putString("ParentFolder", testInfo.getObjectId());
                i.putExtras(b);

                ((Activity)adapter.context).startActivityForResult(i, 104);
            } else {
                // The paid label is matched ignoring case here; a free test, or any test once the
                // course is purchased, goes on to the date check.
                if (!adapter.isCoursePurchased && paidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid))) {
                    adapter.showPurchaseDialog();
                } else {
                    //To Check Date
                    Date testFromDate = testInfo.getDate("TestFromDate");
                    Date testToDate = testInfo.getDate("TestToDate");
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
                    Date cDate = new Date();
                    // Both bounds are exclusive: a tap at exactly TestFromDate or TestToDate gets
                    // the availability message, as does any tap outside the window.
                    if (cDate.after(testFromDate) && cDate.before(testToDate)) {
                        adapter.checkTestAlreadyGiven(testInfo);
                    } else {
                        adapter.showMessageDialog(adapter.context.getString(R.string.msg_test_available_only) + " " + sdf.format(testFromDate) + " to " + sdf.format(testToDate));
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TestInfoAdapter.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

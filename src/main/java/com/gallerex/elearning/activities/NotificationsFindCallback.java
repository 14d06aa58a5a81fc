/*
 * Receives the background query result for the notifications list. It closes the progress dialog,
 * then fills the list with a NotificationAdapter when rows came back. It shows a no-data toast for
 * an empty result and an error toast for a query exception. Any exception thrown while handling
 * the result is caught, the dialog is closed, and an error toast is shown.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.NotificationAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class NotificationsFindCallback implements FindCallback<ParseObject> {
    final NotificationsListAct activity;

    NotificationsFindCallback(NotificationsListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> objects, ParseException parseException) {
        try {
            // The dialog is closed before the result is examined, so it goes away whether the
            // query worked, failed or came back empty.
            activity.progressHelper.dismiss();
            AppLogger.debug(NotificationsListAct.TAG, "O/P getNotifications e *==" + parseException);
            if (parseException == null) {
                AppLogger.debug(NotificationsListAct.TAG,
                        "O/P getNotifications results*==" + new com.google.gson.Gson().toJson(objects));
                // Zero rows shows the no-data toast and leaves the list without an adapter. A null
                // list would throw and end in the catch's error toast.
                if (objects.size() > 0) {
                    NotificationAdapter adapter = new NotificationAdapter(objects, activity.context);
                    activity.notificationsList.setAdapter(adapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                AppLogger.debug(NotificationsListAct.TAG, " e *== " + parseException);
                Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // The null check keeps a missing helper, which would already have thrown at the first
            // dismiss, from throwing again here.
            if (activity.progressHelper != null) {
                activity.progressHelper.dismiss();
            }

            AppLogger.debug(NotificationsListAct.TAG, "getNotifications catch exc *== " + e);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

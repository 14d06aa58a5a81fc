/*
 * Shows the app's notifications from Parse, filtered by whether the stored customer is marked as
 * paid. onCreate sets up the views, the preference store and a vertical RecyclerView, then calls
 * loadNotifications once. Query results go to NotificationsFindCallback, and the back arrow is
 * handled by NotificationsBackClickListener.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;

public class NotificationsListAct extends BaseActivity {
    static final String TAG = NotificationsListAct.class.getName();
    Context context;
    ImageView backArrow;
    TextView titleText;
    PreferenceStore prefs;
    RecyclerView notificationsList;
    ProgressHelper progressHelper;
    NetworkUtils deviceHelper;
    String catName = "";
    String catObjId = "";
    String parentFolder = "";
    /**
     * Read from the "CustomerIsPaid" preference on each load, with false when the key is absent.
     */
    boolean isPaidUser = false;

    private void loadNotifications() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                final ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Notifications");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                query.orderByDescending("updatedAt");

                isPaidUser = prefs.getBoolean("CustomerIsPaid", false);

                // Paid users get notifications whose Sendtouser is the paid or the all label,
                // others the free or the all label; the labels come from string resources, so
                // stored values must match them exactly.
                query.whereContainedIn("Sendtouser", (isPaidUser ? Arrays.asList(new String[]{getString(R.string.lbl_paid), getString(R.string.lbl_all)}) : Arrays.asList(new String[]{getString(R.string.lbl_free), getString(R.string.lbl_all)})));

                AppLogger.debug(TAG, "I/P getNotifications isPaidUser=*==" + isPaidUser);

                progressHelper.show();
                query.findInBackground(new NotificationsFindCallback(NotificationsListAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getNotifications e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_notifications_list);
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleText = (TextView) findViewById(R.id.tvTitle);
            progressHelper = new ProgressHelper();
            progressHelper.init(NotificationsListAct.this);
            backArrow.setOnClickListener(new NotificationsBackClickListener(NotificationsListAct.this));

            notificationsList = (RecyclerView) findViewById(R.id.rvNotifications);
            context = NotificationsListAct.this;
            deviceHelper = new NetworkUtils(NotificationsListAct.this);
            // loadNotifications reads prefs, so it must be created before the call below.
            prefs = new PreferenceStore(context);

            titleText.setText(getString(R.string.lbl_notifications));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            notificationsList.setLayoutManager(layoutManager);

            loadNotifications();

        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(NotificationsListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lists the current customer's subscription records. onCreate creates the PreferenceStore and the
 * loader, sets a vertical list and calls loadTransactions. That method queries
 * elearning_Subscriptions for this app's AppId and the customer id saved under "CustomerId",
 * newest update first, with each record's course included. TransactionsFindCallback receives the
 * rows.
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

public class TransactionsAct extends BaseActivity {
    static final String TAG = TransactionsAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    RecyclerView transactionsList = null;
    ProgressHelper loader = null;
    Context context = null;
    NetworkUtils networkUtil = null;
    private PreferenceStore prefs;

    private void loadTransactions() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // When no CustomerId has been saved, the pointer is built from "", so the filter
                // has no stored customer id to match.
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                // Sorting by updatedAt descending puts the most recently changed subscription at
                // the top.
                query.orderByDescending("updatedAt");
                // include fetches the pointed-to course row along with each subscription, so its
                // fields can be read without another query.
                query.include("CoursePtr");

                AppLogger.debug(TAG, "I/P getTxns AppId =*==" + "YOUR_APP_ID" + ", CustomerPtr=" + prefs.getString("CustomerId", ""));
                loader.show();
                query.findInBackground(new TransactionsFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // Dismissing here keeps the loader from being left on screen when building or starting
            // the query throws.
            loader.dismiss();
            AppLogger.error(TAG, "getTxns e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_transactions);

            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);

            context = this;
            // prefs must exist before loadTransactions, which reads the customer id from it.
            prefs = new PreferenceStore(context);
            loader = new ProgressHelper();
            loader.init(context);

            backArrow.setOnClickListener(new TransactionsCloseClickListener(this));
            transactionsList = (RecyclerView) findViewById(R.id.rvTxns);
            networkUtil = new NetworkUtils(this);
            titleView.setText(getString(R.string.lbl_txns));

            // The list needs a layout manager before it can show the rows delivered to the
            // callback.
            LinearLayoutManager llm = new LinearLayoutManager(context);
            transactionsList.setLayoutManager(llm);
            loadTransactions();
        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(TransactionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }
}

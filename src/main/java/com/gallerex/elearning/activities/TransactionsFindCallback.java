package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.TransactionAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

import com.google.gson.Gson;

/**
 * TransactionsFindCallback is the callback for the query fetching
 * all transactions for a user. On success, sets the transactions
 * list as the adapter to the transactions recycler view.
 *
 */
class TransactionsFindCallback implements FindCallback<ParseObject> {

    final TransactionsAct activity;

    TransactionsFindCallback(TransactionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> txns, ParseException e) {

        try {
            // Dismissed before anything else so the loader closes even when handling the result
            // throws.
            activity.loader.dismiss();
            AppLogger.info(TransactionsAct.TAG, "O/P getTxns e *==" + e);
            Toast toast;
            if (e == null) {
                AppLogger.info(TransactionsAct.TAG, "O/P getTxns results*==" + new Gson().toJson(txns));

                // An empty list is not treated as an error. It shows the no-data toast and leaves
                // the existing adapter in place.
                if (txns.size() > 0) {
                    // Create a new adapter instance and pass the transactions list to it.
                    TransactionAdapter adapter = new TransactionAdapter(txns, activity.context);
                    activity.transactionsList.setAdapter(adapter);
                    // Returning skips the shared toast.show() below. Every other branch assigns
                    // toast before reaching it.
                    return;
                } else {
                    toast = Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT);
                }
            } else {
                AppLogger.info(TransactionsAct.TAG, "getTxns e *== " + e);
                toast = Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception catchExc) {
            AppLogger.info(TransactionsAct.TAG, "getTxns catch exc *== " + catchExc);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

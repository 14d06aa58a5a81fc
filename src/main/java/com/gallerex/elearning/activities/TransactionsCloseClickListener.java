package com.gallerex.elearning.activities;

import android.view.View;

/**
 * TransactionsCloseClickListener is the click listener for the
 * back button in the Transactions screen. Upon click finishes
 * and closes the activity.
 *
 */
class TransactionsCloseClickListener implements View.OnClickListener {

    final TransactionsAct activity;

    TransactionsCloseClickListener(TransactionsAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

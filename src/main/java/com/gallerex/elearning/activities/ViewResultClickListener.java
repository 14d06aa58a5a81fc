/*
 * Opens the detailed result screen for the customer's leaderboard row when the view-result link is
 * tapped.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ViewResultClickListener implements View.OnClickListener {
    final TestResultsCallback holder;
    ViewResultClickListener(TestResultsCallback holder) { this.holder = holder; }
    @Override
    public void onClick(View view) {

        try {

            Intent i = new Intent(holder.activity.context, EvalModeResultAct.class);
            Bundle bundle = new Bundle();
            // Both values are read from the activity at tap time, as the results callback stored
            // them. The ParseObject travels as a Parcelable and the rank as an int.
            bundle.putParcelable("customerResult", holder.activity.customerResult);
            bundle.putInt("custRank", holder.activity.customerRank);
            i.putExtras(bundle);
            holder.activity.startActivity(i);

        }
        catch (Exception ex){
            AppLogger.info(LeaderboardAct.logTag, "tvViewResult onClick catch exc *== " + ex);
            Toast.makeText(holder.activity.context, holder.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Fills the leaderboard screen from a test results query. It finds the signed-in customer's row,
 * shows a personal result card and hands all rows to the results list. Rank is the 1-based
 * position of the customer's first row in the list as returned, so the query's order decides it. A
 * pending status shows a pending message. A declared status shows a prize image or position
 * number, the percentage, and a link to the detailed result. Errors give a no-data toast when the
 * message matches the no-result string, and a generic toast otherwise.
 */
package com.gallerex.elearning.activities;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.adapters.TestResultsAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class TestResultsCallback implements FindCallback<ParseObject> {
    final LeaderboardAct activity;
    TestResultsCallback(LeaderboardAct activity) { this.activity = activity; }

    @Override
    public void done(List<ParseObject> list, ParseException e)
    {
        try {

            activity.progressHelper.dismiss();
            AppLogger.info(LeaderboardAct.logTag, "O/P getTestResults e *==" + e);

            if (e == null) {

                if (list.size() > 0) {

                    // The stored customer id is compared against each row's CustomerPtr object id.
                    String customerId = activity.prefStore.getString("CustomerId", "");

                    for(int i=0; i< list.size(); i++){

                        ParseObject obj = list.get(i);
                        ParseObject customerObj = obj.getParseObject("CustomerPtr");

                        if(customerId.equals(customerObj.getObjectId())){

                            // Only the first matching row is kept, so later duplicates don't
                            // change the rank. For example, matches at indexes 2 and 5 give rank
                            // 3. A result already set on the activity by an earlier call is never
                            // replaced.
                            if(activity.customerResult == null) {
                                activity.customerResult = obj;
                                activity.customerRank = i + 1;
                            }
                        }
                    }

                    // When no row matches, the card is left as it was and customerRank keeps its
                    // previous value, which the adapter still receives.
                    if(activity.customerResult != null){
                        activity.resultCard.setVisibility(View.VISIBLE);
                        String status = activity.customerResult.getString("Status");

                        // A status that is neither pending nor declared leaves the card visible
                        // without updating its texts.
                        if(status.equals(activity.getString(R.string.pending))) {
                            activity.percentText.setText(activity.getString(R.string.lbl_result_pending));
                            activity.viewResultText.setVisibility(View.GONE);
                        }
                        else if(status.equals(activity.getString(R.string.declared))) {

                            // Ranks 1 to 3 swap the numeric position for a prize image. Rank 4,
                            // for example, hides the image and shows the text 4.
                            if (activity.customerRank == 1) {
                                // rank - 1
                                activity.prizeImage.setVisibility(View.VISIBLE);
                                activity.positionText.setVisibility(View.GONE);
                                activity.prizeImage.setImageResource(R.drawable.ic_first_prize);

                            } else if (activity.customerRank == 2) {
                                // rank - 2
                                activity.prizeImage.setVisibility(View.VISIBLE);
                                activity.positionText.setVisibility(View.GONE);
                                activity.prizeImage.setImageResource(R.drawable.ic_second_prize);
                            } else if (activity.customerRank == 3) {
                                // rank - 3
                                activity.prizeImage.setVisibility(View.VISIBLE);
                                activity.positionText.setVisibility(View.GONE);
                                activity.prizeImage.setImageResource(R.drawable.ic_third_prize);
                            } else {

                                activity.prizeImage.setVisibility(View.GONE);
                                activity.positionText.setVisibility(View.VISIBLE);
                                activity.positionText.setText(String.valueOf(activity.customerRank));
                            }
                            // The stored percentage is shown with a % suffix, so 87.5 becomes
                            // 87.5%.
                            activity.percentText.setText(activity.customerResult.getDouble("Percentage") + "%");
                            activity.viewResultText.setVisibility(View.VISIBLE);
                            // The listener reads customerResult and customerRank from the activity
                            // when tapped, not values captured at this point.
                            activity.viewResultText.setOnClickListener(new ViewResultClickListener(this));
                        }
                    }

                    // The adapter gets the full list and the customer's rank whether or not a
                    // matching row was found.
                    activity.resultAdapter = new TestResultsAdapter(list, activity.context, activity.customerRank);
                    activity.resultsList.setAdapter(activity.resultAdapter);
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {

                if(e.getMessage().equals(activity.getString(R.string.no_result_found))){
                    Toast.makeText(activity.context, activity.getString(R.string.msg_no_data_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex){

            // The null check covers the case where the first dismiss threw because the progress
            // helper was null.
            if(activity.progressHelper != null){
                activity.progressHelper.dismiss();
            }
            AppLogger.info(LeaderboardAct.logTag, "getTestResults catch exc *== " + ex);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Handles the leaderboard link of a test row in CourseTestAdapter. If the course isn't purchased
 * and the test is paid, it shows the adapter's purchase popup instead of the leaderboard.
 * Otherwise it opens LeaderboardAct with the test as a Parcelable extra. It shares the adapter's
 * last-click time with the folder listener, so one guard covers both kinds of tap.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class  CourseLeaderboardListener implements View.OnClickListener {
         final CourseTestAdapter adapter;
         final String paidType;
         final ParseObject test;

        CourseLeaderboardListener(CourseTestAdapter nAdapter, String paidType, ParseObject test) {
                  this.adapter = nAdapter;
                  this.paidType = paidType;
                  this.test = test;
        }

         @Override
         public void onClick(View v) {
                         try {
                            // This is the same 1000 ms guard as the card tap, so a leaderboard tap
                            // within a second of an accepted card tap on any row is also dropped.
                            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                                return;
                            }
                           adapter. lastClickTime = SystemClock.elapsedRealtime();

                            //To check Course Purchased or not
                              if (!adapter.isCoursePurchased && paidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid))){
                                  // The paid match ignores case here, and a purchased course skips
                                  // the popup. The return keeps the leaderboard from opening
                                  // behind the popup.
                                  adapter.showPurchaseDialog();
                                  return;
                              }
                            //open leaderBoard
                           Intent intent = new Intent(adapter.context, LeaderboardAct.class);
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("testInfoObj", test);
                            intent.putExtras(bundle);
                                // This is a plain startActivity, unlike the folder tap, so no
                                // result returns to the host.
                                adapter.context.startActivity(intent);

                        } catch (Exception e) {
                            AppLogger.error(CourseTestAdapter.TAG, "holder.tvViewLeaderBoard.setOnClickListener e *==" + e);
                            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                        }
                }

    }

/*
 * Handles a card tap in CourseTestAdapter. For a row whose type is Folder, it starts
 * PerformanceListAct for a result and passes the course id, the purchase flag and the folder's
 * object id as ParentFolder. Taps on any other type pass the click guard but do nothing more. The
 * guard time is stored on the adapter, so every row and the leaderboard listener share it.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.PerformanceListAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class  CourseFolderListener implements View.OnClickListener {
         final CourseTestAdapter adapter;
          final String type;
         final ParseObject item;

         CourseFolderListener(CourseTestAdapter nAdapter, String type, ParseObject item) {
                  this.adapter = nAdapter;
                  this.type = type;
                  this.item = item;
         }
          @Override
         public void onClick(View v) {
                         // Taps that come less than 1000 ms after the last accepted tap on this
                         // adapter are dropped. For example, if the last accepted tap was at 5000
                         // ms, a tap at 5600 ms is dropped and a tap at 6100 ms passes.
                         try {
                            // To prevent double-clicks
                    if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000){
                        return;
                    }
                          // The time is stored only after a tap passes, so dropped taps never
                          // extend the window.
                          adapter.lastClickTime = SystemClock.elapsedRealtime();

                           // This match is case-sensitive. The adapter trims Type before building
                           // this listener, so surrounding spaces don't stop a folder from
                           // opening.
                           if(type.equals("Folder")){
                             Intent intent = new Intent(adapter.context, PerformanceListAct.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("courseId", adapter.courseId);
                                 bundle.putBoolean("isCoursePurchased", adapter.isCoursePurchased);

                                // The result comes back to the host under request code 104. A host
                                // that is not an Activity makes the cast fail into the error
                                // toast.
                                bundle.putString("ParentFolder",item.getObjectId());
                                 intent.putExtras(bundle);
                                 ((Activity)adapter.context).startActivityForResult(intent, 104);
                             }

                 } catch (Exception e) {
                                            AppLogger.error(CourseTestAdapter.TAG, "holder.cvCourse.setOnClickListener e *==" + e);
                                            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                                    }
                }
    }

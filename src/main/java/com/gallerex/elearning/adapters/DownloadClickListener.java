/*
 * Handles a tap on a downloads row. A paid item in an unpurchased course opens the adapter's
 * purchase popup, a folder opens a nested list for that folder, and any other item with a link
 * opens the viewer activity. It reads the adapter's context and purchase flag and writes its
 * lastClickTime, so all rows of one adapter share a single click throttle.
 */
package com.gallerex.elearning.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.CMDownloadsVListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class DownloadClickListener implements View.OnClickListener {
    final ParseObject item;
    final String fileType;
    final DownloadsListAdapter adapter;

    DownloadClickListener(DownloadsListAdapter adapter, ParseObject item, String fileType) {
        this.adapter = adapter;
        this.item = item;
        this.fileType = fileType;
    }

    @Override
    public void onClick(View view) {
        try {
            // Stays empty when MaterialPaidType is absent or not fetched, so such items are
            // treated as free.
            String paidType = "";

            if (item.has("MaterialPaidType") &&
                    item.isDataAvailable("MaterialPaidType")) {
                paidType = item.getString("MaterialPaidType");
            }

            // The purchase flag is compared as text, so only "false" in any letter case locks paid
            // items.
            if (adapter.isCoursePurchased.equalsIgnoreCase("false") &&
                    paidType.equalsIgnoreCase(adapter.context.getString(R.string.lbl_paid))) {

                adapter.showPurchasePopup();
            } else {
                // ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                    return;
                }

                // Stamped only after the throttle passes, so a click inside the one-second window
                // does not extend it.
                adapter.lastClickTime = SystemClock.elapsedRealtime();

                Bundle bundle = new Bundle();

                // A folder reopens the list activity scoped to this item as parent, keeping the
                // course id and purchase state; request code 101 returns its result to the current
                // activity, which must be an Activity for the cast.
                if ("Folder".equalsIgnoreCase(fileType)) {
                    ParseObject course = item.getParseObject("CoursePtr");
                    Intent intent = new Intent(adapter.context, CMDownloadsVListAct.class);

                    bundle.putString("courseId", course.getObjectId());
                    bundle.putString("isCoursePurchased", adapter.isCoursePurchased);
                    bundle.putString("ParentFolder", item.getObjectId());
                    intent.putExtras(bundle);
                    ((Activity) adapter.context).startActivityForResult(intent, 101);
                } else {
                    String link = item.getString("Link");
                    // Items with a null or empty link are ignored without any message.
                    if (link != null && !link.isEmpty()) {
                        Intent intent = new Intent(adapter.context, PDFViwerAct.class);

                        bundle.putString("CourMateObjId", item.getObjectId());
                        bundle.putString("Link", link);
                        bundle.putString("FileType", fileType);

                        intent.putExtras(bundle);
                        adapter.context.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(DownloadsListAdapter.TAG, " holder.cvRowItem.setOnClickListener e*== " + e);
            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Click handler for one row of MiscellFileAdapter that decides from the row's file type whether to
 * open a folder or a file. A folder reopens MiscellListAct with the category id and name and the
 * folder's own object id as ParentFolder, so nested folders are browsed by re-entering the same
 * screen. Any other type opens PDFViwerAct with the item's id, link and type, but only when the
 * link is non-empty.
 */
package com.gallerex.elearning.adapters;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.activities.MiscellListAct;
import com.gallerex.elearning.activities.PDFViwerAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

class MiscItemClickListener implements View.OnClickListener {
    final MiscellFileAdapter adapter;
    final String fileType;
    final ParseObject item;

    MiscItemClickListener(MiscellFileAdapter nAdapter,
                          String nFileType,
                          ParseObject item){

        adapter = nAdapter;
        fileType = nFileType;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        try
        {
            // Taps less than 1000 ms after the adapter's last accepted tap are dropped, e.g. one
            // at 5.4 s after one at 5.0 s; the time is shared by all rows of that adapter.
            if (SystemClock.elapsedRealtime() - adapter.lastClickTime < 1000) {
                return;
            }
            adapter.lastClickTime = SystemClock.elapsedRealtime();

            // Case-insensitive; a null type does not match and falls through to the file branch.
            if ("Folder".equalsIgnoreCase(fileType)) {

                Intent intent = new Intent(adapter.context, MiscellListAct.class);
                Bundle bundle = new Bundle();

                // A folder without a CatName pointer throws on the next line, which ends in the
                // error toast.
                ParseObject catNameObj = item.getParseObject("CatName");

                bundle.putString("CatObjId", catNameObj.getObjectId());
                bundle.putString("CatName", catNameObj.getString("CatName"));
                bundle.putString("ParentFolder", item.getObjectId());

                intent.putExtras(bundle);

                adapter.context.startActivity(intent);

            } else {
                String link = item.getString("Link");

                // A null or empty link does nothing, with no message shown.
                if (link != null && !link.isEmpty()) {
                    Intent intent = new Intent(adapter.context, PDFViwerAct.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("CourMateObjId", item.getObjectId());
                    bundle.putString("Link", link);
                    bundle.putString("FileType", fileType);
                    intent.putExtras(bundle);

                    adapter.context.startActivity(intent);
                }
            }
        } catch (Exception e) {
            AppLogger.error(MiscellFileAdapter.TAG, " holder.cvRowItem.setOnClickListener e*== " + e);

            Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

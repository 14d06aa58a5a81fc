/*
 * Completion handler for the Parse query behind MiscellListAct's file list. It dismisses the
 * activity's progress helper, then fills the activity's list with a MiscellFileAdapter when rows
 * come back, or shows a no-data or error toast. It reads the activity's progressHelper, context
 * and miscellList fields, so those must be set before the query finishes.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.adapters.MiscellFileAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

class MiscellListLoadCallback implements FindCallback<ParseObject>{
    final MiscellListAct activity;

    MiscellListLoadCallback(MiscellListAct activity) {
        this.activity = activity;
    }

    @Override
    public void done(List<ParseObject> results, ParseException e) {
        try {
            activity.progressHelper.dismiss();
            AppLogger.debug(MiscellListAct.TAG,"O/P getMiscellVList e *=="+e);
            if (e==null){
                // Gson serves only to log the returned rows as JSON.
                com.google.gson.Gson gson = new com.google.gson.Gson();
                AppLogger.debug(MiscellListAct.TAG,"O/P getMiscellVList results*=="+gson.toJson(results));
                if (results.size()>0){
                    MiscellFileAdapter miscellFileAdapter = new MiscellFileAdapter(results,activity.context);
                    activity.miscellList.setAdapter(miscellFileAdapter);
                }
                else{
                    Toast.makeText(activity.context,activity.getString(R.string.msg_no_data_found),Toast.LENGTH_SHORT).show();
                }
            }
            else{
                AppLogger.debug(MiscellListAct.TAG,"getMiscellVList e *== "+e);
                Toast.makeText(activity.context,activity.getString(R.string.msg_error),Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e1){
            // The null check matters because a null helper is itself what makes the first dismiss
            // throw.
            if (activity.progressHelper != null) {
                activity.progressHelper.dismiss();
            }
            AppLogger.debug(MiscellListAct.TAG,"getMiscellVList catch exc *== "+e1);
            Toast.makeText(activity.context, activity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

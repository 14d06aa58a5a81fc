/*
 * Finishes deleting a downloaded video once its file is gone. Given the matching record from the
 * local datastore, it unpins the record, removes the row at the recorded position from the
 * activity's list and refreshes the adapter, then toasts success or error. It reaches the activity
 * and position through the DeleteVideoDialogListener that started the lookup.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.google.gson.Gson;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class DeleteVideoCallback implements GetCallback<ParseObject> {

    final DeleteVideoDialogListener parentListener;

    DeleteVideoCallback(DeleteVideoDialogListener parentListener) {
        this.parentListener = parentListener;
    }
    @Override
    public void done(ParseObject object, ParseException e) {
        Toast toast = null;
        try {
            AppLogger.debug(VideosDownloadedAct.TAG,"O/P deletVideo e *=="+e);
            if (e == null) {
                Gson gson = new Gson();
                AppLogger.debug(VideosDownloadedAct.TAG, "O/P deletVideo object *==" + gson.toJson(object));
                // Unpinning runs in the background with no callback, so the row is removed from
                // the list without waiting for the local record to be dropped.
                object.unpinInBackground();
                // Removes by the position captured when the dialog was built, so the list must not
                // have been reordered or shortened since then.
                parentListener.activity.localVideos.remove(parentListener.position);
                parentListener.activity.adapter.notifyDataSetChanged();

                toast = Toast.makeText(parentListener.activity.context, parentListener.activity.getString(R.string.msg_vid_deleted), Toast.LENGTH_SHORT);
            } else {
                AppLogger.debug(VideosDownloadedAct.TAG,"deletVideo catch e *== "+e);
                toast = Toast.makeText(parentListener.activity.context, parentListener.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception exc){
            AppLogger.debug(VideosDownloadedAct.TAG,"deletVideo catch exc *== "+exc);
            toast = Toast.makeText(parentListener.activity.context, parentListener.activity.getString(R.string.msg_error), Toast.LENGTH_SHORT);
            toast.show();

        }
    }
}

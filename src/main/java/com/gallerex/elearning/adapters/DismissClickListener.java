/*
 * Closes the dialog it was built with when its button is tapped. A failure while dismissing is
 * logged and reported with a generic error toast, using the VideoListAdapter's context.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DismissClickListener implements View.OnClickListener {

	final VideoListAdapter adapter;
	final Dialog dialog;

	DismissClickListener(VideoListAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			AppLogger.error(VideoListAdapter.logTag, " btnViewCourse.setOnClickListener e *== " + e);
			Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}

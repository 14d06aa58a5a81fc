package com.gallerex.elearning.adapters;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

import java.util.List;

/**
 * Receives the result of a background Parse query for VideoListAdapter and decides from it whether
 * to play or sell. It first closes the adapter's loading dialog. Then a non-empty result plays the
 * video through the adapter, an empty one opens the purchase dialog, and a query error or thrown
 * exception gives a generic error toast.
 */
class PurchaseCheckCallback implements FindCallback<ParseObject> {

	final VideoListAdapter adapter;
	final ParseObject course;
	final ParseObject customer;

	PurchaseCheckCallback(VideoListAdapter adapter, ParseObject course, ParseObject customer) {
		this.adapter = adapter;
		this.course = course;
		this.customer = customer;
	}

	@Override
	public void done(List<ParseObject> results, ParseException e) {
		try {
			// The loader is dismissed before anything else, so it closes whatever the outcome. The
			// catch block dismisses it again in case the failure came before this line.
			adapter.loadingDialog.dismiss();
			AppLogger.debug(VideoListAdapter.logTag, "O/P isCoursePaid e *==" + e);
			if (e == null) {
				com.google.gson.Gson serializer = new com.google.gson.Gson();
				AppLogger.debug(VideoListAdapter.logTag, "O/P isCoursePurchased results*==" + serializer.toJson(results));
				// Any matching row at all counts as purchased. The contents of the rows are only
				// logged.
				if (results.size() > 0) {
					AppLogger.debug(VideoListAdapter.logTag, "yess purchased*==");
					// The fields are passed in constructor order, course then customer.
					adapter.playVideo(course, customer);
				} else {
					AppLogger.debug(VideoListAdapter.logTag, "not purchased*==");
					adapter.showPurchaseDialog(customer);
				}
			} else {
				AppLogger.debug(VideoListAdapter.logTag, "isCoursePurchased e *== " + e);
				Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (Exception exc) {
			AppLogger.debug(VideoListAdapter.logTag, "isCoursePurchased catch exc *== " + exc);
			adapter.loadingDialog.dismiss();
			Toast toast = Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}

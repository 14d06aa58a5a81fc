/*
 * Shows Parse video records as RecyclerView rows and starts the matching player when one is
 * chosen. Each bind fills the course title, video name and start time, sets a free or locked icon
 * and a type icon, loads the logo with Picasso, and attaches a CourseClickListener with the
 * course, start time, paid type and video. checkPurchased queries subscriptions for the stored
 * customer and the course while a loading dialog shows, then hands the result to
 * PurchaseCheckCallback. playVideo chooses the live or the interactive player from the video's
 * Type. Both popups use the same layout.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.InteractiveVideoPlayAct;
import com.gallerex.elearning.activities.LiveVideoPlayAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>
		implements AdapterCallback {

	static final String logTag = "com.gallerex.elearning.a.h";

	List<ParseObject> videos;
	Context context;
	/**
	 * Read for the CustomerId value used in the purchase query.
	 */
	private PreferenceStore sessionPrefs;
	/**
	 * Set up once with the context in the constructor; checkPurchased shows it, and its catch
	 * block dismisses it.
	 */
	ProgressHelper loadingDialog;
	SimpleDateFormat timeFormat;
	public long lastClickTime = 0;

	public VideoListAdapter(List<ParseObject> videos, Context context) {
		this.videos = videos;
		this.context = context;
		sessionPrefs = new PreferenceStore(context);
		loadingDialog = new ProgressHelper();
		loadingDialog.init(context);
		// Twelve-hour time with an AM/PM marker, followed by day/month/year; used for each row's
		// start time.
		timeFormat = new SimpleDateFormat("hh:mm aaa dd/MM/yyyy");
	}

	/**
	 * Shows the purchase popup, which a touch outside cannot close, and gives its button a
	 * ViewCourseClickListener bound to this dialog and course. Failures are logged and toasted.
	 */
	void showPurchaseDialog(ParseObject courseObj) {
		try {
			Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			// The window size is set after setContentView, so the popup spans the screen width and
			// wraps its height.
			dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			Button buyBtn = (Button) dialog.findViewById(R.id.btnViewCourse);
			buyBtn.setOnClickListener(new ViewCourseClickListener(this, dialog, courseObj));
		} catch (Exception e) {
			AppLogger.error(logTag, " popUpPurchaseCourse catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reuses the purchase popup layout as a plain message box: the title becomes the message, and
	 * the button is relabelled OK and given a DismissClickListener.
	 */
	void showMessageDialog(String message) {
		try {
			Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			TextView textViewTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			Button btnOk = (Button) dialog.findViewById(R.id.btnViewCourse);

			textViewTitle.setText(message);
			btnOk.setText(context.getString(R.string.lbl_ok));

			btnOk.setOnClickListener(new DismissClickListener(this, dialog));
		} catch (Exception e) {
			AppLogger.error(logTag, " popUpPurchaseCourse catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getItemCount() {
		return videos.size();
	}

	@Override
	public void onBindViewHolder(final VideoViewHolder holder, final int position) {
		try {
			ParseObject video = videos.get(position);
			// A missing course pointer blanks the course title instead of leaving a recycled row's
			// text.
			ParseObject course = video.getParseObject("CoursePtr");

			if (course != null) {
				String courseTitle = course.getString("CourseTitle");
				holder.courseTitle.setText(courseTitle);
			} else {
				holder.courseTitle.setText("");
			}

			holder.title.setText(video.getString("VideoName"));
			Date startDateTime = video.getDate("StartDateTime");
			// A missing start time shows as blank instead of throwing in format.
			holder.startDateTime.setText(startDateTime == null ? "" : timeFormat.format(startDateTime));
			String paidType = video.getString("VideoPaidType");

			// equals is called on the resource string, so a null paid type does not throw and gets
			// the locked icon, as does any value other than the localized free label.
			if (context.getString(R.string.lbl_free).equals(paidType)) {
				holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_free_blue);
			} else {
				holder.paidTypeIcon.setBackgroundResource(R.drawable.ic_lock_red);
			}

			String type = video.getString("Type");

			// Only Session and Interactive set the play icon; any other type leaves the icon's
			// background as it already was.
			if (type != null && !type.isEmpty()) {
				if (type.equals("Session")) {
					holder.playIcon.setBackgroundResource(R.drawable.ic_session_video);
				} else if (type.equals("Interactive")) {
					holder.playIcon.setBackgroundResource(R.drawable.ic_interactive_video);
				}
			}
			holder.layoutMain.setOnClickListener(
					new CourseClickListener(this, course, startDateTime, paidType, video));

			// Picasso shows the placeholder until the logo has loaded into the course image.
			com.squareup.picasso.RequestCreator imgReq = com.squareup.picasso.Picasso.with(context).load(video.getString("VideoLogo"));
			imgReq.placeholder(R.drawable.ph_live_sessions);
			imgReq.into(holder.courseImage);

		} catch (Exception e) {
			AppLogger.error(logTag, "onBindViewHolder e *==" + e);
		}
	}

	/**
	 * Starts playback by Type: Session opens LiveVideoPlayAct with course, subject and video
	 * details, Interactive opens InteractiveVideoPlayAct, and a missing or unknown type shows the
	 * error toast.
	 */
	public void playVideo(ParseObject video, ParseObject course) {
		try {
			String type = video.getString("Type");
			AppLogger.debug(logTag, "type *==" + type);
			if (type != null && !type.isEmpty()) {
				if (type.equals("Session")) {
					// A video without SubjectsPtr makes the subject lookups below throw, which
					// ends in the catch toast with no player started.
					ParseObject subjectObj = video.getParseObject("SubjectsPtr");

					Intent liveVideoIntent = new Intent(context, LiveVideoPlayAct.class);
					Bundle bundle = new Bundle();
					bundle.putString("courseId", course.getObjectId());
					bundle.putString("CourseTitle", course.getString("CourseTitle"));

					bundle.putString("SubjectId", subjectObj.getObjectId());
					bundle.putString("SubjectName", subjectObj.getString("SubjectName"));

					bundle.putString("VideoUrl", video.getString("VideoUrl"));
					bundle.putString("VideoName", video.getString("VideoName"));
					bundle.putString("VideoDesc", video.getString("VideoDesc"));
					liveVideoIntent.putExtras(bundle);
					context.startActivity(liveVideoIntent);
				} else if (type.equals("Interactive")) {

					Intent intent = new Intent(context, InteractiveVideoPlayAct.class);
					Bundle bundle = new Bundle();
					// The interactive player receives the VideoUrl value under the key videoId.
					bundle.putString("videoId", video.getString("VideoUrl"));
					bundle.putString("VideoName", video.getString("VideoName"));
					intent.putExtras(bundle);
					context.startActivity(intent);
				} else {
					Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			AppLogger.error(logTag, " callPlayVideo catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	//called when RecyclerView needs a new {@link ViewHolder} of the given type to represent an item.
	@Override
	public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.item_hsession, viewGroup, false);
		return new VideoViewHolder(view);
	}

	public class VideoViewHolder extends RecyclerView.ViewHolder {

		public TextView title;
		public ImageView courseImage;
		public LinearLayout layoutMain;
		public TextView courseTitle;
		public ImageView paidTypeIcon;
		public ImageView playIcon;
		public TextView startDateTime;

		public VideoViewHolder(View v) {
			super(v);
			title = (TextView) v.findViewById(R.id.tvVideoTitle);
			courseImage = (ImageView) v.findViewById(R.id.img_course);
			layoutMain = (LinearLayout) v.findViewById(R.id.layout_main);
			courseTitle = (TextView) v.findViewById(R.id.tvCourseTitle);
			paidTypeIcon = (ImageView) v.findViewById(R.id.ivVideoPaidType);
			playIcon = (ImageView) v.findViewById(R.id.ivPlayIcon);
			startDateTime = (TextView) v.findViewById(R.id.tvStartDateTime);
		}

	}

	/**
	 * Checks whether the customer holds a current purchase of the course before the video plays.
	 * Without a network it only shows a toast. Otherwise it runs the query in the background with
	 * the loading dialog showing and passes the video and course to PurchaseCheckCallback, which
	 * acts on the result.
	 */
	public void checkPurchased(ParseObject video, ParseObject courseObj) {
		try {
			if (NetworkUtils.isNetworkAvailable(context)) {

				String objId = courseObj.getObjectId();

				// Matches subscriptions for this app, the stored CustomerId (an empty string if
				// unset), this course and a successful status, newest update first.
				ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
				// select appPtr
				query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig",
						"YOUR_APP_ID"));
				// subscr customerPtr
				query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer",
						sessionPrefs.getString("CustomerId", "")));
				// subscr coursePtr
				query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", objId));
				// subscr txnStatus
				query.whereEqualTo("TxnStatus", context.getString(R.string.str_success));
				query.orderByDescending("updatedAt");

				// Only subscriptions whose EndDate is now or later count, so an expired
				// subscription returns no rows.
				query.whereGreaterThanOrEqualTo("EndDate", new Date());

				AppLogger.debug(logTag, "I/P isCoursePurchased" +
						" AppId =*==YOUR_APP_ID" +
						", CLM_CUSTOMER_PTR=" + sessionPrefs.getString("CustomerId", "") +
						", CLM_COURSE_PTR=" + objId +
						", CLM_TXN_STATUS=" + context.getString(R.string.str_success));
				// Shown just before the asynchronous query; closing it is left to the callback, or
				// to the catch below if setup throws.
				loadingDialog.show();
				query.findInBackground(new PurchaseCheckCallback(this, video, courseObj));
			} else {
				Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			AppLogger.error(logTag, "isCoursePurchased e *==" + e);
			// The exception may come after the dialog was shown, so it is dismissed here.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

}

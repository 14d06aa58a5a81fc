/*
 * Lists a course's tests and test folders in a RecyclerView and settles what a tap on each does.
 * onBindViewHolder fills each card and attaches a TestInfoClickListener carrying the row's
 * normalised type and paid label. That listener calls back here to show the purchase prompt or a
 * message dialog, or to start checkTestAlreadyGiven, whose query ends in TestAlreadyGivenCallback.
 * The fields are the state those helpers share: host context, course id, purchase flag, tap
 * timestamp and the indicator of the query in flight.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class TestInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {
	/**
	 * Holds the elapsedRealtime of the last accepted tap, which TestInfoClickListener reads and
	 * writes to drop taps closer than 1000 ms; it starts at 0, so the first tap passes.
	 */
	public long lastClickTime = 0;
	
	static final String TAG = "com.gallerex.elearning.a.Y";

	Context context;
	List<ParseObject> testInfos ;

	private PreferenceStore prefs;
	String courseId = "";
	/**
	 * When false, rows whose paid label matches lbl_paid open the purchase prompt instead of the
	 * test; the flag is also forwarded to child folder lists.
	 */
	boolean isCoursePurchased = false;
	SimpleDateFormat sdf;
	ProgressHelper progressHelper;

	public TestInfoAdapter(List<ParseObject> testInfoList, Context mContext, String courseId, boolean isCoursePurchased){
		super();
		context = mContext;
		testInfos = testInfoList;
		this.courseId = courseId;
		this.isCoursePurchased = isCoursePurchased;
		// Uses a 12-hour clock with an AM/PM marker for each card's date range.
		sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
		prefs = new PreferenceStore(context);
	}

	/**
	 * Runs only with a network available; otherwise a network-error toast is the whole outcome.
	 * The query matches result rows by app, by the customer id saved in preferences (empty when
	 * none is saved) and by this test, while courseId appears only in the log line.
	 */
	void checkTestAlreadyGiven(ParseObject testInfo) {
		try {
			if(NetworkUtils.isNetworkAvailable(context)) {
				// Each call creates a new indicator and replaces the field, so the callback
				// dismisses the one belonging to the latest query.
				progressHelper = new ProgressHelper();
				progressHelper.init(context);
				ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
				query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
				query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
				query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
				AppLogger.debug(TAG, "I/P isTestAlreadyGiven AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId + ", CLM_TEST_INFO_PTR=" + testInfo.getObjectId());
				progressHelper.show();
				query.findInBackground(new TestAlreadyGivenCallback(TestInfoAdapter.this, testInfo));

			} else {
				Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
			}
		} catch(Exception e) {
			AppLogger.error(TAG, " isTestAlreadyGiven catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reuses the purchase popup layout, putting the message in its title and relabelling its
	 * button to OK so the button only dismisses.
	 */
	void showMessageDialog(String message) {
		try {
			Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
			Button btnClose = (Button) dialog.findViewById(R.id.btnViewCourse);
			tvTitle.setText(message);
			btnClose.setText(context.getString(R.string.lbl_ok));
			btnClose.setOnClickListener(new DismissDialogListener2(TestInfoAdapter.this, dialog));

		} catch(Exception e) {
			AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Uses the same layout with the button text left as it is; here the button leaves the screen
	 * with the not-purchased result.
	 */
	final void showPurchaseDialog() {
		try {
			Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

			Button btnClose = (Button) dialog.findViewById(R.id.btnViewCourse);
			btnClose.setOnClickListener(new CloseWithNotPurchasedListener(TestInfoAdapter.this, dialog));

		} catch(Exception e) {
			AppLogger.error(TAG, " popUpPurchaseCourse catch e *== " + e);
			Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getItemCount() {
		return (testInfos == null) ? 0 : testInfos.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_testinfo_vlist, parent, false);
		return new TestInfoViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		try {
			TestInfoViewHolder vh = (TestInfoViewHolder) viewHolder;
			ParseObject testInfo = testInfos .get(position);

			String imgStr = "";
			// The image field is read only when it is present and fetched; a missing, null or
			// empty value becomes a fixed non-empty string, because Picasso rejects an empty path.
			if(testInfo.has("ImgIcon") && testInfo.isDataAvailable("ImgIcon")) {
				imgStr = testInfo.getString("ImgIcon");
			}
			if(imgStr == null || imgStr.isEmpty()) {
				imgStr = "ab";
			}

			// The paid label defaults to the free label when absent, null or empty, and only an
			// exact match with lbl_paid shows the lock.
			String testPaidType = context.getString(R.string.lbl_free);
			if(testInfo.has("TestPaidType") && testInfo.isDataAvailable("TestPaidType")) {
				testPaidType = testInfo.getString("TestPaidType");
				if(testPaidType == null || testPaidType.isEmpty()) {
					testPaidType = context.getString(R.string.lbl_free);
				}
			}
			if(testPaidType.equals(context.getString(R.string.lbl_paid))) {
				vh.lockedIcon.setVisibility(View.VISIBLE);
			} else {
				vh.lockedIcon.setVisibility(View.GONE);
			}

			String testType = "";
			if(testInfo.has("Type") && testInfo.isDataAvailable("Type")) {
				testType = testInfo.getString("Type");
				if(testType != null && !testType.isEmpty()) {
					testType = testType.trim();
				}
			}
			// The type is normalised to a trimmed, non-null string so that the Folder check and
			// the listener never see null.
			if (testType == null) testType="";

			// Folder rows get a folder placeholder and no dates; every other type is treated as a
			// test with a date window.
			if(testType.equals("Folder")) {

				RequestCreator imgRequest= Picasso.with(context).load(imgStr);
				imgRequest.placeholder(R.drawable.ic_folder);
				imgRequest.into(vh.logoImage);

                vh.dateTimeText.setVisibility(View.GONE);
            } else {
				RequestCreator imgRequest= Picasso.with(context).load(imgStr);
				imgRequest.placeholder(R.drawable.app_logo);
				imgRequest.into(vh.logoImage);

                vh.dateTimeText.setVisibility(View.VISIBLE);
				// A missing TestFromDate or TestToDate makes format throw, and the catch then
				// skips the title, description and click listener for that card.
				vh.dateTimeText.setText(sdf.format(testInfo.getDate("TestFromDate")) + " to " + sdf.format(testInfo.getDate("TestToDate")));
			}

			vh.titleText.setText(testInfo.getString("TestTitle"));
			vh.groupText.setText(testInfo.getString("TestDesc"));

			// The listener receives the normalised type and paid label computed above, not the raw
			// fields.
			vh.cardView.setOnClickListener(new TestInfoClickListener(TestInfoAdapter.this, testType, testInfo, testPaidType));

		} catch(Exception e) {
			AppLogger.error(TAG, " onBindViewHolder e*== " + e);
		}
	}

	class TestInfoViewHolder extends RecyclerView.ViewHolder {
		CardView cardView;
		ImageView logoImage, lockedIcon;
		TextView subjectName, titleText, groupText,dateTimeText;

		public TestInfoViewHolder(View itemView) {
			super(itemView);
			cardView=itemView.findViewById(R.id.cvTestInfo);
			logoImage=itemView.findViewById(R.id.ivTestInfoLogo);
			subjectName=itemView.findViewById(R.id.tvSubName);
			titleText=itemView.findViewById(R.id.tvTestTitle);
			groupText=itemView.findViewById(R.id.tvTestGroup);
			lockedIcon=itemView.findViewById(R.id.ivLocked);
			dateTimeText=itemView.findViewById(R.id.tvDateTime);
		}
	}

}

/*
 * Shows a list of test ParseObjects as cards, each with an icon, title, description, a lock for
 * paid tests and a date range for tests that are not folders. Each card's tap goes to a
 * TestInfoLogClickListener, which gets the trimmed type and resolved paid type. checkTestGiven
 * runs a background query for this customer's results on a test, shows loader and hands off to
 * TestCheckCallback, which dismisses loader and reads context. The two dialog methods reuse the
 * purchase popup layout for a plain message or a purchase prompt.
 */
package com.gallerex.elearning.adapters;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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

public class TestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterCallback {

	/**
	 * Package-visible so the callback and listener classes can log under the same tag.
	 */
	static final String tag = "com.gallerex.elearning.a.da";

	Context context;
	List<ParseObject> tests;

	/**
	 * Public so that click listeners built by this adapter can share one debounce timestamp.
	 */
	public long lastClickTime = 0;
	/**
	 * A single formatter is built in the constructor and reused for every bind on the UI thread.
	 */
	SimpleDateFormat dateFormat;

	String courseId = "";
	boolean isEnrolled = false;
	/**
	 * Replaced on each checkTestGiven call. TestCheckCallback dismisses whichever instance is
	 * current when the query finishes.
	 */
	ProgressHelper loader;
	private PreferenceStore prefs;

	public TestListAdapter(List<ParseObject> tests, Context context, String courseId, boolean isEnrolled) {
		this.context = context;
		this.tests = tests;
		this.courseId = courseId;
		this.isEnrolled = isEnrolled;
		dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm aaa");
		prefs = new PreferenceStore(context);
	}

	void checkTestGiven(final ParseObject testInfo) {
		try {
			// Without a connection no query or loader is started, and only a network error toast
			// is shown.
			if (NetworkUtils.isNetworkAvailable(context)) {
				loader = new ProgressHelper();
				loader.init(context);
				ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestResult");
				query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
				// The customer id comes from stored preferences. If none is stored, the pointer is
				// built with an empty id.
				query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
				query.whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", testInfo.getObjectId()));
				AppLogger.debug(tag, "I/P isTestAlreadyGiven AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" +
						prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId + ", CLM_TEST_INFO_PTR=" + testInfo.getObjectId());
				// The loader is shown before the asynchronous query starts, and TestCheckCallback
				// dismisses it on every path.
				loader.show();
				query.findInBackground(new TestCheckCallback(this, testInfo));
			} else {
				Toast toast = Toast.makeText(context, context.getString(R.string.error_network), Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (Exception e) {
			AppLogger.error(tag, " isTestAlreadyGiven catch e *== " + e);
			Toast toast = Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Reuses the purchase popup, putting msg in its title view and relabeling its button to OK,
	 * which then only closes the dialog.
	 */
	void showMessageDialog(final String msg) {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			// Touches outside the dialog do not close it. Only its button does, unless back-press
			// cancelling is handled elsewhere.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			TextView tvMsg = (TextView) dialog.findViewById(R.id.tvTitle);
			Button btnOk = (Button) dialog.findViewById(R.id.btnViewCourse);
			tvMsg.setText(msg);
			btnOk.setText(context.getString(R.string.lbl_ok));
			btnOk.setOnClickListener(new DismissPopupListener(this, dialog));
		} catch (Exception e) {
			AppLogger.error(tag, " popUpPurchaseCourse catch e *== " + e);
			Toast toast = Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Shows the purchase popup with its layout's own text. The button is wired to an
	 * OpenCourseDetailsListener holding this adapter and the dialog.
	 */
	final void showPurchaseDialog() {
		try {
			final Dialog dialog = new Dialog(context);
			dialog.setContentView(R.layout.popup_purchase_course);
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			Button btnViewCourse = (Button) dialog.findViewById(R.id.btnViewCourse);
			btnViewCourse.setOnClickListener(new OpenCourseDetailsListener(this, dialog));
		} catch (Exception e) {
			AppLogger.error(tag, " popUpPurchaseCourse catch e *== " + e);
			Toast toast = Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public int getItemCount() {
		// A null list reports zero rows, so the view can be shown before the data arrives.
		return tests == null ? 0 : tests.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_testinfo_vlist, parent, false);
		return new TestViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		try {
			TestViewHolder viewHolder = (TestViewHolder) holder;
			final ParseObject testInfo = tests.get(position);

			String imgIcon = "";
			// A field is read only when it exists and its data is fetched. This keeps unfetched
			// pointers from being read.
			if (testInfo.has("ImgIcon") && testInfo.isDataAvailable("ImgIcon"))
				imgIcon = testInfo.getString("ImgIcon");
			if (imgIcon == null || imgIcon.isEmpty()) {
				// non-empty fallback so the image loader shows the placeholder
				imgIcon = "ab";
			}

			// A test with no paid type, or an empty one, counts as free, so the lock is shown only
			// when the stored value matches the localized paid label exactly.
			String paidType = context.getString(R.string.lbl_free);
			if (testInfo.has("TestPaidType") && testInfo.isDataAvailable("TestPaidType"))
				paidType = testInfo.getString("TestPaidType");
			if (paidType == null || paidType.isEmpty()) {
				paidType = context.getString(R.string.lbl_free);
			}
			if (paidType.equals(context.getString(R.string.lbl_paid))) {
				viewHolder.lockIcon.setVisibility(View.VISIBLE);
			} else
				viewHolder.lockIcon.setVisibility(View.GONE);

			String testType = "";
			// The type is trimmed so that values such as "Folder " still match the case-sensitive
			// "Folder" check below.
			if (testInfo.has("Type") && testInfo.isDataAvailable("Type")) {
				testType = testInfo.getString("Type");
				if (testType != null && !testType.isEmpty()) {
					testType = testType.trim();
				}
			}
			if (testType == null)
				testType = "";
			// Folders get a folder placeholder and no date line. All other tests get the app-logo
			// placeholder and a "from to to" range.
			if (testType.equals("Folder")) {
				com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(imgIcon);
				request.placeholder(R.drawable.ic_folder);
				request.into(viewHolder.logo);

				viewHolder.dateTime.setVisibility(View.GONE);
			} else {
				com.squareup.picasso.RequestCreator request = com.squareup.picasso.Picasso.with(context).load(imgIcon);
				request.placeholder(R.drawable.app_logo);
				request.into(viewHolder.logo);

				viewHolder.dateTime.setVisibility(View.VISIBLE);
				// Both dates use the shared dd/MM/yyyy hh:mm AM/PM format. A missing date makes
				// formatting throw, and the catch then leaves the rest of this row unbound.
				viewHolder.dateTime.setText(dateFormat.format(testInfo.getDate("TestFromDate")) + " to " + dateFormat.format(testInfo.getDate("TestToDate")));
			}

			viewHolder.title.setText(testInfo.getString("TestTitle"));
			viewHolder.groupName.setText(testInfo.getString("TestDesc"));

			// The listener receives the resolved values, so it sees the trimmed type and the paid
			// type with its free default.
			viewHolder.card.setOnClickListener(new TestInfoLogClickListener(this, testType, testInfo, paidType));
		} catch (Exception e) {
			// Errors are only logged. A recycled holder may then keep the text and listener from
			// its previous test.
			AppLogger.error(tag, " onBindViewHolder e*== " + e);
		}
	}

	/**
	 * Caches the card's child views once per holder, so binding needs no further view lookups.
	 */
	class TestViewHolder extends RecyclerView.ViewHolder {
		CardView card;
		ImageView logo, lockIcon;
		TextView title, dateTime, subjectName, groupName;

		public TestViewHolder(View view) {
			super(view);
			card = (CardView) view.findViewById(R.id.cvTestInfo);
			logo = (ImageView) view.findViewById(R.id.ivTestInfoLogo);
			subjectName = (TextView) view.findViewById(R.id.tvSubName);
			title = (TextView) view.findViewById(R.id.tvTestTitle);
			groupName = (TextView) view.findViewById(R.id.tvTestGroup);
			lockIcon = (ImageView) view.findViewById(R.id.ivLocked);
			dateTime = (TextView) view.findViewById(R.id.tvDateTime);
		}
	}
}

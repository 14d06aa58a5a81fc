/*
 * Shows one course's overview and runs its purchase flow against a Parse backend. onCreateView
 * reads the course id and purchase flags from the fragment arguments and a cached JSON config from
 * preferences, then starts background Parse queries for the course and its video count;
 * package-visible methods run the same guarded query pattern for subject, download and test
 * counts. startPayment branches on paymentMode: "Online" creates a Razorpay order on an AsyncTask
 * and then saves an in-progress subscription row carrying that order id, while "Offline" saves a
 * similar row keyed by a random UUID plus the user's remark. After payment, onPaymentSuccess
 * verifies the signature and subscribes to a per-course push topic before handing the Razorpay ids
 * on. The fields courseId, price, amount, durationUnit, durationCount, paymentMode and
 * loadingDialog are shared by all these steps.
 */
package com.gallerex.elearning.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.SignatureVerifier;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.razorpay.PaymentData;
import com.razorpay.RazorpayClient;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;

/**
 * Each Parse callback and click listener is built with this fragment as its argument, so results
 * flow back into the fields declared here.
 */
public class CourseOverviewFrag
        extends Fragment
        implements AdapterCallback {

    /**
     * Tag passed to every AppLogger call in this class.
     */
    static final String TAG = CourseOverviewFrag.class.getName();

    /**
     * Both are captured in onCreateView; any method that uses context before that runs fails
     * inside its try block and only logs.
     */
    Context context;
    Activity activity;

    ImageView bannerImage;
    ImageView logoImage;

    TextView courseNameText;
    TextView descriptionText;
    TextView courseTitleText;
    TextView mrpText;
    TextView videoCountText;
    TextView subtitleText;
    TextView priceText;
    TextView subjectsCountText;
    TextView buyText;
    TextView downloadCountText;

    EditText remarkInput;
    RadioButton radioOption1;
    RadioButton radioOption2;

    TextView optionLabel1;
    TextView optionLabel2;
    TextView testCountText;

    LinearLayout buyNowLayout;
    LinearLayout subjectsLayout;
    LinearLayout videosLayout;
    LinearLayout mrpLayout;
    LinearLayout downloadsLayout;
    LinearLayout testsLayout;

    /**
     * Object id of the course, read from the "courseId" argument; every query and every saved
     * subscription points at it.
     */
    String courseId;
    int mrpAmount = 0;
    int mrp = 0;
    /**
     * Sent to Razorpay as the order amount in the smallest currency unit, so a value of 50000
     * means 500.00 in a currency with 100 subunits.
     */
    int amount = 0;
    /**
     * Written to the "Price" column of both online and offline subscription rows.
     */
    int price = 0;
    /**
     * Object id of the subscription row that updateSubscriptionStatus loads; this class's shown
     * methods never assign it, so it must be set before that method runs.
     */
    String subscriptionId = "";
    /**
     * Together with durationUnit this sets the subscription length, which is added to the start
     * date when a subscription row is built.
     */
    int durationCount = 0;
    String durationUnit = "";
    boolean isCoursePurchased = false;
    String coursePurchasedType = "";
    String txnStatus = "";
    String softConfigData = "";
    /**
     * Parsed from the "SoftConfigSavedData" preference; stays null when that preference is empty.
     */
    org.json.JSONObject softConfig = null;

    com.gallerex.elearning.utils.PreferenceStore prefs;
    com.gallerex.elearning.utils.NetworkUtils dateHelper;
    com.gallerex.elearning.utils.ProgressHelper loadingDialog;
    ParseObject subscription;
    ParseObject offlineSubscription;

    /**
     * Chooses the branch in startPayment; any value other than "Online" or "Offline", including
     * the empty default, makes startPayment do nothing.
     */
    String paymentMode = "";

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item already placed in the shared options menu, so this screen shows no
        // menu entries of its own.
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Everything after the inflate sits in one try block, so a failure at any step is only
        // logged and the view is still returned, with the steps after the failure skipped.
        View view = inflater.inflate(R.layout.frag_course_overview, container, false);

        try {
            bannerImage = view.findViewById(R.id.ivCourseBannerImg);
            courseNameText = view.findViewById(R.id.tvCourseName);
            descriptionText = view.findViewById(R.id.tvDesc);
            logoImage = view.findViewById(R.id.ivCourseLog);
            courseTitleText = view.findViewById(R.id.tvCourseTitle);
            mrpText = view.findViewById(R.id.tvMrp);
            videoCountText = view.findViewById(R.id.tvVideoCount);
            subtitleText = view.findViewById(R.id.tvSubTilte);
            priceText = view.findViewById(R.id.tvPrice);
            buyNowLayout = view.findViewById(R.id.llBuyNow);
            subjectsLayout = view.findViewById(R.id.llSubjects);
            videosLayout = view.findViewById(R.id.llVideos);
            subjectsCountText = view.findViewById(R.id.tvSubjectsCount);
            buyText = view.findViewById(R.id.tvBuy);
            mrpLayout = view.findViewById(R.id.llMrp);
            downloadCountText = view.findViewById(R.id.tvDowloadCount);
            downloadsLayout = view.findViewById(R.id.llDownloads);
            testsLayout = view.findViewById(R.id.llTests);
            testCountText = view.findViewById(R.id.tvTestCount);

            context = getContext();
            activity = getActivity();
            loadingDialog = new com.gallerex.elearning.utils.ProgressHelper();
            loadingDialog.init(getActivity());
            prefs = new com.gallerex.elearning.utils.PreferenceStore(context);
            dateHelper = new com.gallerex.elearning.utils.NetworkUtils(context);


            // If the fragment has no arguments, b is null and the next line throws into the catch
            // below.
            Bundle b = this.getArguments();
            courseId = b.getString("courseId");

            // Absent keys give false for the boolean and null for the strings; these values are
            // only logged here.
            isCoursePurchased = b.getBoolean("isCoursePurchasedTemp");
            coursePurchasedType = b.getString("coursePurchasedType");
            txnStatus = b.getString("txnStatus");
            AppLogger.debug(TAG, "isCoursePurchasedTemp *==" + isCoursePurchased);
            AppLogger.debug(TAG, "coursePurchasedType *==" + coursePurchasedType);
            AppLogger.debug(TAG, "txnStatus *==" + txnStatus);

            softConfigData = prefs.getString("SoftConfigSavedData", "");
            AppLogger.debug(TAG, "softConfigData =*==" + softConfigData);
            // Malformed JSON makes the JSONObject constructor throw, which jumps to the catch and
            // skips the course fetch and the four click listeners below.
            if (softConfigData != null && !softConfigData.isEmpty()) {
                softConfig = new org.json.JSONObject(softConfigData);
            }

            // The network calls and the error toast need the fragment attached so that getString
            // and the context are usable.
            if (isAdded()) {
                // A null courseId throws here and is caught; an empty one shows the error toast
                // and no query is sent.
                if (!courseId.isEmpty()) {
                    fetchCourse();
                    fetchVideoCount();
                } else {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
            // Each listener is handed this fragment; subjects and videos use two different
            // listener classes.
            subjectsLayout.setOnClickListener(new OpenTabOneClickListener(this));
            videosLayout.setOnClickListener(new OpenTabOneAltClickListener(this));
            downloadsLayout.setOnClickListener(new OpenTabTwoClickListener(this));
            testsLayout.setOnClickListener(new OpenTabThreeClickListener(this));

        } catch (Exception e) {
            AppLogger.error(TAG, "onCreateView e *==" + e);
        }

        return view;
    }

    private void fetchCourse() {

        try {
            // Same guard pattern in every fetch method: check connectivity, build a query scoped
            // to this app's AppId, send it in the background, and show a toast when offline.
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Course");
                AppLogger.debug(TAG, "I/P getCourses courseId*==" + courseId);
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // getInBackground looks up the course by object id while the AppId constraint
                // still applies, so an id that belongs to another app comes back to
                // CourseDetailsCallback as an error, not as an object.
                query.getInBackground(courseId, new CourseDetailsCallback(this));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getCourses e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void fetchVideoCount() {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Videos");
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // The list includes null, so video rows with a null Type are counted along with
                // the four named types.
                query.whereContainedIn("Type", Arrays.asList(new String[]{"Video", "Hlss3", null, "Vim", "Original"}));
                AppLogger.debug(TAG, "I/P getVideoCount courseId*==" + courseId);
                // Only the count is returned; VideoCountCallback gets it without fetching any
                // video objects.
                query.countInBackground(new VideoCountCallback(this));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getVideoCount e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    final void fetchSubjectsCount() {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subjects");
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // A not-equal test counts subjects whose IsDeleted is false as well as those with
                // no value set.
                query.whereNotEqualTo("IsDeleted", true);
                AppLogger.debug(TAG, "I/P getSubjectsCount courseId*==" + courseId);
                query.countInBackground(new SubjectsCountCallback(this));
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getSubjectsCount e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void fetchDownloadCount() {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {

                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                // Matching ParentFolder against null counts only top-level materials, not files
                // nested inside folders.
                query.whereEqualTo("ParentFolder", null);
                AppLogger.debug(TAG, "I/P getDownloadCount courseId*==" + courseId);
                query.countInBackground(new DownloadCountCallback(this));

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getDownloadCount e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void fetchTestCount() {
        try {
            // Unlike the other fetch methods, the attachment check wraps the whole body here, so a
            // detached fragment sends no test query.
            if (isAdded()) {
                if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                    query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // Only tests whose TestToDate is still after the current device time, and that
                    // are published, are counted.
                    query.whereGreaterThan("TestToDate", new Date());
                    query.whereEqualTo("IsPublished", true);
                    AppLogger.debug(TAG, "I/P getTestCount courseId*==" + courseId);
                    query.countInBackground(new TestCountCallback(this));
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getTestCount e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    private void fetchRazorpayOrderId() {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                // The empty string is ignored by doInBackground; the task reads amount and context
                // straight from the fragment.
                new CreateOrderTask().execute("");
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getRazorPayOrderId e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    final void startPayment() {
        try {
            // The remark is read only on the offline branch; the online branch gets its order id
            // asynchronously and continues in CreateOrderTask.onPostExecute.
            if (paymentMode.equals("Online")) {
                fetchRazorpayOrderId();
            } else if (paymentMode.equals("Offline")) {
                if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                    // With no gateway order for offline payments, a random UUID fills the
                    // Razorpay_order_id column so each offline row still carries a distinct
                    // reference.
                    String uniqueID = UUID.randomUUID().toString();
                    AppLogger.debug(TAG, "uniqueID =*==" + uniqueID);
                    addOfflineSubscription(uniqueID, remarkInput.getText().toString().trim());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "paymentStart e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }

    }

    ////////////////Offline////////////////////

    public void addOfflineSubscription(final String uniqueID, final String remark) {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                String customerId = prefs.getString("CustomerId", "");
                ParseObject customerPtr = ParseObject.createWithoutData("elearning_Customer", customerId);

                // Stored in a field rather than a local, so the row can be reached after this
                // method returns.
                offlineSubscription = new ParseObject("elearning_Subscriptions");
                offlineSubscription.put("CustomerPtr", customerPtr);
                final Date startDate = new Date();
                offlineSubscription.put("StartDate", startDate);

                //////////////Subscription End Date/////////////////
                Date endDate = null;
                // The unit must match "Day", "Month" or "Year" exactly; durationCount 3 with unit
                // "Month" gives an end date three months after the start through
                // dateHelper.addMonths.
                if (durationUnit.equals("Day")) {
                    endDate = dateHelper.addDays(startDate, durationCount);
                } else if (durationUnit.equals("Month")) {
                    endDate = dateHelper.addMonths(startDate, durationCount);
                } else if (durationUnit.equals("Year")) {
                    endDate = dateHelper.addYears(startDate, durationCount);
                }

                // Any other unit leaves endDate null, so the method shows an error and returns
                // before the loading dialog is shown or anything is saved.
                if (endDate == null) {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                offlineSubscription.put("EndDate", endDate);
                offlineSubscription.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                offlineSubscription.put("Razorpay_order_id", uniqueID);
                offlineSubscription.put("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                // A new row starts with the in-progress status from a string resource; the
                // transaction date matches the start date.
                offlineSubscription.put("TxnStatus", context.getString(R.string.str_inprogress));
                offlineSubscription.put("TxnDate", startDate);
                offlineSubscription.put("Price", price);
                offlineSubscription.put("PaymentMode", paymentMode);
                offlineSubscription.put("Remark", remark);

                // The dialog is shown just before the save, so closing it is left to the save
                // callback.
                loadingDialog.show();

                AppLogger.debug(TAG, "I/P addOfflineSubscription *==" + new com.google.gson.Gson().toJson(offlineSubscription));
                offlineSubscription.saveInBackground(new OfflineSubscribeCallback(this));

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "addOfflineSubscription e *==" + e);
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads the subscription row stored in subscriptionId and passes the three Razorpay values to
     * SubscriptionUpdateGetCallback, which receives the fetched row.
     */
    public void updateSubscriptionStatus(final String rzrpay_order_id, final String rzrpay_payment_id, final String rzrpay_signature) {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subscriptions");
                AppLogger.debug(TAG, "I/P get Subscription subscriptionId*==" + subscriptionId);
                // The dialog is shown before the fetch; the catch below closes it only when
                // building or sending the query throws at once.
                loadingDialog.show();
                query.getInBackground(subscriptionId, new SubscriptionUpdateGetCallback(this, rzrpay_order_id, rzrpay_payment_id, rzrpay_signature));

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AppLogger.error(TAG, "updateSubscriptionStatus e *==" + e);
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Online counterpart of addOfflineSubscription: the same columns are written, except that the
     * Razorpay order id comes from CreateOrderTask and no Remark is stored.
     */
    public void startSubscription(final String rzpOrderId) {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {

                String customerId = prefs.getString("CustomerId", "");
                ParseObject customerPtr = ParseObject.createWithoutData("elearning_Customer", customerId);

                subscription = new ParseObject("elearning_Subscriptions");
                subscription.put("CustomerPtr", customerPtr);

                final Date startDate = new Date();
                subscription.put("StartDate", startDate);

                //////////////Subscription End Date/////////////////
                Date endDate = null;
                if (durationUnit.equals("Day")) {
                    endDate = dateHelper.addDays(startDate, durationCount);
                } else if (durationUnit.equals("Month")) {
                    endDate = dateHelper.addMonths(startDate, durationCount);
                } else if (durationUnit.equals("Year")) {
                    endDate = dateHelper.addYears(startDate, durationCount);
                }

                // An unrecognised durationUnit stops here with an error toast, so no subscription
                // row exists for an order Razorpay has already created.
                if (endDate == null) {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                    return;
                }
                subscription.put("EndDate", endDate);
                subscription.put("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                subscription.put("Razorpay_order_id", rzpOrderId);
                subscription.put("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                subscription.put("TxnStatus", context.getString(R.string.str_inprogress));
                subscription.put("TxnDate", startDate);
                subscription.put("Price", price);
                subscription.put("PaymentMode", paymentMode);

                loadingDialog.show();

                AppLogger.debug(TAG, "I/P startSubscription *==" + new com.google.gson.Gson().toJson(subscription));
                // PaymentSubscribeCallback gets the order id along with this fragment, since the
                // saved row and the order are matched by that id.
                subscription.saveInBackground(new PaymentSubscribeCallback(this, rzpOrderId));

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "startSubscription e *==" + e);
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the current customer's row by the id kept in preferences; CustomerPaidGetCallback
     * receives the fetched object.
     */
    public void setCustomerAsPaid() {
        try {
            if (com.gallerex.elearning.utils.NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Customer");
                String customerId = prefs.getString("CustomerId", "");
                AppLogger.debug(TAG, "I/P setCustomerAsPaid customerId*==" + customerId);
                loadingDialog.show();
                query.getInBackground(customerId, new CustomerPaidGetCallback(this));

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                AppLogger.error(TAG, "setCustomerAsPaid e *==" + e);
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Runs the Razorpay order creation off the main thread; onPreExecute and onPostExecute run on
     * the main thread on either side of it.
     */
    private class CreateOrderTask extends AsyncTask<String, String, String> {

        /**
         * Stays empty unless the order is created and its id parsed, and onPostExecute treats an
         * empty id as failure.
         */
        private String orderId = "";

        @Override
        protected void onPreExecute() {
            loadingDialog.show();
        }

        @Override
        protected String doInBackground(String... strJson) {
            try {
                RazorpayClient rzpClient = new RazorpayClient("abcd", "abcd");
                org.json.JSONObject order = new org.json.JSONObject();
                // The amount is sent as a string holding the integer from the amount field.
                order.put("amount", String.valueOf(amount)); // amount in the smallest currency unit
                order.put("currency", context.getString(R.string.inr));
                order.put("receipt", "Receipt1");
                // With payment_capture set to true, Razorpay captures the payment automatically
                // once it is authorised.
                order.put("payment_capture", true);

                AppLogger.debug(TAG, "I/P create OrderId*== " + order);
                com.razorpay.Order razorPayOrder = rzpClient.Orders.create(order);
                AppLogger.debug(TAG, "doInBackground order*== " + razorPayOrder);
                AppLogger.debug(TAG, "doInBackground order*== " + new com.google.gson.Gson().toJson(razorPayOrder));
                // The order's string form is JSON, and its "id" value becomes the order id passed
                // to onPostExecute.
                orderId = new org.json.JSONObject(String.valueOf(razorPayOrder)).getString("id");

            } catch (Exception e) {
                if (isAdded()) {
                    AppLogger.error(TAG, "doInBackground catch e*== " + e);
                    // the error toast is shown in onPostExecute, on the main thread
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }
            // Returns either the parsed id or the empty string, so onPostExecute decides success
            // with a single emptiness check.
            return orderId;
        }

        @Override
        protected void onPostExecute(String rzpOrderId) {
            if (isAdded()) {
                AppLogger.debug(TAG, "onPostExecute rzpOrderId*== " + rzpOrderId);
                // The dialog is closed before startSubscription, which opens it again for the
                // save.
                loadingDialog.dismiss();
                if (!rzpOrderId.isEmpty()) {

                    startSubscription(rzpOrderId);

                } else {
                    Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * A message equal to the payment-cancelled string resource shows no toast, so a user who backs
     * out sees no error; any other message does. A null message throws and is caught, which also
     * shows the error toast.
     */
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            AppLogger.debug(TAG, "O/P onPaymentError Called *==");
            AppLogger.debug(TAG, "O/P *== onPaymentError i=" + i + ", s=" + s + ", paymentData=" + new com.google.gson.Gson().toJson(paymentData));

            if (!s.equals(context.getString(R.string.lbl_payment_cancelled))) {
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "onPaymentError e *==" + e);
                Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nothing is written to the backend unless SignatureVerifier accepts the payment data; on
     * success the flow continues only in the topic subscription callback.
     */
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            AppLogger.debug(TAG, "O/P onPaymentSuccess Called *==");
            AppLogger.debug(TAG, "O/P onPaymentSuccess PaymentData *==" + new com.google.gson.Gson().toJson(paymentData));
            String rzrpay_payment_id = paymentData.getPaymentId();
            String rzrpay_signature = paymentData.getSignature();
            String rzrpay_order_id = paymentData.getOrderId();

            AppLogger.debug(TAG, "O/P onPaymentSuccess *== Success data= paymentId=" + rzrpay_payment_id + ", signature=" + rzrpay_signature + ", orderId=" + rzrpay_order_id);

            // The whole data bundle from Razorpay, not just the three ids read above, is passed to
            // the verifier together with the key.
            boolean verifyPaymentSignature = SignatureVerifier.verify(paymentData.getData(), "abcd");

            if (verifyPaymentSignature) {

                AppLogger.debug(TAG, "Topic For Subscription *==Course_" + courseId);

                // The dialog opened here is closed in the catch below only if the subscribe calls
                // throw at once; otherwise closing it is left to the flow that
                // TopicSubscribeCallback continues.
                loadingDialog.show();

                // The Parse push channel and the Firebase topic share one name built from the same
                // prefix and the course id; only the Firebase call has a completion listener, so
                // the Parse subscription does not hold up the flow.
                ParsePush.subscribeInBackground("sampleinstitute_cor_" + courseId);
                // TopicSubscribeCallback receives the order, payment and signature values so it
                // can carry them on once the topic subscription completes.
                FirebaseMessaging.getInstance().subscribeToTopic("sampleinstitute_cor_" + courseId)
                        .addOnCompleteListener(new TopicSubscribeCallback(this, rzrpay_order_id, rzrpay_payment_id, rzrpay_signature));

            } else {
                AppLogger.debug(TAG, "verifyPaymentSignature = false *==");
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                loadingDialog.dismiss();
                AppLogger.error(TAG, "onPaymentSuccess e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

}

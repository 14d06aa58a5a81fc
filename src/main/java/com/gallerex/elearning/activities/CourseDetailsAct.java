/*
 * Course detail screen that first checks whether the customer stored in preferences holds a live
 * subscription to the course, then shows five tabs. onCreate needs a non-empty courseId extra and
 * calls checkPurchase, which runs an OR query on elearning_Subscriptions in the background and
 * passes the results to a CoursePurchaseCallback bound to this activity. setupTabs puts courseId
 * and the purchase fields into one Bundle that it gives to every tab fragment, so those fields
 * must hold their final values before it runs. Razorpay payment results are forwarded to the
 * overview fragment, and several child-screen results move the pager back to the first tab.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.CourseTabsAdapter;
import com.gallerex.elearning.fragments.CourseOverviewFrag;
import com.gallerex.elearning.fragments.DownloadsFrag;
import com.gallerex.elearning.fragments.PerformanceTestsFragment;
import com.gallerex.elearning.fragments.SubjectsListFragment;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * It displays a course details per course
 *
 *
 */
public class CourseDetailsAct extends BaseActivity implements PaymentResultWithDataListener {

    static final String TAG = CourseDetailsAct.class.getName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built in setupTabs; the order in which fragments are added fixes the tab indices: 0
     * overview, 1 subjects, 2 downloads, 3 tests, 4 performance.
     */
    CourseTabsAdapter pagerAdapter;

    ImageView backArrow;
    TextView title;
    Context context;
    ProgressHelper loader;

    /**
     * Null until setupTabs runs; the payment callbacks call into it, so a payment result that
     * arrives earlier throws and ends in the error toast.
     */
    CourseOverviewFrag overviewFragment;
    SubjectsListFragment subjectsFragment;
    DownloadsFrag materialsFragment;
    TestsListFragment testsFragment;
    PerformanceTestsFragment performanceFragment;

    NetworkUtils network;
    private PreferenceStore prefs;

    String courseId;
    /**
     * These start as false and empty strings; setupTabs copies whatever values they hold at that
     * moment into the fragments' bundle.
     */
    boolean isCoursePurchased = false;
    boolean isCoursePurchasedTemp = false;
    String coursePurchasedType = "";
    String txnStatus = "";


    public void setTitleText(String text) {
        title.setText(text);
    }

    /**
     * Index 0 is the overview tab; an exception from setCurrentItem is logged and shown as a toast
     * rather than crashing the screen.
     */
    public void selectTab(int tab) {
        try {
            // page change
            viewPager.setCurrentItem(tab);
        } catch (Exception e) {
            AppLogger.error(TAG, "tabChange e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.info(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);

            // Requests 100 and 101 return to the overview tab only on RESULT_OK; request 103 is
            // only logged, whatever its result.
            if (requestCode == 100) {

                if (resultCode == RESULT_OK)
                    selectTab(0);
            }
            else if (requestCode == 103) {
                AppLogger.info(TAG, "TEST Submitted successfully *==");
            }
            else if (requestCode == 101) {

                if (resultCode == RESULT_OK) {
                    selectTab(0);
                }
            }
            // a cancelled test reporting an unpurchased course goes back to the first tab
            else if (requestCode == 104) {

                // Each step is null-guarded: missing data, missing extras, a missing key or an
                // empty status leave the tab unchanged, and any status other than
                // "CourseNotPurchased" matches no case.
                if (resultCode == RESULT_CANCELED) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null && bundle.containsKey("TestStatus")) {
                            String testStatus = bundle.getString("TestStatus");
                            if (testStatus != null && !testStatus.isEmpty()) {
                                switch (testStatus) {
                                    case "CourseNotPurchased":
                                        selectTab(0);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // before rendering widgets, should specify the layout
            setContentView(R.layout.act_course_details);
            title = findViewById(R.id.tvTitle);

            backArrow = findViewById(R.id.ivBackArrow);
            backArrow.setOnClickListener(new CourseDetailsCloseListener(this));

            // Locate the viewpager
            viewPager = findViewById(R.id.vPager);

            // Locate the tablayout
            tabLayout = findViewById(R.id.tabsLayout);
            context = this;

            network = new NetworkUtils(this);
            prefs = new PreferenceStore(context);

            loader = new ProgressHelper();
            loader.init(context);

            // getExtras() returns null when the intent has no extras, which throws here and lands
            // in the catch toast; a missing or empty courseId also shows the toast and skips
            // checkPurchase, so no tabs are built.
            courseId = getIntent().getExtras().getString("courseId");
            if (courseId == null || courseId.isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                // checks course is purchased or not purchased
                checkPurchase();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        try {
            AppLogger.info(TAG, "O/P onPaymentError Called *==");
            // Gson serialises the payment data only so it can be logged.
            AppLogger.info(TAG, "O/P *== onPaymentError i=" + i + ", s=" + s + ", paymentData=" + new com.google.gson.Gson().toJson(paymentData));
            overviewFragment.onPaymentError(i, s, paymentData);
        } catch (Exception e) {
            AppLogger.error(TAG, "onPaymentError e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        try {
            AppLogger.info(TAG, "O/P onPaymentSuccess Called *==");
            AppLogger.info(TAG, "O/P onPaymentSuccess PaymentData *==" + new com.google.gson.Gson().toJson(paymentData));
            overviewFragment.onPaymentSuccess(s, paymentData);
        } catch (Exception e) {
            AppLogger.error(TAG, "onPaymentSuccess e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /*
     * check purchase looks up subscriptions of this course and customer
     * that succeeded or are offline payments in progress,
     * with an end date not before today.
     *
     */
    public void checkPurchase() {
        try {

            if (NetworkUtils.isNetworkAvailable(context)) {
                // First alternative: a subscription whose transaction succeeded.
                ParseQuery<ParseObject> querySuc = ParseQuery.getQuery("elearning_Subscriptions");
                querySuc.whereEqualTo("TxnStatus", getString(R.string.str_success));

                // Second alternative: an offline payment that is still in progress.
                ParseQuery<ParseObject> queryInprog = ParseQuery.getQuery("elearning_Subscriptions");
                queryInprog.whereEqualTo("TxnStatus", getString(R.string.str_inprogress));
                queryInprog.whereEqualTo("PaymentMode", "Offline");

                final List<ParseQuery<ParseObject>> queries = new ArrayList<>();
                queries.add(querySuc);
                queries.add(queryInprog);

                ParseQuery<ParseObject> query;
                // The filters added after ParseQuery.or apply to the combined query, so both
                // alternatives must also match the app, customer, course and end date.
                query = ParseQuery.or(queries);
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // The customer id is read from PreferenceStore under "CustomerId", with "" as the
                // fallback.
                query.whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", "")));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));

                // EndDate is compared with the current instant, so a subscription that ended
                // yesterday is dropped while one ending later today still counts.
                query.whereGreaterThanOrEqualTo("EndDate", new Date());
                // Sorting newest-updated first puts the most recently updated match at index 0 of
                // the results.
                query.orderByDescending("updatedAt");

                AppLogger.info(TAG, "I/P isCoursePurchased AppId =*==YOUR_APP_ID, CLM_CUSTOMER_PTR=" + prefs.getString("CustomerId", "") + ", CLM_COURSE_PTR=" + courseId);

                // The loader is shown just before the background query starts; the callback
                // receives this activity.
                loader.show();
                query.findInBackground(new CoursePurchaseCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "isCoursePurchased e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    // organise the tabs
    public void setupTabs() {
        try {
            // Tab titles come from the tabs_array_details string array and are passed to the
            // adapter together with the fragments added below.
            String[] tabNames = getResources().getStringArray(R.array.tabs_array_details);

            // Set an Adapter on the ViewPager
            pagerAdapter = new CourseTabsAdapter(getSupportFragmentManager(), tabNames);
            // The same Bundle instance is handed to every fragment below.
            Bundle bundle = new Bundle();

            bundle.putString("courseId", courseId);
            bundle.putBoolean("isCoursePurchased", isCoursePurchased);
            bundle.putString("txnStatus", txnStatus);
            bundle.putString("coursePurchasedType", coursePurchasedType);

            // Add Overview Page
            overviewFragment = new CourseOverviewFrag();

            // isCoursePurchasedTemp is added before the first setArguments call, so the bundle
            // already holds all five keys whenever a fragment receives it.
            bundle.putBoolean("isCoursePurchasedTemp", isCoursePurchasedTemp);
            overviewFragment.setArguments(bundle);
            pagerAdapter.addFragment(overviewFragment);

            // Add Subjects Page
            subjectsFragment = new SubjectsListFragment();
            subjectsFragment.setArguments(bundle);
            pagerAdapter.addFragment(subjectsFragment);

            // Add Downloads Page
            materialsFragment = new DownloadsFrag();
            materialsFragment.setArguments(bundle);
            pagerAdapter.addFragment(materialsFragment);

            // Add Tests Page
            testsFragment = new TestsListFragment();
            testsFragment.setArguments(bundle);
            pagerAdapter.addFragment(testsFragment);

            // Add Performance Page
            performanceFragment = new PerformanceTestsFragment();
            performanceFragment.setArguments(bundle);
            pagerAdapter.addFragment(performanceFragment);

            // The adapter is attached only after all five fragments are added, and the tab strip
            // is then linked to the pager so that tab selection follows the pages.
            viewPager.setAdapter(pagerAdapter);

            tabLayout.setupWithViewPager(viewPager);
        } catch (Exception e) {
            AppLogger.error(TAG, "setTabViews e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

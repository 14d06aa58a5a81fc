/*
 * Drives the course purchase flow as customer2. Each test opens a course's details, presses the
 * buy area, chooses a mode in the payment-mode dialog, and then reads the elearning_Subscriptions
 * and elearning_Customer records back from the Parse server to check what the app wrote. Online
 * payments go through the Razorpay Checkout class. A test can set the checkout's next answer: a
 * payment id, plus a signature built by sign from the order id the app created. The soft
 * configuration stored in preferences decides whether that dialog appears and which modes it
 * offers.
 */
package com.gallerex.elearning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.PreferenceStore;
import com.google.android.material.navigation.NavigationView;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.razorpay.Checkout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** Buying a course: online through the Razorpay checkout, or a request to pay offline. Customer2 has bought nothing. */
public class CoursePurchaseTest extends AppTestBase {

    /**
     * The Parse object id of the customer whose records these tests check; logging in by phone
     * number in the tests is expected to land on this customer.
     */
    static final String CUSTOMER = "customer2";
    static final String ONLINE_COURSE = "crs-c11";   // PSI STI ASO Combined, 799 for a year
    static final String OFFLINE_COURSE = "crs-c10";  // Talathi Bharti Crash Course, 299 for 30 days

    /**
     * Runs after every test, even a failed one. It deletes both courses' subscriptions and sets
     * IsPaid back to false, so each test starts with the customer owning nothing whatever order
     * the tests run in.
     */
    @After
    public void undoPurchases() throws Exception {
        CourseScreens.undoPurchases(CUSTOMER, ONLINE_COURSE, false);
        CourseScreens.undoPurchases(CUSTOMER, OFFLINE_COURSE, false);
    }

    @Test
    public void buyingOnlineWhileTheBillingAnswersUnpaidLeavesTheCourseNotBought() throws Exception {
        Activity list = coursesList();
        CourseScreens.tapRow(list.findViewById(R.id.rvCourses), "PSI STI ASO Combined");
        Activity details = waitForNext();
        // The buy area is filled in only after the details load, so the test waits for its text
        // before reading the price.
        waitFor("the buy button", () -> texts(details).contains("Buy Now >>"));
        assertTrue(texts(details).contains("799"));

        // online and offline are both enabled: the user picks online (the default) in the payment-mode dialog
        click(details, R.id.llBuyNow);
        Dialog modes = ShadowDialog.getLatestDialog();
        assertTrue(modes.findViewById(R.id.rbOnlinePay).isShown());
        assertFalse(modes.findViewById(R.id.edtRemark).isShown());
        // Clears earlier toasts so the wait below can only be satisfied by a toast raised after
        // Pay is clicked.
        ShadowToast.reset();
        modes.findViewById(R.id.btnPay).performClick();

        // an order, an "in progress" subscription, then the checkout: unpaid
        waitFor("the payment error", () -> "Something went wrong. Please try again.".equals(latestToast()));
        List<ParseObject> subscriptions = CourseScreens.subscriptions(CUSTOMER, ONLINE_COURSE);
        assertEquals(1, subscriptions.size());
        ParseObject subscription = subscriptions.get(0);
        assertEquals("In Progress", subscription.getString("TxnStatus"));
        assertEquals("Online", subscription.getString("PaymentMode"));
        assertEquals(799, subscription.getInt("Price"));
        assertTrue(subscription.getString("Razorpay_order_id").startsWith("order_"));
        // A yearly course must end more than 364 days from now, which leaves a day of slack. The L
        // keeps the product long: 364 × 24 × 3600 × 1000 = 31,449,600,000 would overflow an int.
        assertTrue(subscription.getDate("EndDate").after(new Date(System.currentTimeMillis() + 364L * 24 * 3600 * 1000)));
        assertFalse(ParseQuery.getQuery("elearning_Customer").get(CUSTOMER).getBoolean("IsPaid"));

        // the next visit still offers the course for sale
        CourseScreens.tapRow(list.findViewById(R.id.rvCourses), "PSI STI ASO Combined");
        Activity again = waitForNext();
        waitFor("the buy button", () -> texts(again).contains("Buy Now >>"));
    }

    @Test
    public void askingToPayOfflineShowsContactOnTheNextVisit() throws Exception {
        Activity list = coursesList();
        CourseScreens.tapRow(list.findViewById(R.id.rvCourses), "Talathi Bharti Crash Course");
        Activity details = waitForNext();
        waitFor("the buy button", () -> texts(details).contains("Buy Now >>"));

        click(details, R.id.llBuyNow);
        Dialog modes = ShadowDialog.getLatestDialog();
        // Choosing offline shows the message, the contact number and the remark field, whose text
        // is saved with the request.
        modes.findViewById(R.id.rbOfflinePay).performClick();
        assertEquals("Welcome to Sadhana Academy", ((TextView) modes.findViewById(R.id.tvMsg)).getText().toString());
        assertEquals("9876500000", ((TextView) modes.findViewById(R.id.tvContactNo)).getText().toString());
        ((TextView) modes.findViewById(R.id.edtRemark)).setText("I will pay at the Pune centre");
        ShadowToast.reset();
        modes.findViewById(R.id.btnPay).performClick();

        waitFor("the request to be sent", () -> "Your offline subscription request has been submitted.".equals(latestToast()));
        assertTrue(details.isFinishing());
        List<ParseObject> subscriptions = CourseScreens.subscriptions(CUSTOMER, OFFLINE_COURSE);
        assertEquals(1, subscriptions.size());
        assertEquals("In Progress", subscriptions.get(0).getString("TxnStatus"));
        assertEquals("Offline", subscriptions.get(0).getString("PaymentMode"));
        assertEquals("I will pay at the Pune centre", subscriptions.get(0).getString("Remark"));
        assertEquals(299, subscriptions.get(0).getInt("Price"));

        CourseScreens.tapRow(list.findViewById(R.id.rvCourses), "Talathi Bharti Crash Course");
        Activity again = waitForNext();
        // While an offline request is pending, the details show the contact number in place of a
        // buy button.
        waitFor("the pending request", () -> texts(again).contains("Contact to purchase"));
        assertTrue(texts(again).contains("9876500000"));
        assertFalse(texts(again).contains("Buy Now >>"));
    }

    @Test
    public void onlyAPaymentWithAValidSignatureBuysTheCourse() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        Activity details = openCourse(dashboard, ONLINE_COURSE);

        // a payment whose signature was not made with the app's secret is not taken as paid
        Checkout.succeedNextPayment("pay_TEST000000001", orderId -> sign(orderId + "|pay_TEST000000001", "not-the-secret"));
        payOnline(details);
        waitFor("the payment error", () -> "Something went wrong. Please try again.".equals(latestToast()));
        assertEquals("In Progress", CourseScreens.subscriptions(CUSTOMER, ONLINE_COURSE).get(0).getString("TxnStatus"));
        // The details stay open after the failure, so the retry below uses the same screen.
        assertFalse(details.isFinishing());

        // paying again, signed as Razorpay signs: the subscription succeeds and the customer is paid
        Checkout.succeedNextPayment("pay_TEST000000002", orderId -> sign(orderId + "|pay_TEST000000002", "abcd"));
        payOnline(details);
        waitFor("the purchase", () -> "Course purchased successfully.".equals(latestToast()));
        assertTrue(details.isFinishing());
        ParseObject paid = CourseScreens.subscriptions(CUSTOMER, ONLINE_COURSE).get(0);
        assertEquals("Success", paid.getString("TxnStatus"));
        assertEquals("pay_TEST000000002", paid.getString("Razorpay_payment_id"));
        // The stored signature must match one recomputed from the stored order id, which ties the
        // saved payment to its order.
        assertEquals(sign(paid.getString("Razorpay_order_id") + "|pay_TEST000000002", "abcd"), paid.getString("Razorpay_signature"));
        assertTrue(ParseQuery.getQuery("elearning_Customer").get(CUSTOMER).getBoolean("IsPaid"));
        // Besides the server record, the app keeps the paid flag in its local preferences.
        assertTrue(new PreferenceStore(details).getBoolean("CustomerIsPaid", false));

        Activity again = openCourse(dashboard, ONLINE_COURSE);
        waitFor("the purchase shown", () -> texts(again).contains("Already Purchased"));
    }

    @Test
    public void theSoftConfigDecidesWhichPaymentModesAreOffered() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        PreferenceStore prefs = new PreferenceStore(dashboard);
        // The soft configuration as JSON, as the app saved it at login; the test changes fields of
        // it and stores it back.
        JSONObject softConfig = new JSONObject(prefs.getString("SoftConfigSavedData", ""));

        // online only: no dialog, straight to the checkout
        prefs.putString("SoftConfigSavedData", softConfig.put("OfflinePaymentEnable", false).toString());
        Activity onlineOnly = openCourse(dashboard, ONLINE_COURSE);
        ShadowToast.reset();
        click(onlineOnly, R.id.llBuyNow);
        waitFor("the checkout's answer", () -> "Something went wrong. Please try again.".equals(latestToast()));
        // No dialog shown in this test may hold a Pay button, which proves the payment-mode dialog
        // was skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertNull(dialog.findViewById(R.id.btnPay));
        }
        assertEquals("Online", CourseScreens.subscriptions(CUSTOMER, ONLINE_COURSE).get(0).getString("PaymentMode"));

        // offline only: the dialog offers offline alone, with the remark
        prefs.putString("SoftConfigSavedData", softConfig.put("OfflinePaymentEnable", true).put("OnlinePaymentEnable", false).toString());
        Activity offlineOnly = openCourse(dashboard, OFFLINE_COURSE);
        click(offlineOnly, R.id.llBuyNow);
        Dialog modes = ShadowDialog.getLatestDialog();
        assertFalse(modes.findViewById(R.id.rbOnlinePay).isShown());
        assertTrue(((RadioButton) modes.findViewById(R.id.rbOfflinePay)).isChecked());
        assertTrue(modes.findViewById(R.id.edtRemark).isShown());
    }

    /**
     * Logs in, picks subscribe-now from the navigation drawer and returns the course list screen
     * that this starts.
     */
    private static Activity coursesList() throws Exception {
        Activity dashboard = launchLoggedInAs("8765432109");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_subscribe_now, 0);
        return waitForNext();
    }

    // the course's details as its list rows open them, once its buy button is set
    private static Activity openCourse(Activity from, String courseId) {
        Activity details = start(CourseDetailsAct.class, new Intent(from, CourseDetailsAct.class).putExtra("courseId", courseId));
        // Either text means the buy area is settled: the course is for sale, or it is already
        // bought.
        waitFor("the buy area", () -> texts(details).contains("Buy Now >>") || texts(details).contains("Already Purchased"));
        return details;
    }

    /**
     * Expects the payment-mode dialog to appear, so both modes must be enabled, and presses Pay
     * with its default online choice. The checkout's answer must be set before calling.
     */
    private static void payOnline(Activity details) {
        ShadowToast.reset();
        click(details, R.id.llBuyNow);
        View pay = ShadowDialog.getLatestDialog().findViewById(R.id.btnPay);
        pay.performClick();
    }

    // Razorpay's payment signature: HMAC-SHA256 of "order_id|payment_id" with the key secret, in hex
    static String sign(String payload, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            // A SHA-256 HMAC gives 32 bytes, so the result is 64 hex characters.
            for (byte b : mac.doFinal(payload.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints a byte as unsigned, in two lowercase digits: -1 gives ff and 10
                // gives 0a.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // The checked exceptions of Mac and SecretKeySpec become a test failure, so callers
            // need not declare them.
            throw new AssertionError(e);
        }
    }
}

/*
 * Opens each information screen reached from the dashboard drawer or header and checks what it
 * shows from the seeded backend. That covers about text rendered from HTML, the app version, FAQ
 * answers expanding one at a time, the terms, notifications filtered by whether the user has paid,
 * the customer's subscriptions, and saving a query. Screens are reached either through
 * openFromDrawer or by logging in and starting the activity directly. The empty-data tests rely on
 * a No data toast and a still-null adapter. The FAQ test that changes backend rows restores them
 * in finally, because later tests share those rows.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.AppTestBase.backend;
import static com.gallerex.elearning.DashboardTestSupport.find;
import static com.gallerex.elearning.DashboardTestSupport.newCustomer;
import static com.gallerex.elearning.DashboardTestSupport.openDrawer;
import static com.gallerex.elearning.DashboardTestSupport.row;
import static com.gallerex.elearning.DashboardTestSupport.rowTexts;
import static com.gallerex.elearning.DashboardTestSupport.tap;
import static com.gallerex.elearning.DashboardTestSupport.tapMenuItem;
import static com.gallerex.elearning.DashboardTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.AboutUsAct;
import com.gallerex.elearning.activities.AppInfoAct;
import com.gallerex.elearning.activities.AskQueryAct;
import com.gallerex.elearning.activities.FAQAct;
import com.gallerex.elearning.activities.NotificationsListAct;
import com.gallerex.elearning.activities.TermsAndCondiAct;
import com.gallerex.elearning.activities.TransactionsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

public class InfoScreensTest extends AppTestBase {

    /** From the dashboard as that user: opens the drawer, taps the item, and gives the screen it opened. */
    private static Activity openFromDrawer(String phone, String item) throws Exception {
        Activity dashboard = launchLoggedInAs(phone);
        openDrawer(dashboard);
        tapMenuItem(dashboard, item);
        // waitForNext hands back whichever activity the menu tap started, so every caller asserts
        // its class before using it.
        return waitForNext();
    }

    @Test
    public void aboutUsShowsTheHtmlAsText() throws Exception {
        Activity about = openFromDrawer("9876543210", "About Us");
        assertEquals(AboutUsAct.class, about.getClass());
        TextView text = about.findViewById(R.id.tvAbout);
        waitFor("the about-us text", () -> text.getText().length() > 0);
        assertEquals("About Us", ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(text.getText().toString().contains("Sadhana Academy"));
        assertTrue(text.getText().toString().contains("Coaching for MPSC exams since 2005, Pune."));
        // No '<' left in the shown text means the HTML tags were rendered rather than shown as raw
        // markup.
        assertFalse(text.getText().toString().contains("<"));
    }

    @Test
    public void appInfoShowsTheVersionName() throws Exception {
        Activity info = openFromDrawer("9876543210", "App Info");
        assertEquals(AppInfoAct.class, info.getClass());
        assertTrue(texts(info).containsAll(List.of("App Info", "Version : 1.0")));
    }

    @Test
    public void faqOpensOneAnswerAtATime() throws Exception {
        Activity faq = openFromDrawer("9876543210", "FAQ");
        assertEquals(FAQAct.class, faq.getClass());
        ExpandableListView list = faq.findViewById(R.id.expLV);
        // The questions are awaited through the adapter turning non-null, before any texts are
        // read.
        waitFor("the questions", () -> list.getExpandableListAdapter() != null);
        assertTrue(texts(faq).containsAll(List.of("How do I pay the course fee?", "Can I watch videos offline?",
                "How long is a course valid?")));
        // Answers stay hidden until their question is tapped.
        assertFalse(texts(faq).contains("Pay online in the app, or offline at the academy."));

        tapQuestion(list, "How do I pay the course fee?");
        assertTrue(texts(faq).contains("Pay online in the app, or offline at the academy."));
        tapQuestion(list, "Can I watch videos offline?");
        assertTrue(texts(faq).contains("Yes, download them from the video screen."));
        // Opening the second question must close the first, so the first answer's text is gone
        // from the screen.
        assertFalse(texts(faq).contains("Pay online in the app, or offline at the academy."));
    }

    /**
     * Clicks the visible group row that contains the question text. Child index i maps to adapter
     * position getFirstVisiblePosition() + i: with position 2 shown first, the third child (i = 2)
     * is position 4, and the item id for that position is passed as well. The main looper is idled
     * so the expand or collapse has run before the caller checks texts. Only visible children are
     * searched, so a question scrolled out of view ends in the AssertionError.
     */
    private static void tapQuestion(ExpandableListView list, String question) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), question) != null) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no question " + question);
    }

    @Test
    public void faqWithoutQuestionsSaysNoData() throws Exception {
        // Pointing all three FAQ rows at another app's id empties this app's FAQ query without
        // deleting any rows. The finally block puts each row back on YOUR_APP_ID so the other FAQ
        // tests still find them.
        String[] ids = {"home-faq-fees", "home-faq-offline", "home-faq-validity"};
        for (String id : ids) {
            backend("PUT", "classes/elearning_FAQ/" + id,
                    "{\"AppId\":{\"__type\":\"Pointer\",\"className\":\"elearning_BuildConfig\",\"objectId\":\"ANOTHER_APP\"}}");
        }
        try {
            logInAs("9876543210");
            // The screen is started directly rather than from the drawer. An empty result must
            // give the No data toast and leave the expandable list without an adapter.
            Activity faq = start(FAQAct.class, new Intent());
            waitFor("the answer", () -> latestToast() != null);
            assertEquals("No data found.", latestToast());
            assertEquals(null, ((ExpandableListView) faq.findViewById(R.id.expLV)).getExpandableListAdapter());
        } finally {
            for (String id : ids) {
                backend("PUT", "classes/elearning_FAQ/" + id,
                        "{\"AppId\":{\"__type\":\"Pointer\",\"className\":\"elearning_BuildConfig\",\"objectId\":\"YOUR_APP_ID\"}}");
            }
        }
    }

    @Test
    public void termsShowTheConditions() throws Exception {
        Activity terms = openFromDrawer("9876543210", "Terms and Conditions");
        assertEquals(TermsAndCondiAct.class, terms.getClass());
        waitFor("the conditions", () -> texts(terms).contains(
                "1. Fees once paid are not refundable. 2. Videos are for personal use only."));
        assertTrue(texts(terms).contains("Terms and Conditions"));
    }

    @Test
    public void notificationsForAllAndPaidUsers() throws Exception {
        // 9876543210 sees the notifications meant for all users and for paid users, but not the
        // one for free users. The next test checks the mirror case for 8765432109.
        Activity dashboard = launchLoggedInAs("9876543210");
        tap(dashboard.findViewById(R.id.ivNotific));
        Activity notifications = waitForNext();
        assertEquals(NotificationsListAct.class, notifications.getClass());
        RecyclerView list = notifications.findViewById(R.id.rvNotifications);
        waitForRow(list, "Exam date announced");
        assertTrue(texts(notifications).containsAll(List.of("Notifications", "Exam date announced", "MPSC prelims on 12 May.",
                "New mains test series", "For subscribers: test 1 is live.")));
        assertFalse(texts(notifications).contains("Free demo lecture"));
    }

    @Test
    public void notificationsForAllAndFreeUsers() throws Exception {
        logInAs("8765432109");
        Activity notifications = start(NotificationsListAct.class, new Intent());
        waitForRow(notifications.findViewById(R.id.rvNotifications), "Free demo lecture");
        assertTrue(texts(notifications).contains("Exam date announced"));
        assertFalse(texts(notifications).contains("New mains test series"));
    }

    @Test
    public void transactionsListTheCustomersSubscriptions() throws Exception {
        Activity transactions = openFromDrawer("9876543210", "My Transactions");
        assertEquals(TransactionsAct.class, transactions.getClass());
        RecyclerView list = transactions.findViewById(R.id.rvTxns);
        // Rows are picked by their price text, and waiting for Rs. 1999 first makes sure the list
        // is loaded before positions are compared.
        waitForRow(list, "Rs. 1999");
        View active = row(list, "Rs. 1999");
        int activePosition = list.getChildAdapterPosition(active);
        List<String> activeTexts = rowTexts(active);
        View expired = row(list, "Rs. 1499");
        // the latest first, each with its course, price, mode, dates and status
        assertTrue(activePosition < list.getChildAdapterPosition(expired));
        // The pattern is two digits, two digits and four digits separated by dashes. It is reused
        // below with the Start Date: and End Date: prefixes.
        String date = "\\d\\d-\\d\\d-\\d{4}";
        // rowTexts is read by index: 0 course, 1 price, 2 payment mode, 3 date, 4 status, 5 start
        // date, 6 end date. Each matches check passes the text itself as its failure message.
        assertEquals(List.of("MPSC Mains Complete", "Rs. 1999", "Payment Mode:Online"), activeTexts.subList(0, 3));
        assertTrue(activeTexts.get(3), activeTexts.get(3).matches(date));
        assertEquals("Status : Success", activeTexts.get(4));
        assertTrue(activeTexts.get(5), activeTexts.get(5).matches("Start Date:" + date));
        assertTrue(activeTexts.get(6), activeTexts.get(6).matches("End Date:" + date));
        assertEquals(List.of("MPSC Mains Complete", "Rs. 1499", "Payment Mode:Offline"), rowTexts(expired).subList(0, 3));
        // a subscription without payment mode, date or start date, in a row scrolled back into view: none of another's
        row(list, "Rs. 499");
        List<String> polity = rowTexts(row(list, "MPSC Polity"));
        assertTrue(polity.toString(), polity.contains("Status : Success"));
        assertTrue(polity.toString(), polity.stream().noneMatch(t -> t.startsWith("Payment Mode:")
                || t.startsWith("Start Date:") || t.matches(date)));
        assertTrue(texts(transactions).contains("My Transactions"));
    }

    @Test
    public void transactionsWithoutSubscriptionsSayNoData() throws Exception {
        // The customer from newCustomer is expected to have no subscriptions, so the No data toast
        // is the only answer and the list gets no adapter.
        logInAs(newCustomer());
        Activity transactions = start(TransactionsAct.class, new Intent());
        waitFor("the answer", () -> latestToast() != null);
        assertEquals("No data found.", latestToast());
        assertEquals(null, ((RecyclerView) transactions.findViewById(R.id.rvTxns)).getAdapter());
    }

    @Test
    public void askQuerySavesTheQueryOfTheCustomer() throws Exception {
        Activity ask = openFromDrawer("9876543210", "Ask a Query");
        assertEquals(AskQueryAct.class, ask.getClass());
        // The random suffix makes the Subject unique, so the server query below matches only this
        // run's row and saved.length() is 1 however often the test has run.
        String subject = "Syllabus change " + UUID.randomUUID();
        type(ask, R.id.edtSubject, subject);
        type(ask, R.id.edtQuery, "Is the 2024 syllabus the same as 2023?");
        click(ask, R.id.btnSendQuery);
        waitFor("the query to be saved", () -> latestToast() != null);
        assertEquals("Your query has been submitted successfully.", latestToast());
        // Both fields are cleared after a successful save.
        assertEquals("", ((TextView) ask.findViewById(R.id.edtSubject)).getText().toString());
        assertEquals("", ((TextView) ask.findViewById(R.id.edtQuery)).getText().toString());

        JSONArray saved = new JSONObject(backend("GET", "classes/elearning_AskQueries?where="
                + URLEncoder.encode("{\"Subject\":\"" + subject + "\"}", "UTF-8"), null)).getJSONArray("results");
        assertEquals(1, saved.length());
        assertEquals("Is the 2024 syllabus the same as 2023?", saved.getJSONObject(0).getString("Query"));
        // The saved row must point at the logged-in customer, customer1, and at this app's id.
        assertEquals("customer1", saved.getJSONObject(0).getJSONObject("CustomerPtr").getString("objectId"));
        assertEquals("YOUR_APP_ID", saved.getJSONObject(0).getJSONObject("AppId").getString("objectId"));
    }

    @Test
    public void askQueryNeedsBothFields() throws Exception {
        logInAs("9876543210");
        Activity ask = start(AskQueryAct.class, new Intent());
        type(ask, R.id.edtQuery, "When is the next batch?");
        // Three spaces count as no subject, so the subject message is shown even though the query
        // is filled in.
        type(ask, R.id.edtSubject, "   ");
        click(ask, R.id.btnSendQuery);
        assertEquals("Please enter the subject", latestToast());

        type(ask, R.id.edtSubject, "Batches");
        type(ask, R.id.edtQuery, "");
        click(ask, R.id.btnSendQuery);
        // With the subject filled and the query empty, the query message appears and the typed
        // subject is left in place.
        assertEquals("Please enter your query", latestToast());
        assertEquals("Batches", ((TextView) ask.findViewById(R.id.edtSubject)).getText().toString());
    }
}

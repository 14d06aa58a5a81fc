package com.gallerex.elearning;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.List;

/** What the course-area tests do on the screens and the server, shared by their classes. */
final class CourseScreens {

    private CourseScreens() {
    }

    /** Lets the app's clock run on, e.g. past a list's one-second double-tap guard. */
    static void passTime(long millis) {
        // Runs the main looper's delayed tasks as if that much time had passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the list shows rows, then the texts of the row at the position (scrolled into view). */
    static List<String> rowTexts(RecyclerView list, int position) {
        AppTestBase.waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        AppTestBase.waitFor("row " + position + " laid out", () -> list.findViewHolderForAdapterPosition(position) != null);
        // Passing in the position lets rows below the screen be read; scrolling creates their view
        // holder.
        return ExamTestSupport.textsOf(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** The row of the list that shows the text (scrolled into view). */
    static View row(RecyclerView list, String text) {
        AppTestBase.waitFor("the list's rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (rowTexts(list, i).contains(text)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Every row was checked and none showed the text.
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the row of the list that shows the text, as a user does (after the list's double-tap guard). */
    static void tapRow(RecyclerView list, String text) {
        View row = row(list, text);
        // 1100 ms clears the list's one-second double-tap guard, so the click is not dropped.
        passTime(1100);
        row.performClick();
        // Runs the work the click posted, such as starting the next screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the app asks for another screen and returns that request (requestCode -1: no result asked). */
    static ShadowActivity.IntentForResult nextStarted(Activity activity) {
        // The lambda may only use effectively final locals, so the result is kept in a one-slot
        // array.
        Intent[] next = {null};
        AppTestBase.waitFor("a screen started", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        // the starts an activity made are also kept with their request codes: take this one's, and those before it
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            // Matches by identity. Entries read before the match are used up and are not returned
            // again.
            if (forResult.intent == next[0]) {
                return forResult;
            }
        }
        // The screen was not started for a result.
        return new ShadowActivity.IntentForResult(next[0], -1);
    }

    /** The customer's subscriptions of the course, newest first, as the server holds them. */
    static List<ParseObject> subscriptions(String customerId, String courseId) throws Exception {
        return ParseQuery.getQuery("elearning_Subscriptions")
                .whereEqualTo("CustomerPtr", ParseObject.createWithoutData("elearning_Customer", customerId))
                .whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId))
                .orderByDescending("createdAt")
                .find();
    }

    /** Puts a customer's purchases of a course back as seeded: none, and the customer's IsPaid as it was. */
    static void undoPurchases(String customerId, String courseId, boolean isPaid) throws Exception {
        for (ParseObject subscription : subscriptions(customerId, courseId)) {
            // Deletes every matching subscription, so a duplicate left by a retried purchase is
            // removed too.
            subscription.delete();
        }
        ParseObject customer = ParseQuery.getQuery("elearning_Customer").get(customerId);
        customer.put("IsPaid", isPaid);
        customer.save();
    }
}

package com.gallerex.elearning;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.DashboardAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

/** What the dashboard, home page and information screen tests share. */
final class DashboardTestSupport {

    private DashboardTestSupport() {
    }

    /** Waits until the app asks for another screen and gives its intent, without starting it. */
    static Intent waitForIntent() {
        // The lambda keeps the intent it saw, because getNextStartedActivity takes it off the
        // queue. Asking again would give the next one, or null.
        Intent[] next = {null};
        AppTestBase.waitFor("the app to open a screen",
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until the list shows a row. */
    static void waitForRow(RecyclerView list, String text) {
        AppTestBase.waitFor("a row \"" + text + "\"", () -> row(list, text) != null);
    }

    /** Taps the row of the list that shows the text, as a user does: later than the app's double-tap guard. */
    static void tapRow(RecyclerView list, String text) {
        waitForRow(list, text);
        tap(row(list, text));
    }

    /** Taps a view a moment after the last tap (the app's adapters ignore taps closer than 2 s). */
    static void tap(View view) {
        // 2100 ms moves the main looper's clock 100 ms past the adapters' 2 s guard, so each tap
        // in a run of taps counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view.performClick();
        // Runs what the click posted, such as a start or a dialog, before the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row of the list that shows the text, scrolled into view as a user scrolls (null: no row shows it).
     * Rows of other areas' seed or tests may come first, so the whole list is searched.
     */
    static View row(RecyclerView list, String text) {
        // A list that scrolls sideways is searched along its width; any other list along its
        // height.
        boolean across = list.getLayoutManager() != null && list.getLayoutManager().canScrollHorizontally();
        // A million pixels back always reaches the first row, whatever was scrolled before,
        // because scrollBy stops at the edge.
        list.scrollBy(across ? -1_000_000 : 0, across ? 0 : -1_000_000);
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            // Nothing more to scroll that way: the whole list was seen without the text.
            if (across ? !list.canScrollHorizontally(1) : !list.canScrollVertically(1)) {
                return null;
            }
            // Steps of half the list's size, so every row is in view at some step between the
            // first look and the last.
            list.scrollBy(across ? list.getWidth() / 2 : 0, across ? 0 : list.getHeight() / 2);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The texts a row shows. */
    static List<String> rowTexts(View row) {
        List<String> texts = new ArrayList<>();
        // Empty texts are left out.
        if (row instanceof TextView && ((TextView) row).getText().length() > 0) {
            texts.add(((TextView) row).getText().toString());
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                texts.addAll(rowTexts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The view showing the text, in the view or its children, as far as they are shown (null: none). */
    static View find(View view, String text) {
        // A hidden view hides its children too: none of them counts as showing the text.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the toolbar's drawer toggle and lets the drawer slide open. */
    static void openDrawer(Activity dashboard) {
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // Every image button of the toolbar is clicked; the drawer toggle is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(dashboard);
        assertTrue(((DrawerLayout) dashboard.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer's slide run to its end: a second of frames (Robolectric draws none, so each frame's scroll step is run here). */
    static void settle(Activity dashboard) {
        DrawerLayout drawer = dashboard.findViewById(R.id.drawer_layout);
        // 60 frames of 16 ms is 960 ms of animation time.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    /** Taps the drawer item that shows the text, scrolling the drawer's list down to it as a user does. */
    static void tapMenuItem(Activity dashboard, String title) {
        RecyclerView menu = (RecyclerView) ((DashboardAct) dashboard).navigationView.getChildAt(0);
        View item = find(menu, title);
        // At most 10 steps of a third of the list's height. If the title is still not found, item
        // stays null and the climb below throws.
        for (int i = 0; item == null && i < 10; i++) {
            menu.scrollBy(0, menu.getHeight() / 3);
            shadowOf(Looper.getMainLooper()).idle();
            item = find(menu, title);
        }
        // The text itself may not take clicks, so the nearest clickable parent, the item's row, is
        // tapped.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        tap(item);
    }

    /** A customer just signed up (a _User and its elearning_Customer, free, no subscriptions): its phone, for logInAs. */
    static String newCustomer() throws Exception {
        // "7" followed by nine zero-padded digits, always ten digits in all: 42 gives
        // "7000000042". Duplicates are possible but rare.
        String phone = String.format("7%09d", ThreadLocalRandom.current().nextInt(1_000_000_000));
        // The signup answer gives the new user's objectId, which the customer row points to.
        String user = new org.json.JSONObject(AppTestBase.backend("POST", "users",
                "{\"username\":\"" + phone + "\",\"password\":\"abc\",\"phone\":\"" + phone + "\"}")).getString("objectId");
        AppTestBase.backend("POST", "classes/elearning_Customer", "{\"First_name\":\"Neha\",\"Email_id\":\"neha" + phone + "@example.com\","
                + "\"Mob_no\":\"" + phone + "\",\"IsPaid\":false,"
                + "\"UserId\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user + "\"},"
                + "\"AppId\":{\"__type\":\"Pointer\",\"className\":\"elearning_BuildConfig\",\"objectId\":\"YOUR_APP_ID\"}}");
        return phone;
    }
}

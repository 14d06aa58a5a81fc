package com.gallerex.elearning;

import static com.gallerex.elearning.AppTestBase.start;
import static com.gallerex.elearning.AppTestBase.waitFor;
import static com.gallerex.elearning.AppTestBase.waitForNext;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.google.android.material.tabs.TabLayout;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps of the tests-and-exams screens (course "Tests" and "Performance" tabs and what they open). */
final class ExamTestSupport {

    /**
     * Tab indexes count from 0, so these are the fourth and fifth tabs.
     */
    static final int TESTS_TAB = 3;
    static final int PERFORMANCE_TAB = 4;

    private ExamTestSupport() {
    }

    /** Taps a view as a user does, a moment after the last tap (the app ignores taps closer than 2 s). */
    static void tap(View view) {
        // 2100 ms is 100 ms past the 2 s guard, so taps in a row each count; the idle afterwards
        // runs what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows the text, scrolled into view (null: none). */
    static View row(RecyclerView list, String text) {
        // A list with no adapter yet counts as showing no row.
        if (list.getAdapter() == null) {
            return null;
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling alone lays nothing out here, so the list is measured and laid out by hand
            // at 1080x1920. That binds row i, which findViewHolderForAdapterPosition needs.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The text must equal one whole shown text of the row, not part of one.
            if (holder != null && textsOf(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /** Waits until the list shows a row with the text, and returns it. */
    static View waitForRow(RecyclerView list, String text) {
        // A one-element array carries the row found inside the lambda out to the caller.
        View[] found = {null};
        waitFor("a row showing " + text, () -> (found[0] = row(list, text)) != null);
        return found[0];
    }

    /** The texts of the rows the list shows. */
    static List<String> rowTexts(RecyclerView list) {
        List<String> all = new ArrayList<>();
        // Texts come in adapter order; a position with no holder after layout adds nothing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                all.addAll(textsOf(holder.itemView));
            }
        }
        return all;
    }

    /**
     * The visible, non-empty texts of the view and its children, depth first.
     */
    static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view adds nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Opens a course's details from the dashboard's course list, then one of its tabs. */
    static CourseDetailsAct openCourseTab(Activity dashboard, String courseTitle, int tab) {
        tap(waitForRow(dashboard.findViewById(R.id.rvCourses), courseTitle));
        CourseDetailsAct details = (CourseDetailsAct) waitForNext();
        TabLayout tabs = details.findViewById(R.id.tabsLayout);
        // Tabs are added after the screen starts; the index must exist before it is selected.
        waitFor("the course tabs", () -> tabs.getTabCount() > tab);
        selectTab(details, tab);
        return details;
    }

    /** The list of a course tab's page (TestsListFragment or PerformanceTestsFragment), once the page is made. */
    static RecyclerView tabList(CourseDetailsAct details, Class<? extends Fragment> page) {
        Fragment[] found = {null};
        // The first page of that class counts only once its view exists, since the list is looked
        // up inside it.
        waitFor("the " + page.getSimpleName() + " page", () -> (found[0] = details.getSupportFragmentManager()
                .getFragments().stream().filter(page::isInstance).findFirst().orElse(null)) != null
                && found[0].getView() != null);
        return found[0].getView().findViewById(R.id.rvTests);
    }

    /** Selects a tab of the course details as a user taps it. */
    static void selectTab(CourseDetailsAct details, int tab) {
        // Tapping the tab's own view goes through tap, with its 2 s wait, as a user's tap would.
        tap(((TabLayout) details.findViewById(R.id.tabsLayout)).getTabAt(tab).view);
    }

    /** The dialog on the screen, once one shows. */
    static Dialog waitForDialog() {
        // The latest dialog may be an earlier, dismissed one, so it must also be showing.
        waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a toast with that text. */
    static void waitForToast(String text) {
        waitFor("the toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** The HTML the question view (or another web view) of the screen shows. */
    static String html(Activity activity, int id) {
        WebView web = activity.findViewById(id);
        // Null when the screen has no view with that id, or nothing was loaded with
        // loadDataWithBaseURL.
        return web == null ? null : shadowOf(web).getLastLoadDataWithBaseURL() == null ? null
                : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Opens the screen with the extras the app's lists build for a test ("testInfoObj"). */
    static <T extends Activity> T startWithTest(Class<T> type, String testId, String examMode) throws Exception {
        // The test row is fetched first, because the lists pass the ParseObject itself as the
        // extra.
        ParseObject test = ParseQuery.getQuery("test_TestInfo").get(testId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("testInfoObj", test);
        // A null mode leaves the "ExamMode" extra out entirely.
        if (examMode != null) {
            intent.putExtra("ExamMode", examMode);
        }
        return start(type, intent);
    }

    /**
     * Deletes the rows the app saved while taking the seeded "tst-" tests (answers, results, reported questions),
     * keeping the seeded rows, so that a test can be taken again on the next run. Uses the master key, as the
     * backend's admin would.
     */
    static void removeSavedTestRows() throws Exception {
        // Rows whose TestInfoPtr points to a test_TestInfo whose objectId starts with "tst-". It
        // is URL-encoded because it goes in the query string.
        String ofSeededTests = URLEncoder.encode("{\"TestInfoPtr\":{\"$inQuery\":{\"className\":\"test_TestInfo\","
                + "\"where\":{\"objectId\":{\"$regex\":\"^tst-\"}}}}}", "UTF-8");
        for (String cls : new String[]{"test_TestResult", "test_TestAnswered", "test_ReporterQuestion"}) {
            // Only objectIds are fetched, at most 1000 rows per class.
            JSONArray rows = new JSONObject(AppTestBase.backend("GET", "classes/" + cls + "?keys=objectId&limit=1000&where="
                    + ofSeededTests, null)).getJSONArray("results");
            for (int i = 0; i < rows.length(); i++) {
                String id = rows.getJSONObject(i).getString("objectId");
                // A row whose own id starts with "tst-" is seeded, and is kept.
                if (!id.startsWith("tst-")) {
                    AppTestBase.backend("DELETE", "classes/" + cls + "/" + id, null);
                }
            }
        }
    }
}

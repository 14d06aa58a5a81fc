/*
 * Follows a logged-in user from the Performance tab row of a given test to its leaderboard, then
 * to the result detail screen and the solutions screen. It checks the texts, drawables and extras
 * each screen shows. The first test reads a declared result from end to end and taps every
 * question in the solutions strip. It tells questions apart by their HTML rather than by their
 * place. The second test covers a pending result: the leaderboard hides the result link, and
 * EvalModeResultAct started directly with that record shows an error toast and a blank average
 * grade.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.PERFORMANCE_TAB;
import static com.gallerex.elearning.ExamTestSupport.html;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.row;
import static com.gallerex.elearning.ExamTestSupport.rowTexts;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static com.gallerex.elearning.ExamTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.EvalModeResultAct;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.fragments.PerformanceTestsFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Job 4: a declared result on the leaderboard, its detail with the average grade of the test (the UniqueQuery
 * aggregate), and the solutions with the user's answers.
 */
public class TestResultTest extends AppTestBase {

    @Test
    public void leaderboardResultAndSolutionsOfAGivenTest() throws Exception {
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", PERFORMANCE_TAB);
        View given = waitForRow(tabList(course, PerformanceTestsFragment.class), "Weekly Test 1");
        // The leaderboard opens from the row's own "view leaderboard" text, not from a tap on the
        // row.
        tap(given.findViewById(R.id.tvViewLeaderBoard));

        // latest results first; the user's own: second, declared
        LeaderboardAct leaderboard = (LeaderboardAct) waitForNext();
        RecyclerView results = leaderboard.findViewById(R.id.rvTestResults);
        // Waiting for a known name makes sure the results query has answered before rowTexts reads
        // the list.
        waitForRow(results, "Asha");
        // The order is not by score: 43.75% sits above 93.75%, as the ordering in the comment
        // above requires.
        assertEquals(List.of("Kiran", "100.0%", "Asha", "43.75%", "Ravi", "93.75%", "4", "Meera", "100.0%"), rowTexts(results));
        // The header's first three texts are the user's score card, and 43.75% matches the second
        // row, Asha, which is the user's own result.
        assertEquals(List.of("Score Card", "43.75%", "View Result"), texts(leaderboard).subList(0, 3));
        // The second-prize icon matches the user's place, and the same rank, 2, goes to the result
        // screen as custRank.
        assertEquals(R.drawable.ic_second_prize, shadowOf(((android.widget.ImageView)
                leaderboard.findViewById(R.id.ivStudPrize)).getDrawable()).getCreatedFromResId());
        tap(leaderboard.findViewById(R.id.tvViewResult));

        // own marks and grade; average grade over the declared results: (8 + 7.5 + 3.5) / 3 of 8 = 79.17% -> D
        EvalModeResultAct result = (EvalModeResultAct) waitForNext();
        // The default of 0 makes a missing custRank extra fail here instead of passing.
        assertEquals(2, result.getIntent().getIntExtra("custRank", 0));
        // The average grade fills in only when its aggregate query answers, so the test polls
        // until the text is non-empty before reading it.
        waitFor("the average grade", () -> text(result, R.id.tvAverageGrade).length() > 0);
        assertEquals("D", text(result, R.id.tvAverageGrade));
        assertEquals("E", text(result, R.id.tvYourGrade));
        // 3.5 marks of the 8 used in the average gives 3.5 / 8 = 43.75%, the percentage checked
        // next.
        assertEquals("3.5", text(result, R.id.tvYourMarks));
        assertEquals("43.75", text(result, R.id.tvPercentage));
        assertEquals("MPSC Test Series", text(result, R.id.tvTitle));
        assertEquals("Weekly Test 1", text(result, R.id.tvTestName));
        assertEquals("Godavari, colours and the Gram Sabha", text(result, R.id.tvResultDesc));
        tap(result.findViewById(R.id.btnViewSolutions));

        ViewSolutionsAct solutions = (ViewSolutionsAct) waitForNext();
        RecyclerView strip = solutions.findViewById(R.id.rvQuestions);
        // Waiting for the cell "4" makes sure all four question cells exist before the loop taps
        // them.
        waitForRow(strip, "4");
        assertEquals("View Solutions", text(solutions, R.id.tvTitle));
        // Each question is identified by its HTML text, so the first two branches hold whatever
        // position they load in; only the last two pin positions 3 and 4.
        for (int question = 1; question <= 4; question++) {
            tap(row(strip, String.valueOf(question)).findViewById(R.id.tvQuesIndex));
            assertEquals(String.valueOf(question), text(solutions, R.id.tvQuesNo));
            String shown = html(solutions, R.id.wvQues);
            View ring = row(strip, String.valueOf(question)).findViewById(R.id.llCircle);
            if (shown.contains("Where does the Godavari rise?")) {
                // chose option 2, the right one
                assertEquals(question + "/2", text(solutions, R.id.tvQuestIndex));
                assertEquals("Your answer is correct", text(solutions, R.id.tvAnsStatus));
                assertEquals(R.drawable.ic_checkbox_green, background(solutions, R.id.ivOpt2));
                // The strip cell's ring is green for a right answer and red for a wrong one, as
                // the second branch checks.
                assertEquals(R.drawable.border_circular_bkg_green, shadowOf(ring.getBackground()).getCreatedFromResId());
                // The reference is shown as HTML with "Reference :- " in front.
                assertEquals("Reference :- <p>The Godavari rises at Trimbakeshwar in Nashik district.</p>",
                        html(solutions, R.id.wvReference));
            } else if (shown.contains("Which of these cities")) {
                // chose option 2 only: wrong (red); the right ones, 1 and 3, green
                assertEquals(question + "/2", text(solutions, R.id.tvQuestIndex));
                assertEquals("Your answer is incorrect", text(solutions, R.id.tvAnsStatus));
                assertEquals(R.drawable.ic_wrong_answ, background(solutions, R.id.ivOpt2));
                assertEquals(R.drawable.ic_checkbox_green, background(solutions, R.id.ivOpt1));
                assertEquals(R.drawable.ic_checkbox_green, background(solutions, R.id.ivOpt3));
                assertEquals(R.drawable.border_circular_bkg_red, shadowOf(ring.getBackground()).getCreatedFromResId());
            } else if (shown.contains("colour green")) {
                assertEquals(3, question);
                assertEquals("Your answer is correct", text(solutions, R.id.tvAnsStatus));
                // This right answer shows ic_checkbox_green_bkg, a different drawable from the
                // ic_checkbox_green of the Godavari question.
                assertEquals(R.drawable.ic_checkbox_green_bkg, background(solutions, R.id.ivOpt2));
            } else {
                assertEquals(4, question);
                EditText answer = solutions.findViewById(R.id.edtDesciptive);
                assertEquals("The Gram Sabha of all village voters approves the panchayat's plans and budget.",
                        answer.getText().toString());
                // The descriptive answer comes back as the user's text in a disabled EditText, so
                // it can be read but not edited.
                assertFalse(answer.isEnabled());
                // Only the start is compared because the reference goes on past this sentence.
                assertTrue(html(solutions, R.id.wvReference).startsWith("Reference :- <p>The Gram Sabha approves"));
            }
        }
    }

    @Test
    public void pendingResultHasNoDetailAndNoDeclaredResultsGiveNoAverage() throws Exception {
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", PERFORMANCE_TAB);
        View past = waitForRow(tabList(course, PerformanceTestsFragment.class), "Prelims Mock Test 0");
        tap(past.findViewById(R.id.tvViewLeaderBoard));
        LeaderboardAct leaderboard = (LeaderboardAct) waitForNext();
        waitForRow(leaderboard.findViewById(R.id.rvTestResults), "Asha");
        // A pending result shows "Result Pending" instead of a percentage, and View Result is
        // hidden, so the result screen is reached below by starting it directly.
        assertEquals("Result Pending", text(leaderboard, R.id.tvStudPercent));
        assertEquals(View.GONE, leaderboard.findViewById(R.id.tvViewResult).getVisibility());

        // the result screen of a test with no declared result: the aggregate finds no rows
        ParseObject pending = ParseQuery.getQuery("test_TestResult").include("TestInfoPtr").get("tst-res-p-c1");
        // The record is read with TestInfoPtr included, so the test's name is there for the
        // screen; custRank 4 then shows as the position.
        EvalModeResultAct result = start(EvalModeResultAct.class, new Intent(RuntimeEnvironment.getApplication(),
                EvalModeResultAct.class).putExtra("customerResult", pending).putExtra("custRank", 4));
        // The aggregate finds no declared rows and the screen reports this with its general error
        // toast, leaving the average grade empty.
        waitForToast("Something went wrong. Please try again.");
        assertEquals("", text(result, R.id.tvAverageGrade));
        // The position and test name still fill in from the extras and the record when the
        // aggregate fails.
        assertEquals("4", text(result, R.id.tvStudPosition));
        assertEquals("Prelims Mock Test 0", text(result, R.id.tvTestName));
    }

    /**
     * The view is cast to TextView, so an id of any other kind of view ends the test with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The id comes from Robolectric's record of the resource the background drawable was loaded
     * from, so only drawables loaded from a resource match an R.drawable id.
     */
    private static int background(Activity activity, int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}

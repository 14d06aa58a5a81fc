/*
 * Takes a practice-mode test from the course's Tests tab through its intro and summary screens
 * into TestAct. In TestAct each tap is marked right or wrong at once, an answered question ignores
 * later taps, and TestAct's answers field records what was submitted. After submission,
 * ScoreCardPractModeAct shows the score, the total and the percentage, and no result is stored. A
 * second test starts the score card directly with a crafted answers JSON to trace how the scoring
 * treats unanswered, unmarked and negative entries.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.TESTS_TAB;
import static com.gallerex.elearning.ExamTestSupport.html;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.waitForDialog;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.ScoreCardPractModeAct;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseQuery;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** Job 5: a test in practice mode, each answer checked at once, and the score card of the submitted answers. */
public class PracticeScoreCardTest extends AppTestBase {

    @Test
    public void practiceTestShowsEachSolutionAndScoresTheAnswers() throws Exception {
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", TESTS_TAB);
        tap(waitForRow(tabList(course, TestsListFragment.class), "Practice Set 1"));
        // Two intro screens, each passed with Next.
        tap(waitForNext().findViewById(R.id.btnNext));
        tap(waitForNext().findViewById(R.id.btnNext));
        waitForNext(); // the exam mode: practice only, so straight on to the summary
        tap(waitForNext().findViewById(R.id.btnStartTest));
        TestAct test = (TestAct) waitForNext();
        assertEquals("Practice", test.getIntent().getStringExtra("ExamMode"));
        // The question is loaded into a web view asynchronously, so the test waits for its HTML.
        waitFor("the first question", () -> html(test, R.id.wvQues) != null);

        // the right option: shown green with the reference; later taps change nothing
        assertEquals("<p>Who founded the Satyashodhak Samaj?</p>", html(test, R.id.wvQues));
        tap(test.findViewById(R.id.llOpt1));
        assertEquals(View.VISIBLE, test.findViewById(R.id.llReference).getVisibility());
        assertEquals("Reference :- <p>Jyotirao Phule founded the Satyashodhak Samaj in 1873.</p>",
                html(test, R.id.wvReference));
        // A second tap on an answered question must leave the recorded answer unchanged.
        tap(test.findViewById(R.id.llOpt5));
        // answers is TestAct's own JSON array; the first question's entry holds ["1"].
        assertEquals("[\"1\"]", test.answers.getJSONObject(0).getJSONArray("SubmittedAnswer").toString());
        tap(test.findViewById(R.id.btnNext));

        // a wrong picture: marked wrong, and the right one shown
        assertEquals("<p>Which picture shows the colour green?</p>", html(test, R.id.wvQues));
        tap(test.findViewById(R.id.rlOpt3));
        // The drawable resources the option icons were created from: the wrong mark on the tapped
        // option, green on the right one.
        assertEquals(R.drawable.ic_wrong_answ, background(test, R.id.ivOpt3));
        assertEquals(R.drawable.ic_checkbox_green_bkg, background(test, R.id.ivOpt2));
        tap(test.findViewById(R.id.btnNext));

        assertEquals("<p>Mumbai is the capital of Maharashtra.</p>", html(test, R.id.wvQues));
        tap(test.findViewById(R.id.llOpt1));
        tap(test.findViewById(R.id.btnNext));
        // The confirmation dialog must be confirmed before the score card opens.
        tap(waitForDialog().findViewById(R.id.btnConfirmAndSubmit));

        // 2 - 0.5 + 2 of 6
        ScoreCardPractModeAct scoreCard = (ScoreCardPractModeAct) waitForNext();
        // 2 - 0.5 + 2 = 3.5 of 6 marks.
        assertEquals("3.5", text(scoreCard, R.id.tvYourScored));
        assertEquals("6", text(scoreCard, R.id.tvTotalMarks));
        // 3.5 / 6 = 58.33%, formatted in the default locale as the screen formats it.
        assertEquals(String.format(Locale.getDefault(), "%.2f", 58.33) + "%", text(scoreCard, R.id.tvPercentage));
        assertEquals("MPSC Test Series", text(scoreCard, R.id.tvTitle));
        assertEquals("Practice Set 1", text(scoreCard, R.id.tvTestName));
        assertEquals("History, mental ability and polity", text(scoreCard, R.id.tvResultDesc));
        // practice answers are not saved
        assertEquals(0, ParseQuery.getQuery("test_TestResult").whereEqualTo("TestInfoPtr",
                com.parse.ParseObject.createWithoutData("test_TestInfo", "tst-info-pract")).count());

        tap(scoreCard.findViewById(R.id.tvGoToDashboard));
        assertTrue(scoreCard.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scoreCard).getResultCode());
        // The score card's OK result is handed to the test screen, which then finishes too.
        shadowOf(test).receiveResult(scoreCard.getIntent(), Activity.RESULT_OK, null);
        assertTrue(test.isFinishing());
    }

    @Test
    public void scoreCountsOnlyTheMarksOfAnsweredQuestions() throws Exception {
        logInAs("9876543210");
        // unanswered (null) and essay entries (no marks) count nothing; negative marks count
        String answers = "[{\"SubmittedAnswer\":[\"1\"],\"ObtainedMarks\":2},null,"
                + "{\"SubmittedAnswer\":[\"An essay\"]},{\"SubmittedAnswer\":[null,\"2\"],\"ObtainedMarks\":-0.5}]";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScoreCardPractModeAct.class)
                .putExtra("testInfoObj", ParseQuery.getQuery("test_TestInfo").get("tst-info-both"))
                .putExtra("submittedAnswers", answers);
        ScoreCardPractModeAct scoreCard = start(ScoreCardPractModeAct.class, intent);
        assertEquals("1.5", text(scoreCard, R.id.tvYourScored));
        assertEquals("4", text(scoreCard, R.id.tvTotalMarks));
        assertEquals(String.format(Locale.getDefault(), "%.2f", 37.5) + "%", text(scoreCard, R.id.tvPercentage));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int background(Activity activity, int id) {
        // The resource id the view's background drawable was created from, compared with drawable
        // ids.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }
}

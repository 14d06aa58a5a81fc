/*
 * Drives a logged-in user through the Robolectric screens from a course's Tests tab to the test
 * screen, checking each activity's class, its visible texts and the extras it hands on. Each step
 * taps a view, then takes the activity the app started with waitForNext; a null from startNext
 * shows that a tap started nothing. The second test starts ExamModeAct directly with test records
 * whose allowed modes differ. It checks that a single mode skips the choice and that no mode
 * blocks it.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.TESTS_TAB;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.startWithTest;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static com.gallerex.elearning.ExamTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.ExamModeAct;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.TestDetailsAct;
import com.gallerex.elearning.activities.TestInstructionsAct;
import com.gallerex.elearning.activities.TestSummaryAct;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 2: a test's details, instructions, the exam mode and the summary with its terms, up to the test screen. */
public class TestPreparationTest extends AppTestBase {

    @Test
    public void detailsInstructionsModeAndSummaryLeadToTheTest() throws Exception {
        // The user must be logged in and the course's Tests tab selected before the row can be
        // found and tapped.
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", TESTS_TAB);
        tap(waitForRow(tabList(course, TestsListFragment.class), "Mixed Mode Test"));

        Activity details = waitForNext();
        assertEquals(TestDetailsAct.class, details.getClass());
        // The whole list is compared with equals, so any added, missing or reordered text on the
        // details screen fails the test.
        assertEquals(List.of("MPSC Test Series", "Mixed Mode Test", "Take it as an exam or as practice", "Next"), texts(details));
        tap(details.findViewById(R.id.btnNext));

        Activity instructions = waitForNext();
        assertEquals(TestInstructionsAct.class, instructions.getClass());
        assertEquals("Mixed Mode Test", texts(instructions).get(0));
        tap(instructions.findViewById(R.id.btnNext));

        // both modes allowed: the user chooses (evaluation is chosen at first)
        Activity mode = waitForNext();
        assertEquals(ExamModeAct.class, mode.getClass());
        assertEquals(List.of("Mixed Mode Test", "Evaluation", "Practice", "Next"), texts(mode));
        // Nothing starts before a tap, because this test allows both modes and the screen waits
        // for a choice.
        assertNull(startNext());
        // Tapping the practice row swaps the visible card: the practice card shows and the
        // evaluation card is gone.
        tap(mode.findViewById(R.id.llPracticeMode));
        assertEquals(android.view.View.VISIBLE, mode.findViewById(R.id.cvPracticeMode).getVisibility());
        assertEquals(android.view.View.GONE, mode.findViewById(R.id.cvEvaluationMode).getVisibility());
        tap(mode.findViewById(R.id.btnNext));

        Activity summary = waitForNext();
        assertEquals(TestSummaryAct.class, summary.getClass());
        // The chosen mode goes on as the "ExamMode" extra, and the same value reaches TestAct
        // below.
        assertEquals("Practice", summary.getIntent().getStringExtra("ExamMode"));
        // The exact list also pins the order of the per-subject lines under the counts.
        assertEquals(List.of("Mixed Mode Test", "2", "10", "4", "History :", "1", "Polity :", "1",
                "Terms and Conditions", "Start Test"), texts(summary));

        // the terms are accepted at first; unaccepted, Start asks for them
        assertEquals(R.drawable.checkbox_green,
                shadowOf(summary.findViewById(R.id.ivTandC).getBackground()).getCreatedFromResId());
        // Each tap on the terms card toggles acceptance, so this first tap turns it off and the
        // icon falls back to the light-blue circle.
        tap(summary.findViewById(R.id.cvTandC));
        assertEquals(R.drawable.circular_bkg_light_blue,
                shadowOf(summary.findViewById(R.id.ivTandC).getBackground()).getCreatedFromResId());
        // With the terms unaccepted, Start shows a toast and the next check proves no activity was
        // started.
        tap(summary.findViewById(R.id.btnStartTest));
        waitForToast("Please accept the terms and conditions");
        assertNull(startNext());
        tap(summary.findViewById(R.id.cvTandC));
        assertEquals(R.drawable.checkbox_green,
                shadowOf(summary.findViewById(R.id.ivTandC).getBackground()).getCreatedFromResId());
        tap(summary.findViewById(R.id.btnStartTest));

        Activity test = waitForNext();
        assertEquals(TestAct.class, test.getClass());
        assertEquals("Practice", test.getIntent().getStringExtra("ExamMode"));
        // The ParseObject comes back from the parcel, and its objectId shows which test record
        // reached the test screen.
        assertEquals("tst-info-both", ((ParseObject) test.getIntent().getParcelableExtra("testInfoObj")).getObjectId());

        // the test's end (RESULT_OK) closes the chain back to the list
        shadowOf(summary).receiveResult(test.getIntent(), Activity.RESULT_OK, null);
        // The summary answers the result from TestAct by finishing with RESULT_OK itself.
        assertTrue(summary.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(summary).getResultCode());
    }

    @Test
    public void oneAllowedModeGoesStraightOnAndNoModeAsksForOne() throws Exception {
        // Only the login is needed here; startWithTest opens ExamModeAct with the test record of
        // that id, with no screens before it.
        logInAs("9876543210");
        startWithTest(ExamModeAct.class, "tst-info-eval", null);
        // getNextStartedActivity only hands back the intent, so the summary is never created.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestSummaryAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Evaluation", next.getStringExtra("ExamMode"));

        // Each getNextStartedActivity call removes the intent it returns, so this one sees only
        // the start caused by the second record.
        startWithTest(ExamModeAct.class, "tst-info-pract", null);
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TestSummaryAct.class.getName(), next.getComponent().getClassName());
        assertEquals("Practice", next.getStringExtra("ExamMode"));

        // With no allowed mode nothing starts by itself, and the screen shows only the title and
        // Next.
        ExamModeAct none = startWithTest(ExamModeAct.class, "tst-info-nomode", null);
        assertNull(startNext());
        assertEquals(List.of("Answer Writing Workshop", "Next"), texts(none));
        tap(none.findViewById(R.id.btnNext));
        waitForToast("Please select an exam mode");
        assertNull(startNext());
    }
}

/*
 * Tests taking a test in evaluation mode, plus the answer, marking, timer and submit rules behind
 * it. The first test walks the full path: course tab, test list, info screens, summary, the test
 * itself, reporting a question, confirm-and-submit, then the leaderboard and the saved result row.
 * The second test reads TestAct.answers directly, and checks how each question type fills
 * SubmittedAnswer and ObtainedMarks. In that array, option n sits at index n-1 with nulls
 * elsewhere, and wrong answers cost negative marks. The third test runs the clock out. Saved test
 * rows are removed around every test so getFirst queries and the leaderboard see only the current
 * run.
 */
package com.gallerex.elearning;

import static com.gallerex.elearning.ExamTestSupport.TESTS_TAB;
import static com.gallerex.elearning.ExamTestSupport.html;
import static com.gallerex.elearning.ExamTestSupport.openCourseTab;
import static com.gallerex.elearning.ExamTestSupport.removeSavedTestRows;
import static com.gallerex.elearning.ExamTestSupport.row;
import static com.gallerex.elearning.ExamTestSupport.rowTexts;
import static com.gallerex.elearning.ExamTestSupport.startWithTest;
import static com.gallerex.elearning.ExamTestSupport.tabList;
import static com.gallerex.elearning.ExamTestSupport.tap;
import static com.gallerex.elearning.ExamTestSupport.waitForDialog;
import static com.gallerex.elearning.ExamTestSupport.waitForRow;
import static com.gallerex.elearning.ExamTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.activities.AnswersheetAct;
import com.gallerex.elearning.activities.CourseDetailsAct;
import com.gallerex.elearning.activities.LeaderboardAct;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.TestSummaryAct;
import com.gallerex.elearning.fragments.TestsListFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** Job 3: taking a test in evaluation mode, and the answers, marks, timer and submit rules it rests on. */
public class TakingTestTest extends AppTestBase {

    /**
     * Running both before and after keeps rows from an earlier run or a failed test out of this
     * run's queries.
     */
    @Before
    @After
    public void removeTakenTests() throws Exception {
        removeSavedTestRows();
    }

    @Test
    public void takeAnEvaluationTestAndSubmitIt() throws Exception {
        CourseDetailsAct course = openCourseTab(launchLoggedInAs("9876543210"), "MPSC Test Series", TESTS_TAB);
        tap(waitForRow(tabList(course, TestsListFragment.class), "Prelims Mock Test 1"));
        // The two info screens are each left with Next. The exam-mode screen then opens the
        // summary by itself.
        tap(waitForNext().findViewById(R.id.btnNext));
        tap(waitForNext().findViewById(R.id.btnNext));
        waitForNext(); // the exam mode: evaluation only, so straight on to the summary
        Activity summary = waitForNext();
        assertEquals(TestSummaryAct.class, summary.getClass());
        tap(summary.findViewById(R.id.btnStartTest));
        TestAct test = (TestAct) waitForNext();
        // The question body loads asynchronously, so the test waits for its HTML before reading
        // any field.
        waitFor("the first question", () -> html(test, R.id.wvQues) != null);

        // two questions on the paragraph, numbered 1/2 and 2/2, in the first section
        assertEquals("Question 1", text(test, R.id.tvQuesNo));
        assertEquals("General Studies", text(test, R.id.tvSection));
        assertEquals("1/2", text(test, R.id.tvQuestIndex));
        assertTrue(text(test, R.id.rmtvParagraph).startsWith("The Godavari, the longest river"));
        // The remaining time must read from 00:20:00 to 00:29:59.
        assertTrue(text(test, R.id.tvExamTimePending).matches("00:2\\d:\\d\\d"));
        // The helper checks the question text instead of assuming which paragraph question comes
        // first.
        answerParagraphQuestion(test);
        tap(test.findViewById(R.id.btnNext));
        assertEquals("Question 2", text(test, R.id.tvQuesNo));
        assertEquals("2/2", text(test, R.id.tvQuestIndex));
        answerParagraphQuestion(test);
        tap(test.findViewById(R.id.btnNext));

        // the picture question: the second picture, marked for review
        assertEquals("Mental Ability", text(test, R.id.tvSection));
        assertEquals("<p>Which picture shows the colour green?</p>", html(test, R.id.wvQues));
        // The shared paragraph block is hidden for a question that has no paragraph.
        assertEquals(View.GONE, test.findViewById(R.id.llCommonData).getVisibility());
        tap(test.findViewById(R.id.rlOpt2));
        tap(test.findViewById(R.id.ivBookMark));
        tap(test.findViewById(R.id.btnNext));

        // true or false: one choice replaces the other
        assertEquals("Polity", text(test, R.id.tvSection));
        // Choosing option 1 after option 2 replaces it. Going back to question 3 then shows its
        // picture choice was kept.
        tap(test.findViewById(R.id.llOpt2));
        tap(test.findViewById(R.id.llOpt1));
        tap(test.findViewById(R.id.btnPrevious));
        assertEquals("Question 3", text(test, R.id.tvQuesNo));
        assertEquals(R.drawable.ic_checkbox_green_bkg,
                shadowOf(test.findViewById(R.id.ivOpt2).getBackground()).getCreatedFromResId());

        // the question strip goes to the essay
        tap(row(test.findViewById(R.id.rvQuestions), "5").findViewById(R.id.tvQuesIndex));
        assertEquals("Question 5", text(test, R.id.tvQuesNo));
        assertEquals("Answer Writing", text(test, R.id.tvSection));
        ((EditText) test.findViewById(R.id.edtDesciptive)).setText("It approves the village plan and budget.");
        // Questions 1, 2, 4 and 5 show the answered icon. Question 3 shows the review icon because
        // it is both answered and marked.
        assertEquals(List.of(R.drawable.ic_checkbox_green_bkg, R.drawable.ic_checkbox_green_bkg,
                R.drawable.ic_bookmark_review, R.drawable.ic_checkbox_green_bkg, R.drawable.ic_checkbox_green_bkg),
                stripStates(test));

        tap(test.findViewById(R.id.vTestInfo));
        Activity sheet = startNext();
        assertEquals(AnswersheetAct.class, sheet.getClass());
        // The answer sheet lists each section followed by its question numbers within that
        // section, for example General Studies 1 and 2.
        assertEquals(List.of("Answer Sheet", "General Studies", "1", "2", "Mental Ability", "1", "Polity", "1",
                "Answer Writing", "1"), texts(sheet));

        // reporting the question: a comment is needed
        tap(test.findViewById(R.id.ivInvalidQues));
        // An empty comment gets a toast and leaves the dialog open. Only a non-empty comment
        // submits.
        Dialog report = waitForDialog();
        tap(report.findViewById(R.id.btnSubmit));
        waitForToast("Please enter a comment");
        assertTrue(report.isShowing());
        ((EditText) report.findViewById(R.id.edtComment)).setText("The model answer is missing");
        tap(report.findViewById(R.id.btnSubmit));
        waitForToast("Invalid question reported successfully.");
        assertFalse(report.isShowing());
        // The report is saved against this test info, pointing at question 5 and the logged-in
        // customer.
        ParseObject reported = ParseQuery.getQuery("test_ReporterQuestion")
                .whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "tst-info-eval")).getFirst();
        assertEquals("The model answer is missing", reported.getString("Comment"));
        assertEquals("tst-q5", reported.getParseObject("TestQuestionsPtr").getObjectId());
        assertEquals("customer1", reported.getParseObject("CustomerPtr").getObjectId());

        // Back is refused while the test runs, so the activity stays open.
        tap(test.findViewById(R.id.ivBackArrow));
        waitForToast("Please submit the test first");
        assertFalse(test.isFinishing());

        // the last question's Next asks to confirm: time left, answered, total, marked for review
        tap(test.findViewById(R.id.btnNext));
        Dialog confirm = waitForDialog();
        // Closing the confirmation submits nothing. Next on the last question opens it again.
        tap(confirm.findViewById(R.id.ivClose));
        assertFalse(confirm.isShowing());
        tap(test.findViewById(R.id.btnNext));
        confirm = waitForDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.tvRemainTime)).getText().toString().matches("00:2\\d:\\d\\d"));
        // Four of five questions are answered and one is marked for review, matching the strip
        // checked above.
        assertEquals("4", ((TextView) confirm.findViewById(R.id.tvAnswered)).getText().toString());
        assertEquals("5", ((TextView) confirm.findViewById(R.id.tvTotalQuestions)).getText().toString());
        assertEquals("1", ((TextView) confirm.findViewById(R.id.tvMarkedForReview)).getText().toString());
        tap(confirm.findViewById(R.id.btnConfirmAndSubmit));

        LeaderboardAct leaderboard = (LeaderboardAct) waitForNext();
        RecyclerView results = leaderboard.findViewById(R.id.rvTestResults);
        waitForRow(results, "Asha");
        // The score card and the only leaderboard row show 80.0%, which is 8.0 of TotalMarks 10.
        assertEquals(List.of("Score Card", "80.0%", "View Result"), texts(leaderboard).subList(0, 3));
        assertEquals(List.of("Asha", "80.0%"), rowTexts(results));

        // include() fetches the answered-sheet object together with the result, so its
        // SubmittedAnswers can be read below.
        ParseObject result = ParseQuery.getQuery("test_TestResult")
                .whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "tst-info-eval"))
                .include("TestAnsweredPtr").getFirst();
        assertEquals("customer1", result.getParseObject("CustomerPtr").getObjectId());
        assertEquals(8.0, result.getDouble("ObtainedMarks"), 0);
        assertEquals(80.0, result.getDouble("Percentage"), 0);
        assertEquals(10, result.getInt("TotalMarks"));
        // An 80% score maps to grade D here, and a 50% score in timeUpAsksToSubmit maps to E.
        assertEquals("D", result.getString("YourGrade"));
        assertEquals("Declared", result.getString("Status"));
        assertEquals("Asha", result.getString("CustName"));
        assertEquals("Prelims Mock Test 1", result.getString("TestTitle"));
        assertEquals("MPSC Test Series", result.getString("CourseTitle"));
        // One entry per question, in question order, so index 4 is the essay and keeps its typed
        // text as the single answer.
        JSONArray answers = result.getParseObject("TestAnsweredPtr").getJSONArray("SubmittedAnswers");
        assertEquals(5, answers.length());
        assertEquals("It approves the village plan and budget.",
                answers.getJSONObject(4).getJSONArray("SubmittedAnswer").getString(0));
        assertEquals("tst-q5", answers.getJSONObject(4).getJSONObject("TestQuestionsPtr").getString("objectId"));
    }

    @Test
    public void answersArrayKeepsChoicesAndMarksEachQuestion() throws Exception {
        logInAs("9876543210");
        // Opens TestAct directly for a test info id in evaluation mode, skipping the list and
        // summary screens.
        TestAct test = startWithTest(TestAct.class, "tst-info-eval", "Evaluation");
        waitFor("the first question", () -> html(test, R.id.wvQues) != null);

        // nothing answered yet: the last question's Next asks for an answer
        tap(row(test.findViewById(R.id.rvQuestions), "5").findViewById(R.id.tvQuesIndex));
        // With nothing answered, Next on the last question only shows a toast. The latest dialog
        // is not showing.
        tap(test.findViewById(R.id.btnNext));
        waitForToast("Please answer at least one question");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the essay: typed text is the answer, no marks; emptied, the answer is kept empty and the question unanswered
        ((EditText) test.findViewById(R.id.edtDesciptive)).setText("A");
        // The essay answer is a one-element array holding the text, with no ObtainedMarks key.
        assertEquals("[\"A\"]", test.answers.getJSONObject(4).getJSONArray("SubmittedAnswer").toString());
        assertFalse(test.answers.getJSONObject(4).has("ObtainedMarks"));
        ((EditText) test.findViewById(R.id.edtDesciptive)).setText("");
        // Emptying the essay keeps an empty array instead of null, yet the strip shows the
        // question as unanswered (0).
        assertEquals("[]", test.answers.getJSONObject(4).getJSONArray("SubmittedAnswer").toString());
        assertEquals(0, (int) stripStates(test).get(4));

        // true or false (2 options): the second choice replaces the first; a wrong one costs the negative marks
        tap(row(test.findViewById(R.id.rvQuestions), "4").findViewById(R.id.tvQuesIndex));
        // Index 3 is question 4. The wrong option costs -0.5. Choosing option 1 then replaces it,
        // giving ["1",null] and 2.0 marks.
        tap(test.findViewById(R.id.llOpt2));
        assertEquals(-0.5, test.answers.getJSONObject(3).getDouble("ObtainedMarks"), 0);
        tap(test.findViewById(R.id.llOpt1));
        assertEquals("[\"1\",null]", test.answers.getJSONObject(3).getJSONArray("SubmittedAnswer").toString());
        assertEquals(2.0, test.answers.getJSONObject(3).getDouble("ObtainedMarks"), 0);

        // the paragraph questions: all the correct options are needed; tapping a chosen option clears it
        for (int question = 1; question <= 2; question++) {
            tap(row(test.findViewById(R.id.rvQuestions), String.valueOf(question)).findViewById(R.id.tvQuesIndex));
            assertEquals(question + "/2", text(test, R.id.tvQuestIndex));
            JSONObject answer;
            if (html(test, R.id.wvQues).contains("Which of these cities")) {
                // Option 1 alone is only part of the answer and scores -0.5. Adding option 3 gives
                // ["1",null,"3"] and 2.0. Tapping both again clears them.
                tap(test.findViewById(R.id.llOpt1));
                assertEquals(-0.5, test.answers.getJSONObject(question - 1).getDouble("ObtainedMarks"), 0);
                tap(test.findViewById(R.id.llOpt3));
                answer = test.answers.getJSONObject(question - 1);
                assertEquals("[\"1\",null,\"3\"]", answer.getJSONArray("SubmittedAnswer").toString());
                assertEquals(2.0, answer.getDouble("ObtainedMarks"), 0);
                tap(test.findViewById(R.id.llOpt1));
                tap(test.findViewById(R.id.llOpt3));
            } else {
                // Option 4 scores -0.5, and tapping it again clears it.
                tap(test.findViewById(R.id.llOpt4));
                assertEquals(-0.5, test.answers.getJSONObject(question - 1).getDouble("ObtainedMarks"), 0);
                tap(test.findViewById(R.id.llOpt4));
            }
            // Once no option is chosen, the entry becomes JSON null, unlike the emptied essay, and
            // the strip shows it as unanswered.
            assertTrue(test.answers.isNull(question - 1));
            assertEquals(0, (int) stripStates(test).get(question - 1));
        }
        // marked for review without an answer, then answered: marked and answered
        tap(row(test.findViewById(R.id.rvQuestions), "3").findViewById(R.id.tvQuesIndex));
        assertEquals(View.GONE, test.findViewById(R.id.llCommonData).getVisibility());
        // Marking an unanswered question shows the bookmark-circle icon. Answering it switches to
        // the review icon.
        tap(test.findViewById(R.id.ivBookMark));
        assertEquals(R.drawable.ic_bookmark_circle_bkg, (int) stripStates(test).get(2));
        tap(test.findViewById(R.id.rlOpt5));
        assertEquals(R.drawable.ic_bookmark_review, (int) stripStates(test).get(2));
        // A five-option picture question stores "5" at index 4, with nulls before it.
        assertEquals("[null,null,null,null,\"5\"]", test.answers.getJSONObject(2).getJSONArray("SubmittedAnswer").toString());
        assertEquals(-0.5, test.answers.getJSONObject(2).getDouble("ObtainedMarks"), 0);
        // pictures are many-choice: a second one is added, then both cleared, leaving the mark for review
        tap(test.findViewById(R.id.rlOpt2));
        assertEquals("[null,\"2\",null,null,\"5\"]", test.answers.getJSONObject(2).getJSONArray("SubmittedAnswer").toString());
        tap(test.findViewById(R.id.rlOpt2));
        tap(test.findViewById(R.id.rlOpt5));
        assertTrue(test.answers.isNull(2));
        assertEquals(R.drawable.ic_bookmark_circle_bkg, (int) stripStates(test).get(2));
    }

    @Test
    public void timeUpAsksToSubmit() throws Exception {
        logInAs("9876543210");
        // nothing answered: OK closes the test, nothing is saved
        TestAct unanswered = startWithTest(TestAct.class, "tst-info-week2", "Evaluation");
        waitFor("the first question", () -> html(unanswered, R.id.wvQues) != null);
        // Advancing the main looper clock by 10 minutes must run this test's timer to zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("00:00:00", text(unanswered, R.id.tvExamTimePending));
        assertEquals("Test time is over.", ((TextView) waitForDialog().findViewById(android.R.id.message)).getText().toString());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(unanswered.isFinishing());
        // With nothing answered, OK finishes with RESULT_OK, saves nothing and starts no screen.
        assertEquals(Activity.RESULT_OK, shadowOf(unanswered).getResultCode());
        assertNull(startNext());

        // answered: OK submits the answers and shows the leaderboard
        TestAct answered = startWithTest(TestAct.class, "tst-info-week2", "Evaluation");
        waitFor("the first question", () -> html(answered, R.id.wvQues) != null);
        // One answer is enough for OK at time-up to submit instead of closing.
        tap(answered.findViewById(R.id.llOpt1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(LeaderboardAct.class, waitForNext().getClass());
        ParseObject result = ParseQuery.getQuery("test_TestResult")
                .whereEqualTo("TestInfoPtr", ParseObject.createWithoutData("test_TestInfo", "tst-info-week2")).getFirst();
        // 2.0 marks being 50.0% implies a total of 4 for this test. The first attempt saved
        // nothing, so getFirst finds this row.
        assertEquals(2.0, result.getDouble("ObtainedMarks"), 0);
        assertEquals(50.0, result.getDouble("Percentage"), 0);
        assertEquals("E", result.getString("YourGrade"));
    }

    /** Answers the paragraph question shown, as a reader of the question would: right, after a change of mind. */
    private static void answerParagraphQuestion(TestAct test) {
        // The cities question taps 1, 3, 2 and then 2 again. The second tap on 2 clears it,
        // leaving options 1 and 3.
        if (html(test, R.id.wvQues).contains("Where does the Godavari rise?")) {
            tap(test.findViewById(R.id.llOpt2));
        } else {
            assertEquals("<p>Which of these cities lie on the Godavari?</p>", html(test, R.id.wvQues));
            tap(test.findViewById(R.id.llOpt1));
            tap(test.findViewById(R.id.llOpt3));
            tap(test.findViewById(R.id.llOpt2));
            tap(test.findViewById(R.id.llOpt2));
        }
    }

    private static String text(Activity activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The state icon of each question in the strip (0: none). */
    private static List<Integer> stripStates(TestAct test) {
        // Entry i belongs to question i+1, found by its strip label. Each entry holds the resource
        // id the icon was created from, or 0 when no icon is set.
        RecyclerView strip = test.findViewById(R.id.rvQuestions);
        List<Integer> states = new java.util.ArrayList<>();
        for (int i = 0; i < strip.getAdapter().getItemCount(); i++) {
            ImageView icon = row(strip, String.valueOf(i + 1)).findViewById(R.id.ivQStatus);
            states.add(icon.getDrawable() == null ? 0 : shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return states;
    }
}

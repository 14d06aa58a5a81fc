/*
 * Renders one multiple-choice question whose up to five options are images, either while a test is
 * being taken or while solutions are reviewed afterwards. onCreateView reads the question
 * ParseObject and the mode strings from the arguments, binds views, shows the question HTML and
 * any shared paragraph, reveals the options that exist and loads their images with Picasso. The
 * host activity named by callFrom supplies the stored answer for the current question. In a test,
 * previously chosen options are highlighted, and in practice mode the correct and wrong options
 * plus the reference are shown at once; in solution review a verdict panel is added. Option keys
 * are the strings "1" to "5" in every switch, and the helpers read the fields filled by bindViews
 * and onCreateView, so they must run only after those.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.gallerex.elearning.activities.TestAct;
import com.gallerex.elearning.activities.ViewSolutionsAct;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.ParseObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class McqImageQuestionFragment extends Fragment implements AdapterCallback {
    /**
     * Tag string passed to AppLogger on every log call in this class.
     */
    static final String CLASS_NAME = "com.gallerex.elearning.fragments.T";
    /**
     * callFrom selects which host activity (test or solution review) supplies answers, and
     * examMode is compared against the practice and evaluation mode strings; both start empty
     * until read from the arguments in onCreateView.
     */
    String callFrom = "", examMode = "";
    /**
     * Set to true once showCorrectAnswers has drawn the correct and wrong markings.
     */
    boolean solutionShown = false;
    /**
     * Keys of the correct options, e.g. ["2"] or ["1","3"], read from the question's CorrectAnswer
     * field; onCreateView builds no view when this stays null or empty.
     */
    private JSONArray correctAnswers = null;
    /**
     * Image URL for each option; it stays empty when the question lacks that option, so the
     * non-empty checks in onCreateView skip image loading and click handling for it.
     */
    private String option1Url = "";
    private String option2Url = "";
    private String option3Url = "";
    private String option4Url = "";
    private String option5Url = "";
    /**
     * Number of options present, as returned by setupOptions.
     */
    int optionsCount = 0;
    WebView questionWebView;
    WebView referenceWebView;
    TextView quesNoView, label1View, label2View, label3View, label4View, label5View;
    RelativeLayout option1Layout, option2Layout, option3Layout, option4Layout, option5Layout;
    ImageView option1Icon, option2Icon, option3Icon, option4Icon, option5Icon;
    ImageView answer1Image, answer2Image, answer3Image, answer4Image, answer5Image;
    /**
     * Question record passed in as the "quesObj" argument; every value the fragment shows is read
     * from it.
     */
    ParseObject question;
    Context context;
    /**
     * Only the activity matching callFrom is assigned; the other stays null.
     */
    TestAct testAct;
    ViewSolutionsAct viewSolutionsAct;
    JSONArray answerList;
    LinearLayout commonDataLayout;
    ReadMoreTextView paragraphView;
    TextView questionIndexView;
    LinearLayout referenceLayout, referenceSubLayout;
    ImageView referenceIcon;
    TextView answerStatusView;

    /**
     * Tests membership by searching the JSON text of the array: for ["1","3"] the text contains
     * the quoted entries, so key "3" is found and key "2" is not.
     */
    private boolean containsAnswer(JSONArray answers, String key) {
        return answers.toString().contains(key);
    }

    /**
     * Gives the option with the given key the green check background. Keys outside "1" to "5" are
     * ignored, and nothing changes when correctAnswers is null or empty.
     */
    private void markCorrectOption(String key) {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                switch (key) {
                    case "1":
                        option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        break;
                    case "2":
                        option2Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        break;
                    case "3":
                        option3Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        break;
                    case "4":
                        option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        break;
                    case "5":
                        option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                        break;
                }
            }
        } catch (Exception e) {
            // Error reporting runs only while the fragment is attached, since getString needs a
            // host and would throw otherwise.
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Gives the option with the given key the wrong-answer icon, but only when the key is not
     * among correctAnswers, so a correctly chosen option keeps the green background set by
     * markCorrectOption. Null, empty or unknown keys change nothing.
     */
    private void markWrongOption(String key) {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                if (key != null && !key.isEmpty()) {
                    if (!containsAnswer(correctAnswers, key)) {
                        switch (key) {
                            case "1":
                                option1Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "2":
                                option2Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "3":
                                option3Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "4":
                                option4Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                            case "5":
                                option5Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "setWrongAns1 catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reveals the reference panel with the question's SolutionInfo HTML, prefixed with "Reference
     * :- ", and hides the sub layout inside it. Nothing is shown when the field is absent, not
     * fetched or empty.
     */
    private void showReference() {
        try {
            if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                String refrence = question.getString("SolutionInfo");
                if (refrence != null && !refrence.isEmpty()) {
                    referenceLayout.setVisibility(View.VISIBLE);
                    referenceSubLayout.setVisibility(View.GONE);
                    referenceWebView.getSettings().setJavaScriptEnabled(true);
                    // A null base URL makes the WebView render the string itself as HTML data
                    // instead of fetching a page.
                    referenceWebView.loadDataWithBaseURL(null, "Reference :- " + refrence, "text/html", "UTF-8", null);
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "displayReferencePracticeMode catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the stored answer for the current question from whichever host activity callFrom names
     * and copies the non-null entries of its SubmittedAnswer array as strings. Returns null when
     * there is no answer object, no key or a JSON null value, and an empty array when the stored
     * array is empty; any exception is swallowed and whatever was built so far is returned.
     */
    private JSONArray getSubmittedAnswers() {
        JSONArray submittedAnswers = null;
        try {
            JSONObject answerData = null;
            if (callFrom.equals("TestAct")) {
                answerData = testAct.getCurrentAnswer();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                answerData = viewSolutionsAct.getCurrentAnswerObject();
            }

            if (answerData != null && answerData.has("SubmittedAnswer")) {
                if (!answerData.isNull("SubmittedAnswer")) {
                    JSONArray answers = answerData.getJSONArray("SubmittedAnswer");
                    submittedAnswers = new JSONArray();
                    if (answers != null && answers.length() > 0) {
                        for (int a = 0; a < answers.length(); a++) {
                            if (!answers.isNull(a)) {
                                // Each entry is cast to String, so a non-string entry throws and
                                // ends the copy at that point.
                                submittedAnswers.put((String) answers.get(a));
                            }
                        }
                    }
                }
            }
        } catch (Exception ignore) {
        }

        return submittedAnswers;
    }

    // Shows the options present on the question and returns how many there are.
    private int setupOptions() {
        // Local count that shadows the field; the caller stores the result. For example, a
        // question with Opt1, Opt2 and Opt4 yields 3 and leaves options 3 and 5 hidden.
        int optionsCount = 0;
        try {
            // Each option needs both the key and fetched data; the checks are independent, so a
            // missing option in the middle does not stop later ones from being shown.
            if (question.has("Opt1") && question.isDataAvailable("Opt1")) {
                option1Url = question.getString("Opt1");
                label1View.setVisibility(View.VISIBLE);
                option1Layout.setVisibility(View.VISIBLE);
                // The count starts at zero, so assigning 1 here equals incrementing.
                optionsCount = 1;
            }
            if (question.has("Opt2") && question.isDataAvailable("Opt2")) {
                option2Url = question.getString("Opt2");
                label2View.setVisibility(View.VISIBLE);
                option2Layout.setVisibility(View.VISIBLE);
                optionsCount++;
            }
            if (question.has("Opt3") && question.isDataAvailable("Opt3")) {
                option3Url = question.getString("Opt3");
                label3View.setVisibility(View.VISIBLE);
                option3Layout.setVisibility(View.VISIBLE);
                optionsCount++;
            }
            if (question.has("Opt4") && question.isDataAvailable("Opt4")) {
                option4Url = question.getString("Opt4");
                label4View.setVisibility(View.VISIBLE);
                option4Layout.setVisibility(View.VISIBLE);
                optionsCount++;
            }
            if (question.has("Opt5") && question.isDataAvailable("Opt5")) {
                option5Url = question.getString("Opt5");
                label5View.setVisibility(View.VISIBLE);
                option5Layout.setVisibility(View.VISIBLE);
                optionsCount++;
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "getOptionsCount catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } finally {
            // Returning from finally hands back the count reached before any exception, e.g. 2 if
            // reading Opt3 failed after Opt1 and Opt2 were shown.
            return optionsCount;
        }
    }

    /**
     * Marks every correct option green and every wrongly chosen option with the wrong icon, then
     * shows the reference. It acts only when the number of submitted answers equals the number of
     * correct ones: with correct ["2"] and submitted ["3"], option 2 turns green and option 3 gets
     * the wrong icon, while submitted ["2","3"] leaves everything unmarked.
     */
    final void showCorrectAnswers() {
        try {
            if (correctAnswers != null && correctAnswers.length() > 0) {
                JSONArray submittedAnswers = getSubmittedAnswers();
                if (submittedAnswers != null && submittedAnswers.length() > 0) {
                    if (correctAnswers.length() == submittedAnswers.length()) {
                        for (int a = 0; a < correctAnswers.length(); a++) {
                            String correctAns = correctAnswers.getString(a);
                            markCorrectOption(correctAns);
                        }

                        // Runs after the green pass; markWrongOption skips correct keys, so this
                        // pass only adds wrong icons and never overwrites a green one.
                        for (int b = 0; b < submittedAnswers.length(); b++) {
                            String submittedAnswer = (String) submittedAnswers.get(b);
                            markWrongOption(submittedAnswer);
                        }

                        solutionShown = true;
                        showReference();
                    }
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the view for the question. Returns null, so the fragment has no view, when the
     * arguments carry no question or the question has no correct answers; any other exception is
     * logged and the view built so far is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = null;
        try {
            // attachToRoot is false because the fragment manager attaches the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.frag_question_mcqimg, container, false);
            // bindViews runs first because every later step writes to the bound views.
            bindViews(rootView);
            context = getContext();
            answerList = new JSONArray();
            Bundle bundle = getArguments();
            if (bundle != null) {
                callFrom = bundle.getString("callFrom");
                if (bundle.containsKey("quesObj")) {
                    question = bundle.getParcelable("quesObj");
                }
                if (bundle.containsKey("examMode")) {
                    examMode = bundle.getString("examMode");
                }
            }

            if (question == null) {
                if (isAdded()) {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            // isDataAvailable keeps this from reading a field that the record does not hold in
            // memory.
            if (question.has("CorrectAnswer") && question.isDataAvailable("CorrectAnswer")) {
                correctAnswers = question.getJSONArray("CorrectAnswer");
            }
            if (correctAnswers == null || correctAnswers.length() == 0) {
                if (isAdded()) {
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            // The host activity is cast according to callFrom, and the answer lookups below call
            // into whichever one was assigned.
            if (callFrom.equals("TestAct")) {
                testAct = (TestAct) getActivity();
            } else if (callFrom.equals("ViewSolutionsAct")) {
                viewSolutionsAct = (ViewSolutionsAct) getActivity();
            }

            // Questions that share a paragraph show it together with their position in the group,
            // e.g. "2/5" when the host reports index 2 and the shared record has TotalQuestion 5.
            if (question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr")) {
                ParseObject commonObject = question.getParseObject("CommonDataPtr");
                if (commonObject != null) {
                    if (testAct != null) {
                        questionIndexView.setText(testAct.getCommonParaIndex() + "/" + commonObject.getInt("TotalQuestion"));
                    } else if (viewSolutionsAct != null) {
                        questionIndexView.setText(viewSolutionsAct.getCompParaIndex() + "/" + commonObject.getInt("TotalQuestion"));
                    }
                    // Html.fromHtml turns the paragraph's markup into styled text.
                    paragraphView.setText(Html.fromHtml(commonObject.getString("Paragraph")));
                    commonDataLayout.setVisibility(View.VISIBLE);
                }
            }

            questionWebView.getSettings().setJavaScriptEnabled(true);
            AppLogger.debug(CLASS_NAME, "urlll*==" + question.getString("QuesTitle"));
            questionWebView.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);
            // The option URLs filled by setupOptions drive the image loading below.
            optionsCount = setupOptions();

            // In a test, each present option gets its image and a click listener that receives
            // this fragment; in solution review only the images are loaded, so options cannot be
            // picked there.
            if (callFrom.equals("TestAct")) {
                if (option1Url != null && !option1Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option1Url).into(answer1Image);
                    option1Layout.setOnClickListener(new Option1ClickListener(this));
                }
                if (option2Url != null && !option2Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option2Url).into(answer2Image);
                    option2Layout.setOnClickListener(new Option2ClickListener(this));
                }
                if (option3Url != null && !option3Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option3Url).into(answer3Image);
                    option3Layout.setOnClickListener(new Option3ClickListener(this));
                }
                if (option4Url != null && !option4Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option4Url).into(answer4Image);
                    option4Layout.setOnClickListener(new Option4ClickListener(this));
                }
                if (option5Url != null && !option5Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option5Url).into(answer5Image);
                    option5Layout.setOnClickListener(new Option5ClickListener(this));
                }
            } else if (callFrom.equals("ViewSolutionsAct")) {
                if (option1Url != null && !option1Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option1Url).into(answer1Image);
                }
                if (option2Url != null && !option2Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option2Url).into(answer2Image);
                }
                if (option3Url != null && !option3Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option3Url).into(answer3Image);
                }
                if (option4Url != null && !option4Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option4Url).into(answer4Image);
                }
                if (option5Url != null && !option5Url.isEmpty()) {
                    com.squareup.picasso.Picasso.with(context).load(option5Url).into(answer5Image);
                }
            }

            // Restores the highlight of options already chosen for this question. An entry counts
            // only when it sits at the position matching its key: index 0 must hold "1", index 1
            // "2", and so on, so a stored ["1","3"] highlights option 1 but not option 3, while
            // ["1","2"] highlights both.
            if (callFrom.equals("TestAct")) {
                JSONObject answerData = testAct.getCurrentAnswer();
                if (answerData != null && answerData.has("SubmittedAnswer")) {
                    if (!answerData.isNull("SubmittedAnswer")) {
                        JSONArray answers = answerData.getJSONArray("SubmittedAnswer");
                        if (answers != null && answers.length() > 0) {
                            if (!answers.isNull(0)) {
                                if (((String) answers.get(0)).equals("1")) {
                                    // Practice and evaluation mode set the same green background;
                                    // any other mode string leaves the option unmarked.
                                    if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                        option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                        option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                    }
                                }
                            }
                            if (answers.length() > 1) {
                                if (!answers.isNull(1)) {
                                    if (((String) answers.get(1)).equals("2")) {
                                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                            option2Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            option2Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        }
                                    }
                                }
                            }
                            if (answers.length() > 2) {
                                if (!answers.isNull(2)) {
                                    if (((String) answers.get(2)).equals("3")) {
                                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                            option3Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            option3Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        }
                                    }
                                }
                            }
                            if (answers.length() > 3) {
                                if (!answers.isNull(3)) {
                                    if (((String) answers.get(3)).equals("4")) {
                                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                            option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        }
                                    }
                                }
                            }
                            if (answers.length() > 4) {
                                if (!answers.isNull(4)) {
                                    if (((String) answers.get(4)).equals("5")) {
                                        if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                            option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        } else if (examMode.equals(context.getString(R.string.str_eval_mode))) {
                                            option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                                        }
                                    }
                                }
                            }

                            // Only practice mode reveals right and wrong options and the reference
                            // as soon as the stored answer is restored.
                            if (examMode.equals(context.getString(R.string.str_pract_mode))) {
                                showCorrectAnswers();
                            }
                        }
                    }
                }
            } else if (callFrom.equals("ViewSolutionsAct")) {
                // Solution review shows the question number, marks correct options, marks wrong
                // choices and then sets a verdict.
                quesNoView.setVisibility(View.VISIBLE);
                quesNoView.setText("" + viewSolutionsAct.getCurrentQuestionNumber());

                for (int a = 0; a < correctAnswers.length(); a++) {
                    String correctAns = correctAnswers.getString(a);
                    markCorrectOption(correctAns);
                }

                JSONArray answers = getSubmittedAnswers();
                if (answers != null && answers.length() > 0) {
                    // The answer is judged correct only when no chosen option falls outside
                    // correctAnswers and the counts match; e.g. correct ["1","2"] with answer
                    // ["1"] gets no wrong mark but fails the count check and is shown as
                    // incorrect.
                    boolean isAnsCorrect = true;
                    for (int b = 0; b < answers.length(); b++) {
                        String ansOption = (String) answers.get(b);
                        if (correctAnswers != null && correctAnswers.length() > 0) {
                            if (ansOption != null && !ansOption.isEmpty()) {
                                if (!containsAnswer(correctAnswers, ansOption)) {
                                    isAnsCorrect = false;
                                    switch (ansOption) {
                                        case "1":
                                            option1Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                            break;
                                        case "2":
                                            option2Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                            break;
                                        case "3":
                                            option3Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                            break;
                                        case "4":
                                            option4Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                            break;
                                        case "5":
                                            option5Icon.setBackgroundResource(R.drawable.ic_wrong_answ);
                                            break;
                                    }
                                }
                            }
                        }
                    }

                    if (isAnsCorrect) {
                        if (correctAnswers.length() != answers.length()) {
                            isAnsCorrect = false;
                        }
                    }

                    // A correct answer gets the green panel, check icon and green text; otherwise
                    // the panel turns red with the wrong icon.
                    if (isAnsCorrect) {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
                        referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
                        answerStatusView.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                        answerStatusView.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));
                    } else {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
                        referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                        answerStatusView.setTextColor(context.getResources().getColor(R.color.clr7));
                        answerStatusView.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
                    }
                } else {
                    // With no stored answer the panel only gets the not-answered text; its
                    // background and icon are not changed here.
                    referenceLayout.setVisibility(View.VISIBLE);
                    answerStatusView.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
                }

                // The reference is loaded whatever the verdict, into the same panel that holds the
                // verdict.
                if (question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo")) {
                    String refrence = question.getString("SolutionInfo");
                    if (refrence != null && !refrence.isEmpty()) {
                        referenceWebView.getSettings().setJavaScriptEnabled(true);
                        referenceWebView.loadDataWithBaseURL(null, "Reference :- " + refrence, "text/html", "UTF-8", null);
                    }
                }
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }

        return rootView;
    }

    /**
     * Clears every item from the options menu when the framework asks this fragment to build it,
     * so the menu is left empty.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Adds nothing to the default; all setup happens in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Looks up every view by its layout id and stores it in the shared fields; onCreateView calls
     * it before context is assigned. Each cast assumes the view behind the id has the listed type,
     * and a mismatch throws a ClassCastException that is caught and logged.
     */
    public void bindViews(View rootView) {
        try {
            questionWebView = (WebView) rootView.findViewById(R.id.wvQues);
            referenceWebView = (WebView) rootView.findViewById(R.id.wvReference);
            quesNoView = (TextView) rootView.findViewById(R.id.tvQuesNo);
            option1Layout = (RelativeLayout) rootView.findViewById(R.id.rlOpt1);
            answer1Image = (ImageView) rootView.findViewById(R.id.ivAnsOpt1);
            option1Icon = (ImageView) rootView.findViewById(R.id.ivOpt1);
            label1View = (TextView) rootView.findViewById(R.id.tvLable1);
            option2Layout = (RelativeLayout) rootView.findViewById(R.id.rlOpt2);
            answer2Image = (ImageView) rootView.findViewById(R.id.ivAnsOpt2);
            option2Icon = (ImageView) rootView.findViewById(R.id.ivOpt2);
            label2View = (TextView) rootView.findViewById(R.id.tvLable2);
            option3Layout = (RelativeLayout) rootView.findViewById(R.id.rlOpt3);
            answer3Image = (ImageView) rootView.findViewById(R.id.ivAnsOpt3);
            option3Icon = (ImageView) rootView.findViewById(R.id.ivOpt3);
            label3View = (TextView) rootView.findViewById(R.id.tvLable3);
            option4Layout = (RelativeLayout) rootView.findViewById(R.id.rlOpt4);
            answer4Image = (ImageView) rootView.findViewById(R.id.ivAnsOpt4);
            option4Icon = (ImageView) rootView.findViewById(R.id.ivOpt4);
            label4View = (TextView) rootView.findViewById(R.id.tvLable4);
            option5Layout = (RelativeLayout) rootView.findViewById(R.id.rlOpt5);
            answer5Image = (ImageView) rootView.findViewById(R.id.ivAnsOpt5);
            option5Icon = (ImageView) rootView.findViewById(R.id.ivOpt5);
            label5View = (TextView) rootView.findViewById(R.id.tvLable5);
            commonDataLayout = (LinearLayout) rootView.findViewById(R.id.llCommonData);
            questionIndexView = (TextView) rootView.findViewById(R.id.tvQuestIndex);
            paragraphView = (ReadMoreTextView) rootView.findViewById(R.id.rmtvParagraph);
            referenceLayout = (LinearLayout) rootView.findViewById(R.id.llReference);
            referenceSubLayout = (LinearLayout) rootView.findViewById(R.id.llReferenceSubLayout);
            referenceIcon = (ImageView) rootView.findViewById(R.id.ivReference);
            answerStatusView = (TextView) rootView.findViewById(R.id.tvAnsStatus);
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(CLASS_NAME, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

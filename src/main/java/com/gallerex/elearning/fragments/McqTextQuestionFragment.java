/*
 * Shows one multiple-choice question from a Parse object passed in the fragment arguments, with up
 * to five HTML options, an optional shared paragraph and, once answers are revealed, a verdict and
 * reference text. onCreateView drives everything: it reads the arguments and returns no view when
 * the question or its CorrectAnswer list is missing. Otherwise it fills the views through
 * bindViews and populateOptions, then branches on callFrom. From the test screen it attaches
 * option click listeners, repaints earlier picks green and, in practice mode, calls
 * applyCorrectAnswers; from the solutions screen it paints correct options green, wrong picks red
 * and shows a verdict. Answers are compared as option-number strings "1" to "5", and the helpers
 * read submitted answers through getSubmittedAnswers, so they depend on the callFrom and activity
 * fields that onCreateView sets first.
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

/**
 * Holds the question, its correct answers and the host activity in fields so the paint helpers
 * below can work without parameters; each helper catches its own exceptions, logs them and shows
 * the generic error toast only while the fragment is added.
 */
public class McqTextQuestionFragment extends Fragment implements AdapterCallback
{
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    static final String TAG = "com.gallerex.elearning.fragments.Z";
    Context context;
    /**
     * Only one of testActivity and solutionsActivity is set, chosen by callFrom; the other stays
     * null, so code reading an activity must first check callFrom.
     */
    TestAct testActivity;

    WebView questionWeb;
    TextView questionNumber,option1Text,option2Text,option3Text,option4Text,option5Text,label1,label2,label3,label4,label5;
    LinearLayout option1Layout,option2Layout,option3Layout,option4Layout,option5Layout,commonDataLayout;
    ImageView option1Icon,option2Icon,option3Icon,option4Icon,option5Icon;
    ReadMoreTextView paragraphView;
    TextView questionIndex;
    /**
     * Parse object read from the "quesObj" argument; its fields Opt1 to Opt5, QuesTitle,
     * CommonDataPtr, CorrectAnswer and SolutionInfo feed every view here.
     */
    ParseObject question;
    /**
     * callFrom selects the test or solutions behaviour; examMode is compared against the practice
     * and evaluation mode strings from resources, and the empty default matches neither.
     */
    String callFrom = "",examMode = "";
    ViewSolutionsAct solutionsActivity;
    JSONArray answerList;
    /**
     * Set to true only by applyCorrectAnswers, after the practice-mode reveal has painted the
     * options.
     */
    boolean answersChecked = false;
    /**
     * Correct option numbers as strings such as "1" or "3"; onCreateView stops before rendering
     * when this is null or empty.
     */
    private JSONArray correctAnswers = null;
    LinearLayout referenceLayout,referenceSubLayout;
    WebView referenceWeb;
    TextView answerStatus;
    ImageView referenceIcon;
    /**
     * Number of Opt1 to Opt5 fields that populateOptions made visible.
     */
    int optionsCount = 0;
    /**
     * Calls super and then clears the menu, so whatever items it held are removed while this
     * fragment builds the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
    }

    /**
     * Returns the inflated question view, or null when the question or its correct answers are
     * missing; if any later step throws, the catch shows the error toast and the partly filled
     * view is still returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View v = null;
        try
        {
            // Views are inflated and bound before anything else, because every later step writes
            // into the bound fields.
            v = inflater.inflate(R.layout.frag_question_mcqtext, container, false);
            bindViews(v);
            context = getContext();
            answerList = new JSONArray();

            // callFrom is expected to be "TestAct" or "ViewSolutionsAct"; any other value leaves
            // both activity fields null, so no listeners, no answer restore and no solutions view
            // are set up.
            Bundle bundle = getArguments();
            if (bundle != null)
            {
                callFrom = bundle.getString("callFrom");
                if(bundle.containsKey("quesObj"))
                {
                    question = bundle.getParcelable("quesObj");
                }
                if(bundle.containsKey("examMode"))
                {
                    examMode = bundle.getString("examMode");
                }
            }

            // Without a question there is nothing to show; returning null gives the host no view
            // for this page.
            if (question == null) {
                if (isAdded())
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return null;
            }

            // The field is read only when the key exists and its data is fetched, which leaves
            // correctAnswers null otherwise and so triggers the early exit below.
            if(question.has("CorrectAnswer") && question.isDataAvailable("CorrectAnswer"))
            {
                correctAnswers =  question.getJSONArray("CorrectAnswer");
            }

            if(correctAnswers == null  || correctAnswers.length() == 0) {
                if (isAdded())
                    Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
                return null;
            }

            // getActivity is cast to the matching activity type, so the host must really be that
            // activity when callFrom names it, or the cast throws and the catch runs.
            if (callFrom.equals("TestAct"))
            {
                testActivity = (TestAct) getActivity();
            }
            else if (callFrom.equals("ViewSolutionsAct"))
            {
                solutionsActivity = (ViewSolutionsAct) getActivity();
            }

            //common para data

            if(question.containsKey("CommonDataPtr") && question.isDataAvailable("CommonDataPtr"))
            {
                // A shared paragraph is shown only when the pointer is fetched and not null;
                // otherwise commonDataLayout keeps its layout visibility.
                ParseObject paragraphsData = question.getParseObject("CommonDataPtr");
                if(paragraphsData != null)
                {
                    if (testActivity != null)
                    {
                        // Shows the position inside the shared paragraph group, for example index
                        // 2 with TotalQuestion 5 gives "2/5"; the solutions screen uses
                        // getCompParaIndex for the same purpose.
                        questionIndex.setText(testActivity.getCommonParaIndex() + "/" + paragraphsData.getInt("TotalQuestion"));
                    }
                    else if (solutionsActivity != null) {
                        questionIndex.setText(solutionsActivity.getCompParaIndex() + "/" + paragraphsData.getInt("TotalQuestion"));
                    }
                    paragraphView.setText(Html.fromHtml(paragraphsData.getString("Paragraph")));
                    commonDataLayout.setVisibility(View.VISIBLE);
                }
            }

            // The title is HTML, so it is loaded into the WebView as text/html with JavaScript on
            // and a null base URL rather than set as plain text.
            questionWeb.getSettings().setJavaScriptEnabled(true);
            AppLogger.debug(TAG, "urlll*==" + question.getString("QuesTitle"));
            questionWeb.loadDataWithBaseURL(null, question.getString("QuesTitle"), "text/html", "UTF-8", null);

            // Options are filled before listeners and colours are applied, since only options with
            // data become visible.
            optionsCount = populateOptions();

            // Click listeners are attached only on the test screen; in the solutions view the
            // options cannot be tapped.
            if(callFrom.equals("TestAct")) {

                option1Layout.setOnClickListener(new OptionOneClickListener(this));
                option2Layout.setOnClickListener(new OptionTwoClickListener(this));
                option3Layout.setOnClickListener(new OptionThreeClickListener(this));
                option4Layout.setOnClickListener(new OptionFourClickListener(this));
                option5Layout.setOnClickListener(new OptionFiveClickListener(this));
            }
            JSONObject currentAnssweredQuestionObject = null;
            if(callFrom.equals("TestAct")) {
                // Restores the learner's earlier choices when the test returns to this question,
                // reading SubmittedAnswer straight from the test activity.
                currentAnssweredQuestionObject = testActivity.getCurrentAnswer();
                if (currentAnssweredQuestionObject != null &&
                        currentAnssweredQuestionObject.has("SubmittedAnswer")
                        && !currentAnssweredQuestionObject.isNull("SubmittedAnswer")) {
                    JSONArray joArrSubmittedAns = currentAnssweredQuestionObject.getJSONArray("SubmittedAnswer");
                    if (joArrSubmittedAns != null && joArrSubmittedAns.length() > 0)
                    {
                        // SubmittedAnswer is positional: slot i holds option number i+1 or
                        // nothing, so ["1", null, "3"] greens options 1 and 3; entries must be
                        // strings, or the cast throws and the error toast appears.
                        if(!joArrSubmittedAns.isNull(0) && ((String) joArrSubmittedAns.get(0)).equals("1"))
                        {
                            // Both modes paint the same green checkbox and background; any other
                            // examMode value leaves the option unmarked.
                            if(examMode.equals(context.getString(R.string.str_pract_mode)))
                            {
                                option1Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                            else if(examMode.equals(context.getString(R.string.str_eval_mode)))
                            {
                                option1Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            }
                        }
                        if(joArrSubmittedAns.length() > 1)
                        {
                            if(!joArrSubmittedAns.isNull(1) && ((String) joArrSubmittedAns.get(1)).equals("2"))
                            {
                                if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                {
                                    option2Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                                else if(examMode.equals(context.getString(R.string.str_eval_mode)))
                                {
                                    option2Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                            }
                        }
                        if(joArrSubmittedAns.length() > 2)
                        {
                            if(!joArrSubmittedAns.isNull(2) && ((String) joArrSubmittedAns.get(2)).equals("3"))
                            {
                                if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                {
                                    option3Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                                else if(examMode.equals(context.getString(R.string.str_eval_mode)))
                                {
                                    option3Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                            }
                        }
                        if(joArrSubmittedAns.length() > 3)
                        {
                            if(!joArrSubmittedAns.isNull(3) && ((String) joArrSubmittedAns.get(3)).equals("4"))
                            {
                                if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                {
                                    option4Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                                else if(examMode.equals(context.getString(R.string.str_eval_mode)))
                                {
                                    option4Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                            }
                        }
                        if(joArrSubmittedAns.length() > 4)
                        {
                            if(!joArrSubmittedAns.isNull(4) && ((String) joArrSubmittedAns.get(4)).equals("5"))
                            {
                                if(examMode.equals(context.getString(R.string.str_pract_mode)))
                                {
                                    option5Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                                else if(examMode.equals(context.getString(R.string.str_eval_mode)))
                                {
                                    option5Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                                    option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                                }
                            }
                        }

                        // Only practice mode reveals right and wrong options right away; in
                        // evaluation mode just the learner's own picks stay green.
                        if(examMode.equals(context.getString(R.string.str_pract_mode)))
                        {
                            applyCorrectAnswers();
                        }
                    }
                }
            }
            else if(callFrom.equals("ViewSolutionsAct"))
            {
                // The solutions screen numbers the question itself using the count kept by
                // ViewSolutionsAct.
                questionNumber.setVisibility(View.VISIBLE);
                questionNumber.setText(solutionsActivity.getCurrentQuestionNumber()+"");

                if(correctAnswers != null && correctAnswers.length() > 0)
                {
                    for(int i=0;i<correctAnswers.length();i++)
                    {
                        // All correct options are painted green first, so a wrong pick painted red
                        // afterwards never hides a correct one.
                        highlightCorrectOption(correctAnswers.getString(i));
                    }
                }

                // Submitted picks are collected without null slots, so their count can be compared
                // with the number of correct answers.
                JSONArray selectedOptions = getSubmittedAnswers();

                if (selectedOptions != null && selectedOptions.length() > 0)
                {
                    boolean isAnsCorrect = true;
                    for (int j = 0; j < selectedOptions.length(); j++)
                    {
                        String selectedAnswer = (String) selectedOptions.get(j);

                        if(correctAnswers != null && correctAnswers.length() > 0)
                        {
                            // A pick counts as wrong when its text is not found in correctAnswers;
                            // each wrong pick is painted red and clears isAnsCorrect.
                            if(selectedAnswer != null && !selectedAnswer.isEmpty() && !containsAnswer(correctAnswers,selectedAnswer))
                            {
                                if(isAnsCorrect)
                                    isAnsCorrect = false;

                                switch (selectedAnswer)
                                {
                                    case "1": option1Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                        option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                        break;
                                    case "2": option2Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                        option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                        break;
                                    case "3": option3Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                        option3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                        break;
                                    case "4": option4Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                        option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                        break;
                                    case "5": option5Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                        option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                        break;
                                }
                            }
                        }
                    }

                    // With no wrong pick the counts must still match: correct ["1","3"] and picks
                    // ["1"] give 2 against 1, so the answer is marked incorrect.
                    if(isAnsCorrect && correctAnswers.length() != selectedOptions.length()) // if wrong answer
                    {
                        isAnsCorrect = false;
                    }

                    // The verdict reuses referenceLayout: green background, check icon and the
                    // correct label, or red background, wrong icon and the incorrect label.
                    if(isAnsCorrect)
                    {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_green);
                        referenceIcon.setBackgroundResource(R.drawable.checkbox_green);
                        answerStatus.setTextColor(context.getResources().getColor(R.color.clrGreenLight));
                        answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_is_correct));
                    }
                    else
                    {
                        referenceLayout.setVisibility(View.VISIBLE);
                        referenceLayout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg_red);
                        referenceIcon.setBackgroundResource(R.drawable.ic_wrong_answ);
                        answerStatus.setTextColor(context.getResources().getColor(R.color.clr7));
                        answerStatus.setText(context.getResources().getString(R.string.lbl_your_answ_incorrect));
                    }

                }
                else
                {
                    // With no picks, only the not-answered text is set; the layout background,
                    // icon and text colour keep their layout values.
                    referenceLayout.setVisibility(View.VISIBLE);
                    answerStatus.setText(context.getResources().getString(R.string.lbl_you_did_not_answered));
                }

                /* Display Reference*/
                if(question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo"))
                {
                    // The reference is loaded only when SolutionInfo holds non-empty text,
                    // prefixed with "Reference :- " and rendered as HTML.
                    String reference = question.getString("SolutionInfo");
                    if(reference != null && !reference.isEmpty())
                    {
                        referenceWeb.getSettings().setJavaScriptEnabled(true);
                        referenceWeb.loadDataWithBaseURL(null, "Reference :- "+reference, "text/html", "UTF-8", null);
                    }
                }
            }
        }
        catch(Exception e)
        {
            // The toast needs an attached fragment, because getString fails once it is detached.
            if(isAdded())
            {
                AppLogger.error(TAG, "onCreateView catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        // Also reached after the catch, so a failure midway returns a view with only the steps
        // done before it.
        return v;

    }

    /**
     * Looks up every view used by this fragment in the inflated layout; it must run before any
     * method that writes to these fields.
     */
    public void bindViews(View rootView)
    {
        try
        {
            /* Find biew ids */
            questionWeb = rootView.findViewById(R.id.wvQues);
            referenceWeb = rootView.findViewById(R.id.wvReference);
            questionNumber = rootView.findViewById(R.id.tvQuesNo);
            option1Text = rootView.findViewById(R.id.tvAnsOpt1);
            option1Layout = rootView.findViewById(R.id.llOpt1);
            option1Icon = rootView.findViewById(R.id.ivOpt1);

            label1 = rootView.findViewById(R.id.tvLable1);

            option2Text = rootView.findViewById(R.id.tvAnsOpt2);
            option2Layout = rootView.findViewById(R.id.llOpt2);
            option2Icon = rootView.findViewById(R.id.ivOpt2);
            label2 = rootView.findViewById(R.id.tvLable2);

            option3Text = rootView.findViewById(R.id.tvAnsOpt3);
            option3Layout = rootView.findViewById(R.id.llOpt3);
            option3Icon = rootView.findViewById(R.id.ivOpt3);
            label3 = rootView.findViewById(R.id.tvLable3);

            option4Text = rootView.findViewById(R.id.tvAnsOpt4);
            option4Layout = rootView.findViewById(R.id.llOpt4);
            option4Icon = rootView.findViewById(R.id.ivOpt4);
            label4 = rootView.findViewById(R.id.tvLable4);

            option5Text = rootView.findViewById(R.id.tvAnsOpt5);
            option5Layout = rootView.findViewById(R.id.llOpt5);
            option5Icon = rootView.findViewById(R.id.ivOpt5);
            label5 = rootView.findViewById(R.id.tvLable5);

            commonDataLayout = rootView.findViewById(R.id.llCommonData);
            questionIndex = rootView.findViewById(R.id.tvQuestIndex);
            paragraphView = rootView.findViewById(R.id.rmtvParagraph);

            referenceLayout = rootView.findViewById(R.id.llReference);
            referenceSubLayout = rootView.findViewById(R.id.llReferenceSubLayout);
            referenceIcon = rootView.findViewById(R.id.ivReference);
            answerStatus = rootView.findViewById(R.id.tvAnsStatus);
        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "viewBind e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns how many of Opt1 to Opt5 were shown; each present option gets HTML-rendered text and
     * a visible label and row, while absent ones stay as the layout sets them.
     */
    private int populateOptions()
    {
        int optCount = 0;
        try
        {

            // Options are checked independently, so Opt1 and Opt3 present gives a count of 2 with
            // row 2 left as in the layout.
            if(question.has("Opt1") && question.isDataAvailable("Opt1")) {
                option1Text.setText(Html.fromHtml(question.getString("Opt1")));
                label1.setVisibility(View.VISIBLE);
                option1Layout.setVisibility(View.VISIBLE);
                optCount += 1;
            }

            if(question.has("Opt2") && question.isDataAvailable("Opt2")) {
                option2Text.setText(Html.fromHtml(question.getString("Opt2")));
                label2.setVisibility(View.VISIBLE);
                option2Layout.setVisibility(View.VISIBLE);
                optCount += 1;
            }

            if(question.has("Opt3")  && question.isDataAvailable("Opt3")) {
                option3Text.setText(Html.fromHtml(question.getString("Opt3")));
                label3.setVisibility(View.VISIBLE);
                option3Layout.setVisibility(View.VISIBLE);
                optCount += 1;
            }

            if(question.has("Opt4")  && question.isDataAvailable("Opt4")) {
                option4Text.setText(Html.fromHtml(question.getString("Opt4")));
                label4.setVisibility(View.VISIBLE);
                option4Layout.setVisibility(View.VISIBLE);
                optCount += 1;
            }

            if(question.has("Opt5")  && question.isDataAvailable("Opt5")) {
                option5Text.setText(Html.fromHtml(question.getString("Opt5")));
                label5.setVisibility(View.VISIBLE);
                option5Layout.setVisibility(View.VISIBLE);
                optCount += 1;
            }
            
        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "getOptionsCount catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
        finally
        {
            // Returning from finally yields the count reached so far even when a step throws, for
            // example 1 if setting Opt2 fails.
            return optCount;
        }
    }

    /**
     * Adds nothing beyond the superclass; all setup is done in onCreateView.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle)
    {
        super.onViewCreated(view, bundle);

    }

    /**
     * Reveals the answers in practice mode once the learner has picked as many options as there
     * are correct answers: correct options turn green, wrong picks red and the reference is shown.
     */
    final void applyCorrectAnswers()
    {
        try
        {
            if (correctAnswers != null && correctAnswers.length() > 0)
            {
                JSONArray selectedOptions = getSubmittedAnswers();
                if (selectedOptions != null && selectedOptions.length() > 0)
                {
                    // With correct ["2","4"], picks ["2"] do nothing, while picks ["2","3"] paint
                    // 2 and 4 green, 3 red and show the reference.
                    if(correctAnswers.length() == selectedOptions.length())
                    {
                        for (int i = 0; i < correctAnswers.length(); i++)
                        {
                            String correctAnswer = correctAnswers.getString(i);
                            highlightCorrectOption(correctAnswer);
                        }
                        // Runs after the green pass, so red is only painted on picks missing from
                        // correctAnswers.
                        for(int i=0;i<selectedOptions.length();i++)
                        {
                            String selectedOption = (String) selectedOptions.get(i);
                            markWrongOption(selectedOption);
                        }
                        // Marked only after the reveal, so it stays false while the counts differ.
                        answersChecked = true;
                        showReference();

                    }
                }
            }

        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Looks for the pick as text within the JSON form of the array, for example ["1","3"] becomes
     * ["1","3"] as text, which contains "3" but not "2".
     */
    private boolean containsAnswer(JSONArray correctAnswers, String selectedOption)
    {
        return correctAnswers.toString().contains(selectedOption);
    }

    /**
     * Paints a pick red only when it is a non-empty string not found in correctAnswers; values
     * outside "1" to "5" change nothing.
     */
    private void markWrongOption(String selectedOption)
    {
        try
        {
            if (correctAnswers != null && correctAnswers.length() > 0)
            {
                if (selectedOption != null && !selectedOption.isEmpty())
                {
                    if (!containsAnswer(correctAnswers, selectedOption))
                    {
                        switch (selectedOption)
                        {
                            case "1": option1Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;
                            case "2": option2Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;
                            case "3": option3Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                option3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;
                            case "4": option4Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;
                            case "5": option5Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_wrong_answ);
                                option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_red_bkg);
                                break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "setWrongAns1 catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the reference box with the SolutionInfo HTML in practice mode; nothing changes when
     * that field is missing or empty.
     */
    private void showReference()
    {
        try
        {
            /* Display Reference*/
            if(question.has("SolutionInfo") && question.isDataAvailable("SolutionInfo"))
            {
                String reference = question.getString("SolutionInfo");
                if(reference != null && !reference.isEmpty())
                {
                    referenceLayout.setVisibility(View.VISIBLE);
                    // The sub-layout is hidden here, while the solutions view keeps it visible
                    // next to its verdict.
                    referenceSubLayout.setVisibility(View.GONE);
                    referenceWeb.getSettings().setJavaScriptEnabled(true);
                    referenceWeb.loadDataWithBaseURL(null, "Reference :- "+reference, "text/html", "UTF-8", null);
                }
            }
        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "displayReferencePracticeMode catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Paints the option named by the string green; values other than "1" to "5" match no case and
     * change nothing.
     */
    private void highlightCorrectOption(String correctAnswer)
    {
        try
        {
            if(correctAnswers != null && correctAnswers.length() > 0 )
            {
                switch (correctAnswer)
                {
                    case "1": option1Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                        option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "2": option2Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                        option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "3": option3Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                        option3Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "4": option4Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                        option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                    case "5": option5Icon.setBackgroundResource(com.gallerex.elearning.sadhanaacadmeympsc.R.drawable.ic_checkbox_green);
                        option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                        break;
                }
            }
        }
        catch (Exception e)
        {
            if(isAdded())
            {
                AppLogger.error(TAG, "setCorrectAns catch e *== " + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the learner's picks for the current question from the host activity chosen by
     * callFrom, or null when there is no SubmittedAnswer.
     */
    private JSONArray getSubmittedAnswers()
    {
        JSONArray submittedAnswers = null;
        JSONArray selectedOptions = null;

        try
        {
            JSONObject currentAnssweredQuestionObject = null;
            // The two hosts expose the answer object through differently named methods.
            if(callFrom.equals("TestAct")) {
                currentAnssweredQuestionObject = testActivity.getCurrentAnswer();
            }
            else if(callFrom.equals("ViewSolutionsAct"))
            {
                currentAnssweredQuestionObject = solutionsActivity.getCurrentAnswerObject();
            }
            if (currentAnssweredQuestionObject != null &&
                    currentAnssweredQuestionObject.has("SubmittedAnswer")
                    && !currentAnssweredQuestionObject.isNull("SubmittedAnswer"))
            {
                submittedAnswers = currentAnssweredQuestionObject.getJSONArray("SubmittedAnswer");

                try
                {
                    // The result is built fresh so that null slots can be dropped: ["1", null,
                    // "3"] gives ["1","3"].
                    selectedOptions = new JSONArray();
                    if (submittedAnswers != null && submittedAnswers.length() > 0)
                    {
                        for (int i = 0; i < submittedAnswers.length(); i++)
                        {
                            // A non-string entry makes the cast throw; the inner catch then
                            // returns whatever was copied before it.
                            if (!submittedAnswers.isNull(i))
                            {
                                selectedOptions.put((String) submittedAnswers.get(i));
                            }
                        }
                    }
                }
                catch (Exception e) {
                }
            }
        }
        catch (Exception e)
        {
            // the answer object could not be read: treat as not answered
            return selectedOptions;
        }
        // An empty SubmittedAnswer yields an empty array, which callers treat like no answer
        // through their length checks.
        return selectedOptions;
    }
}

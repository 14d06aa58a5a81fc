/*
 * Handles taps on the first answer option, keeping its checkbox icon, its row background and slot
 * 0 of the fragment's answerList in step. After each change the whole list goes to testActivity
 * through addAnswer. Practice mode only selects, and it ignores taps once answersChecked is set.
 * Evaluation mode toggles the option after adopting any answers already submitted for the
 * question. With three to five options it acts as an independent checkbox, and with exactly two it
 * clears option two whenever it is selected.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionOneClickListener implements View.OnClickListener {

    final McqTextQuestionFragment fragment;

    @Override
    public void onClick(View v) {
        try {
            // A mode equal to neither resource string makes the tap do nothing.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                if (fragment.answersChecked) {
                    return;
                } else {
                    fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(0, "1");
                    fragment.testActivity.addAnswer(fragment.answerList);
                    fragment.applyCorrectAnswers();
                }
            } else
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode)))
            {
                JSONObject currentAnswer = fragment.testActivity.getCurrentAnswer();
                // With no stored answer for this question the tap only selects, with no toggle and
                // no option-count check.
                if (currentAnswer == null)
                {
                    fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(0, "1");
                    fragment.testActivity.addAnswer(fragment.answerList);
                } else
                {
                    // A non-empty SubmittedAnswer array becomes the fragment's answerList, so the
                    // toggle below works on the saved selections; an empty or missing one keeps
                    // the current list.
                    if (currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer"))
                    {
                        JSONArray submittedAnswers = currentAnswer.optJSONArray("SubmittedAnswer");
                        if (submittedAnswers != null && submittedAnswers.length() > 0)
                            fragment.answerList = submittedAnswers;
                    }
                    boolean selected;
                    // An index beyond the list's end reads as null, so a short list means
                    // unselected; a non-string entry throws on the cast and lands in the catch.
                    if (!fragment.answerList.isNull(0) && "1".equals((String) fragment.answerList.get(0)))
                        selected = true;
                    else
                        selected = false;
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6)
                    {
                        if (selected)
                        {
                            fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Putting null keeps the list length, so the options after this one
                            // keep their indexes.
                            fragment.answerList.put(0, null);
                            fragment.testActivity.addAnswer(fragment.answerList);
                        } else
                        {
                            fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerList.put(0, "1");
                            fragment.testActivity.addAnswer(fragment.answerList);
                        }
                    } else
                    {
                        // Counts that are not two and fall outside 3 to 5, such as 1 or 6, only
                        // show the invalid-count toast.
                        if (fragment.optionsCount != 2)
                        {
                            Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Deselecting leaves option two untouched, so both options may end up
                        // blank.
                        if (selected)
                        {
                            fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            fragment.answerList.put(0, null);
                            fragment.testActivity.addAnswer(fragment.answerList);
                        } else
                        {
                            fragment.option1Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.option1Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerList.put(0, "1");
                            fragment.option2Icon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.option2Layout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Selecting option one also nulls slot 1 before the single addAnswer
                            // call, so this path stores the pair as one choice.
                            fragment.answerList.put(1, null);
                            fragment.testActivity.addAnswer(fragment.answerList);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                AppLogger.error(McqTextQuestionFragment.TAG, "llOpt1 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    OptionOneClickListener(McqTextQuestionFragment fragment) {
        this.fragment = fragment;
    }
}

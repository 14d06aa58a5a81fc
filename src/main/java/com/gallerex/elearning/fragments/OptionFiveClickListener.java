/*
 * Handles taps on the fifth answer option, keeping its checkbox icon, its row background and slot
 * 4 of the fragment's answerList in step. After each change the whole list goes to testActivity
 * through addAnswer. Practice mode only ever selects, and it ignores taps once answersChecked is
 * set. Evaluation mode toggles the option after first adopting any answers already submitted for
 * the question.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionFiveClickListener implements View.OnClickListener {

    final McqTextQuestionFragment fragment;

    @Override
    public void onClick(View v) {
        try {
            // A mode equal to neither resource string leaves the tap with no effect.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                if (fragment.answersChecked) {
                    return;
                } else {
                    fragment.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(4, "5");
                    fragment.testActivity.addAnswer(fragment.answerList);
                    fragment.applyCorrectAnswers();
                }
            } else
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode)))
            {
                JSONObject currentAnswer = fragment.testActivity.getCurrentAnswer();
                // With no stored answer for the current question the tap always selects, skipping
                // both the toggle and the option-count check.
                if (currentAnswer == null)
                {
                    fragment.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(4, "5");
                    fragment.testActivity.addAnswer(fragment.answerList);
                } else
                {
                    // A non-empty SubmittedAnswer array replaces answerList on the fragment, so
                    // this edit and later ones act on the saved selections; an empty array leaves
                    // the current list in place.
                    if (currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer"))
                    {
                        JSONArray submittedAnswers = currentAnswer.optJSONArray("SubmittedAnswer");
                        if (submittedAnswers != null && submittedAnswers.length() > 0)
                            fragment.answerList = submittedAnswers;
                    }
                    // An index past the end reads as null, so a short list counts as unselected; a
                    // non-string entry makes the cast throw into the catch.
                    boolean selected = !fragment.answerList.isNull(4) && "5".equals((String) fragment.answerList.get(4));
                    // Toggling needs optionsCount of 3, 4 or 5; any other count, 2 included, shows
                    // the invalid-count toast and changes nothing.
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6)
                    {
                        if (selected)
                        {
                            fragment.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Null clears slot 4 without shrinking the list, so the other options
                            // keep their indexes.
                            fragment.answerList.put(4, null);
                            fragment.testActivity.addAnswer(fragment.answerList);
                        } else
                        {
                            fragment.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.option5Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerList.put(4, "5");
                            fragment.testActivity.addAnswer(fragment.answerList);
                        }
                    } else
                    {
                        Toast.makeText(fragment.context, fragment.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        } catch (Exception ex) {
            if (fragment.isAdded()) {
                AppLogger.error(McqTextQuestionFragment.TAG, "llOpt5 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    OptionFiveClickListener(McqTextQuestionFragment fragment) {
        this.fragment = fragment;
    }
}

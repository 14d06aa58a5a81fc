/*
 * Handles taps on the fourth answer option, keeping its checkbox icon, its row background and slot
 * 3 of the fragment's answerList in step. After each change the whole list goes to testActivity
 * through addAnswer. Practice mode only selects, and it ignores taps once answersChecked is set.
 * Evaluation mode toggles the option after adopting any answers already submitted for the
 * question.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

import org.json.JSONArray;
import org.json.JSONObject;

class OptionFourClickListener implements View.OnClickListener {

    final McqTextQuestionFragment fragment;

    @Override
    public void onClick(View v) {
        try {
            // If examMode matches neither resource string, the tap does nothing.
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_pract_mode))) {
                if (fragment.answersChecked) {
                    return;
                } else {
                    fragment.option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(3, "4");
                    fragment.testActivity.addAnswer(fragment.answerList);
                    fragment.applyCorrectAnswers();
                }
            } else
            if (fragment.examMode.equals(fragment.context.getString(R.string.str_eval_mode)))
            {
                JSONObject currentAnswer = fragment.testActivity.getCurrentAnswer();
                // With no stored answer for this question the tap always selects, with no toggle
                // and no option-count check.
                if (currentAnswer == null)
                {
                    fragment.option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                    fragment.option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                    fragment.answerList.put(3, "4");
                    fragment.testActivity.addAnswer(fragment.answerList);
                } else
                {
                    // A non-empty SubmittedAnswer array becomes the fragment's answerList, so this
                    // edit and later ones work on the saved selections; an empty array keeps the
                    // current list.
                    if (currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer"))
                    {
                        JSONArray submittedAnswers = currentAnswer.optJSONArray("SubmittedAnswer");
                        if (submittedAnswers != null && submittedAnswers.length() > 0)
                            fragment.answerList = submittedAnswers;
                    }
                    // An index beyond the end reads as null, so a list shorter than four entries
                    // means unselected; a non-string entry throws on the cast and lands in the
                    // catch.
                    boolean selected = !fragment.answerList.isNull(3) && "4".equals((String) fragment.answerList.get(3));
                    // Toggling needs optionsCount of 3, 4 or 5; any other count, 2 included, only
                    // shows the invalid-count toast.
                    if (fragment.optionsCount > 2 && fragment.optionsCount < 6)
                    {
                        if (selected)
                        {
                            fragment.option4Icon.setBackgroundResource(R.drawable.ic_checkbox_grey);
                            fragment.option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_bkg);
                            // Null clears slot 3 but keeps the list length, so later options keep
                            // their indexes.
                            fragment.answerList.put(3, null);
                            fragment.testActivity.addAnswer(fragment.answerList);
                        } else
                        {
                            fragment.option4Icon.setBackgroundResource(R.drawable.ic_checkbox_green);
                            fragment.option4Layout.setBackgroundResource(R.drawable.round_corner_rectangle_green_bkg);
                            fragment.answerList.put(3, "4");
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
                AppLogger.error(McqTextQuestionFragment.TAG, "llOpt4 onClick *==" + ex);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    OptionFourClickListener(McqTextQuestionFragment fragment) {
        this.fragment = fragment;
    }
}

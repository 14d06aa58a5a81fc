/*
 * Handles a tap on the fifth option of an image MCQ fragment, keeping its choice at index 4 of
 * answerList as "5". In practice mode, the first tap marks it, sends the list to TestAct and
 * reveals the correct answers. In evaluation mode, it toggles the option against any answer
 * TestAct already holds.
 */
package com.gallerex.elearning.fragments;

import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class Option5ClickListener implements View.OnClickListener {

    final McqImageQuestionFragment owner;

    Option5ClickListener(McqImageQuestionFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        try {
            if (owner.examMode.equals(owner.context.getString(R.string.str_pract_mode))) {
                // Once the solution is shown, the practice answer stays as it is.
                if (owner.solutionShown) {
                    return;
                }

                owner.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                owner.answerList.put(4, "5");
                owner.testAct.addAnswer(owner.answerList);

                owner.showCorrectAnswers();
            } else if (owner.examMode.equals(owner.context.getString(R.string.str_eval_mode))) {
                boolean selected;
                org.json.JSONObject currentAnswer = owner.testAct.getCurrentAnswer();
                // With no stored answer, the tap selects option 5 directly; put pads slots 0 to 3
                // with null.
                if (currentAnswer == null) {
                    owner.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                    owner.answerList.put(4, "5");
                    owner.testAct.addAnswer(owner.answerList);
                } else {
                    if (currentAnswer.has("SubmittedAnswer") && !currentAnswer.isNull("SubmittedAnswer")) {
                        org.json.JSONArray list = currentAnswer.getJSONArray("SubmittedAnswer");
                        if (list != null) {
                            if (list.length() > 0) {
                                // A non-empty stored list replaces the fragment's array before the
                                // toggle.
                                owner.answerList = list;
                            }
                        }
                    }
                    // Selected means slot 4 is non-null and equals "5".
                    selected = !owner.answerList.isNull(4) && "5".equals((String) owner.answerList.get(4));
                    //Checking to see whether this question allows single answer or multiple answer
                    if (owner.optionsCount > 2 && owner.optionsCount < 6) {
                        if (selected) {
                            owner.option5Icon.setBackgroundResource(0);
                            owner.answerList.put(4, null);
                            owner.testAct.addAnswer(owner.answerList);
                        } else {
                            owner.option5Icon.setBackgroundResource(R.drawable.ic_checkbox_green_bkg);
                            owner.answerList.put(4, "5");
                            owner.testAct.addAnswer(owner.answerList);
                        }
                    } else {
                        // Any count outside 3 to 5 only shows a message.
                        Toast.makeText(owner.context, owner.getString(R.string.msg_invalid_opt_count), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            if (owner.isAdded()) {
                AppLogger.error(McqImageQuestionFragment.CLASS_NAME, "rlOpt4 onClick *==" + e);
                Toast.makeText(owner.context, owner.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

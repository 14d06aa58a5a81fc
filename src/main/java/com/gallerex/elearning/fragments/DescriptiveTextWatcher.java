/*
 * Forwards each edit of the descriptive answer field to the test host. A non-empty text is stored
 * at index 0 of the fragment's answerList, and that array is passed to TestAct.addAnswer. An empty
 * field nulls that slot and calls removeAnswer instead. Only onTextChanged acts. It relies on the
 * fragment's testAct being set, which holds because the fragment adds this watcher only for the
 * test host.
 */
package com.gallerex.elearning.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class DescriptiveTextWatcher implements TextWatcher {

    final DescriptiveQuestionFragment fragment;

    DescriptiveTextWatcher(DescriptiveQuestionFragment fragment) {
        this.fragment = fragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            String answerText = "";
            if (s.length() > 0) {
                answerText = String.valueOf(s);
            }
            if (!answerText.isEmpty()) {
                fragment.answerList.put(0, answerText);
                fragment.testAct.addAnswer(fragment.answerList);
            } else {
                fragment.answerList.put(0, null);
                fragment.testAct.removeAnswer();
            }
        } catch (Exception e) {
            if (fragment.isAdded()) {
                AppLogger.error(DescriptiveQuestionFragment.TAG, "onTextChanged *==" + e);
                Toast.makeText(fragment.context, fragment.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void afterTextChanged(Editable s) {

    }
}

/*
 * Opens the answer sheet screen for the current test. The question list is always passed. The
 * per-question state array and the sections JSON text are added only when they are present, so the
 * receiving screen must handle both being absent. With no question list, or on any exception, it
 * logs and shows the generic error toast instead.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

import java.io.Serializable;

class AnswersheetClickListener implements View.OnClickListener {

    final TestAct testActivity;

    AnswersheetClickListener(TestAct testActivity) {
        this.testActivity = testActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            if (testActivity.questions != null) {
                Intent i = new Intent(testActivity.context, AnswersheetAct.class);
                Bundle bundle = new Bundle();
                // The list is cast to Serializable for the Bundle; a list type that is not
                // serializable throws and goes to the catch.
                bundle.putSerializable("testQueRelList", (Serializable) testActivity.questions);
                if (testActivity.questionStates != null) {
                    bundle.putIntArray("images", testActivity.questionStates);
                }
                if (testActivity.sections != null && testActivity.sections.length() > 0) {
                    // The sections JSONArray is passed as its string form and must be parsed again
                    // by the receiver.
                    bundle.putString("sectionsArray", testActivity.sections.toString());
                }
                i.putExtras(bundle);
                testActivity.startActivity(i);
            } else {
                AppLogger.error(TestAct.className, "testQueRelList = null*==");
                Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TestAct.className, "vTestInfo onClick e *==" + e);
            Toast.makeText(testActivity.context, testActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

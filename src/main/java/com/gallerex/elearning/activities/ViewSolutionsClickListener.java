/*
 * Opens the solutions screen from the evaluation result screen. It passes the test result as a
 * parcelable under the "customerResult" key. Any exception is logged and shows the generic error
 * toast.
 */
package com.gallerex.elearning.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

class ViewSolutionsClickListener implements View.OnClickListener {

    final EvalModeResultAct evalModeResultActivity;

    ViewSolutionsClickListener(EvalModeResultAct evalModeResultActivity) {
        this.evalModeResultActivity = evalModeResultActivity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(evalModeResultActivity.context, ViewSolutionsAct.class);
            Bundle bundle = new Bundle();
            // The receiving screen must read this parcelable by the same key.
            bundle.putParcelable("customerResult", evalModeResultActivity.testResult);
            i.putExtras(bundle);
            evalModeResultActivity.startActivity(i);
        } catch (Exception e) {
            AppLogger.error(EvalModeResultAct.CLASS_TAG, "btnViewSolutions onClick e *==" + e);
            Toast.makeText(evalModeResultActivity.context, evalModeResultActivity.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Closes the evaluation result screen by finishing EvalModeResultAct when the attached view is
 * clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class ResultCloseClickListener implements View.OnClickListener {

    final EvalModeResultAct evalResult;

    ResultCloseClickListener(EvalModeResultAct evalResult) {
        this.evalResult = evalResult;
    }

    @Override
    public void onClick(View v) {
        evalResult.finish();
    }
}

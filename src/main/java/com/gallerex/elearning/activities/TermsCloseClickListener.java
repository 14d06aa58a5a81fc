/*
 * Closes the terms screen by finishing TermsAndCondiAct when the attached view is clicked.
 */
package com.gallerex.elearning.activities;

import android.view.View;

class TermsCloseClickListener implements View.OnClickListener {

    final TermsAndCondiAct terms;

    TermsCloseClickListener(TermsAndCondiAct terms) {
        this.terms = terms;
    }

    @Override
    public void onClick(View v) {
        terms.finish();
    }
}

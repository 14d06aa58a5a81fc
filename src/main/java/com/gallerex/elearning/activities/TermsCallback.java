/*
 * Shows the fetched terms and conditions on TermsAndCondiAct. The loader is dismissed first, a
 * null result gives an error toast, and otherwise the object's Conditions text is put into
 * conditionsView.
 */
package com.gallerex.elearning.activities;

import android.widget.Toast;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;

class TermsCallback implements GetCallback<ParseObject> {

    final TermsAndCondiAct terms;

    TermsCallback(TermsAndCondiAct terms) {
        this.terms = terms;
    }

    @Override
    public void done(ParseObject result, ParseException e) {
        try {
            terms.loader.dismiss();
            AppLogger.debug(TermsAndCondiAct.TAG, "O/P getTandC e *==" + e);
            // Only the result is checked, not e; a null result is treated as a failure whatever
            // the exception.
            if (result == null) {
                Toast.makeText(terms.context, terms.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            } else {
                com.google.gson.Gson serializer = new com.google.gson.Gson();
                String json = serializer.toJson(result);
                AppLogger.debug(TermsAndCondiAct.TAG, "O/P getTandC object *==" + json);
                terms.conditionsView.setText(result.getString("Conditions"));
            }
        } catch (Exception ex) {
            // The catch dismisses the loader again, guarding against a null loader, so an
            // exception does not leave it shown.
            if (terms.loader != null) {
                terms.loader.dismiss();
            }
            AppLogger.debug(TermsAndCondiAct.TAG, "getTandC catch exc *== " + ex);
            Toast.makeText(terms.context, terms.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

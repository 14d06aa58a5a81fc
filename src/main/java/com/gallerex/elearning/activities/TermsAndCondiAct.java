/*
 * Shows the app's terms and conditions. onCreate binds the views, creates the progress loader,
 * wires the back arrow and then starts fetchTermsAndConditions. That method queries the first
 * elearning_TermsAndConditions row whose AppId points to this app's build-config record. The query
 * runs in the background and TermsCallback receives the result.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class TermsAndCondiAct extends BaseActivity {
    static final String TAG = TermsAndCondiAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    TextView conditionsView = null;
    ProgressHelper loader = null;
    Context context = null;
    NetworkUtils networkUtil = null;

    private void fetchTermsAndConditions() {
        try {
            // With no network, no query is sent and the loader is never shown; only the network
            // error toast appears.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_TermsAndConditions");
                // The pointer is made from an object id alone, so no extra fetch of the
                // build-config row is needed to filter on it.
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));

                AppLogger.debug(TAG, "I/P getTandC =*==" + "");
                // The loader is shown just before the background call, so its dismissal is left to
                // TermsCallback.
                loader.show();
                // getFirstInBackground hands TermsCallback only the first matching row, even when
                // more than one row has this AppId.
                query.getFirstInBackground(new TermsCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "getTandC e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_terms_and_condi);

            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            conditionsView = (TextView) findViewById(R.id.tvConditions);
            loader = new ProgressHelper();
            loader.init(this);

            // context must be set before fetchTermsAndConditions runs, because that method uses it
            // for the network check and for its toasts.
            context = this;
            networkUtil = new NetworkUtils(this);
            titleView.setText(getString(R.string.lbl_tandc));
            backArrow.setOnClickListener(new TermsCloseClickListener(this));

            fetchTermsAndConditions();

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(TermsAndCondiAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lets a customer send a query. onCreate binds the subject and query fields and the header.
 * submitQuery validates both fields, checks connectivity and saves a new elearning_AskQueries row
 * in the background. The row points at a fixed build-config object and at the customer whose id is
 * stored in preferences under "CustomerId". The save result goes to AskQuerySubmitCallback.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;

public class AskQueryAct extends BaseActivity {

    static final String TAG = AskQueryAct.class.getName();
    Context context;
    private PreferenceStore prefs;
    ProgressHelper loader;
    NetworkUtils networkHelper;
    ImageView backArrow;
    TextView titleView;
    EditText subjectInput, queryInput;
    Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.act_ask_query);


            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            subjectInput = (EditText) findViewById(R.id.edtSubject);
            queryInput = (EditText) findViewById(R.id.edtQuery);
            sendButton = (Button) findViewById(R.id.btnSendQuery);

            loader = new ProgressHelper();
            loader.init(AskQueryAct.this);
            context = AskQueryAct.this;

            networkHelper = new NetworkUtils(AskQueryAct.this);
            // submitQuery reads the customer id through prefs, so prefs must be created here
            // before the send action can work.
            prefs = new PreferenceStore(context);

            titleView.setText(getString(R.string.navigation_ask_query));

            backArrow.setOnClickListener(new AskQueryCloseListener(this));

        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);

            Toast.makeText(AskQueryAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Takes a View so it can serve as a layout onClick handler. The subject is checked before the
     * query, so when both are blank only the subject message appears. Because of trim, input made
     * only of spaces counts as empty.
     */
    public void submitQuery(View v) {
        try {

            String subject = subjectInput.getText().toString().trim();
            String query = queryInput.getText().toString().trim();
            if (subject.isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_enter_sub), Toast.LENGTH_SHORT).show();

                return;
            }
            if (query.isEmpty()) {
                Toast.makeText(this, getString(R.string.msg_enter_query), Toast.LENGTH_SHORT).show();

                return;
            }
            if (NetworkUtils.isNetworkAvailable(context)) {

                final ParseObject queryRecord = new ParseObject("elearning_AskQueries");
                ParseObject buildConfigObject = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");


                queryRecord.put("AppId", buildConfigObject);

                // When no CustomerId is stored, the default empty string becomes the pointer's
                // object id.
                ParseObject customerObj = ParseObject.createWithoutData("elearning_Customer", prefs.getString("CustomerId", ""));
                queryRecord.put("CustomerPtr", customerObj);
                queryRecord.put("Query", query);
                queryRecord.put("Subject", subject);

                AppLogger.debug(TAG, "I/P submitQuery =*==");
                // The loader is shown before the save starts and is not dismissed here, so the
                // callback is left to close it.
                loader.show();
                queryRecord.saveInBackground(new AskQuerySubmitCallback(this));

            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "submitQuery e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT)
                    .show();
        }

    }
}

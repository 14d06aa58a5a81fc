/*
 * Shows the FAQ screen. onCreate binds the header, sets up the progress helper and the expandable
 * list, and then loads the entries. The load queries the elearning_FAQ class for rows whose AppId
 * points at one build-config record, newest update first. The query runs in the background while
 * the progress dialog is shown, and its results go to FaqResultCallback. The activity also acts as
 * the host for the question-answer adapter.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.QuestionAnswerAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class FAQAct extends BaseActivity implements QuestionAnswerAdapter.ActivityHost {
    static final String TAG = FAQAct.class.getName();

    QuestionAnswerAdapter questionAdapter = null;
    ExpandableListView faqList;
    Context context;
    ImageView backArrow;
    TextView titleView;
    ProgressHelper progressHelper;
    NetworkUtils networkUtils = null;

    /**
     * load the faq list.
     */
    private void loadFaqs() {
        try {
            // Without a connection no query is sent; only a network error toast is shown.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> mQuery = ParseQuery.getQuery("elearning_FAQ");
                // A pointer built from the class name and object id alone, without fetching, is
                // enough for the equality filter.
                ParseObject appId = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");
                mQuery.whereEqualTo("AppId", appId);
                mQuery.orderByDescending("updatedAt");
                AppLogger.debug(TAG, "I/P getFAQ AppId =*==" + appId.getObjectId());
                // The dialog is shown before the background call starts; closing it is left to the
                // result callback or to the catch below.
                progressHelper.show();
                mQuery.findInBackground(new FaqResultCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // If building or starting the query throws, the dialog is dismissed here so it does
            // not stay up.
            progressHelper.dismiss();
            AppLogger.error(TAG, "getFAQ e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_faq);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            context = this;
            // The helper must be initialised with the context before loadFaqs calls show on it.
            progressHelper = new ProgressHelper();
            progressHelper.init(context);
            backArrow.setOnClickListener(new FaqBackListener(this));
            faqList = findViewById(R.id.expLV);
            networkUtils = new NetworkUtils(this);
            titleView.setText(getString(R.string.lbl_faq));
            loadFaqs();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

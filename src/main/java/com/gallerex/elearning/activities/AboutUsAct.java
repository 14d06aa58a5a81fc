/*
 * Shows an about-us screen. onCreate binds the header views, creates the progress loader and wires
 * the back arrow, then calls loadAboutUs. That method checks connectivity and asks Parse in the
 * background for the first elearning_AboutUs row whose AppId points at a fixed build-config
 * object. The result goes to AboutUsLoadCallback, which is given this activity.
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

public class AboutUsAct extends BaseActivity {
    static final String TAG = AboutUsAct.class.getName();
    Context context;

    ProgressHelper loader;
    NetworkUtils networkHelper;
    ImageView backArrow;
    TextView titleView, aboutText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from loadAboutUs, is logged and reported with
        // a generic error toast.
        try {
            super.onCreate(savedInstanceState);

            setContentView(R.layout.act_aboutus);

            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            aboutText = (TextView) findViewById(R.id.tvAbout);


            loader = new ProgressHelper();
            loader.init(AboutUsAct.this);
            // context must be set before loadAboutUs runs, because that method passes it to the
            // network check and to its toasts.
            context = AboutUsAct.this;

            networkHelper = new NetworkUtils(AboutUsAct.this);

            titleView.setText(getString(R.string.lbl_aboutus));

            backArrow.setOnClickListener(new AboutUsCloseClickListener(this));

            //Load About us
            loadAboutUs();
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);

            Toast.makeText(AboutUsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }


    private void loadAboutUs() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                final ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_AboutUs");

                // The pointer is built only from a class name and an object id, without a fetch,
                // so the query can match AppId by reference.
                ParseObject buildConfigObject = ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID");

                query.whereEqualTo("AppId", buildConfigObject);

                AppLogger.debug(TAG, "I/P getAboutus =*==");
                // The loader is shown just before the async call and is not dismissed here, so
                // closing it is left to the callback.
                loader.show();
                query.getFirstInBackground(new AboutUsLoadCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "getAboutus e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT)
                    .show();
        }
    }


}

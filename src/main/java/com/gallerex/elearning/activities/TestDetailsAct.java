/*
 * Shows the details of one test, passed in as the ParseObject extra "testInfoObj": course title,
 * test title, description and a banner image. The Next button is wired to TestNextClickListener
 * only when the test object is present. When a later screen returns with request code 103 and
 * RESULT_OK, this activity passes RESULT_OK on and closes, so the whole chain of test screens
 * unwinds in one step.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class TestDetailsAct extends BaseActivity {
    static final String TAG = TestDetailsAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    TextView testTitleView = null;
    TextView testGroupView = null;
    TextView testDescView = null;
    ImageView bannerImage = null;
    Button nextButton = null;
    ProgressHelper loader = null;
    Context context = null;
    NetworkUtils networkUtil = null;
    ParseObject testInfo = null;
    public long timestamp = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Only request 103 with RESULT_OK is acted on; any other code or result leaves this
            // screen open.
            if (requestCode == 103) {
                if (resultCode == RESULT_OK) {
                    // Setting RESULT_OK before finishing passes the success on to the activity
                    // that opened this screen.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } catch (Exception ex) {
            AppLogger.error(TAG, "onActivityResult e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_test_details);

            bindViews();

            context = this;
            networkUtil = new NetworkUtils(this);
            loader = new ProgressHelper();
            loader.init(context);

            backArrow.setOnClickListener(new TestDetailsBackListener(this));
            Intent intent = getIntent();
            // If the intent carries no extras, getExtras() returns null, the call throws, and the
            // outer catch shows the error toast with the screen left unfilled.
            testInfo = intent.getExtras().getParcelable("testInfoObj");
            if (testInfo != null) {
                titleView.setText(testInfo.getString("CourseTitle"));
                testTitleView.setText(testInfo.getString("TestTitle"));
                testDescView.setText(testInfo.getString("TestDesc"));

                // bannerUrl starts as "" so the fallback check below also covers the case where
                // the object has no ImgBanner key.
                String bannerUrl = "";
                // Both checks must pass before the field is read: the key has to exist and its
                // data has to be loaded.
                if (testInfo != null && testInfo.has("ImgBanner") && testInfo.isDataAvailable("ImgBanner")) {
                    bannerUrl = testInfo.getString("ImgBanner");
                    if (bannerUrl != null && !bannerUrl.isEmpty()) {
                        RequestCreator imgRequest = Picasso.with(context).load(bannerUrl);
                        // The app logo is shown while Picasso loads the banner and stays there if
                        // the load does not finish.
                        imgRequest.placeholder(R.drawable.app_logo);
                        imgRequest.into(bannerImage);
                    }
                }
                // If ImgBanner is absent, null or "", the logo is set as the background instead;
                // for example, with no ImgBanner key bannerUrl stays "" and this branch runs.
                if (bannerUrl == null || bannerUrl.isEmpty()) {
                    bannerImage.setBackgroundResource(R.drawable.app_logo);
                }
                // Without a test object the button gets no listener, so tapping it does nothing.
                nextButton.setOnClickListener(new TestNextClickListener(this));
            } else {
                Toast.makeText(TestDetailsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(TestDetailsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up every view used by onCreate and must run after setContentView; if it ran earlier,
     * each lookup would return null.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            testTitleView = (TextView) findViewById(R.id.tvTestTitle);
            testGroupView = (TextView) findViewById(R.id.tvTestGroup);
            testDescView = (TextView) findViewById(R.id.tvTestDesc);
            bannerImage = (ImageView) findViewById(R.id.ivTestBannerImg);
            nextButton = (Button) findViewById(R.id.btnNext);
        } catch (Exception ex) {
            AppLogger.error(TAG, "getTandC e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

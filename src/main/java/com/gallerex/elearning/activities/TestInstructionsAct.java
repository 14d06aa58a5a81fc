/*
 * Shows the instructions screen for one test. onCreate binds the views, wires the back arrow,
 * reads the ParseObject extra "testInfoObj" and, when it is present, shows its TestTitle and
 * attaches TestInstructionsNextListener to the Next button. A result with request code 103 and
 * RESULT_OK is passed back with RESULT_OK and this screen closes, so the chain of test screens
 * unwinds together.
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
import com.parse.ParseObject;

public class TestInstructionsAct extends BaseActivity {
    static final String TAG = TestInstructionsAct.class.getName();
    ImageView backArrow = null;
    TextView titleView = null;
    Button nextButton = null;
    Context context = null;
    NetworkUtils networkUtil = null;
    ParseObject testInfo = null;
    public long timestamp = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.debug(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
            // Other request codes, and 103 with any result other than OK, keep this screen open so
            // the user can try again.
            if (requestCode == 103) {
                if (resultCode == RESULT_OK) {
                    // Passing RESULT_OK upward lets each earlier screen with the same handler
                    // close in turn.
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
            setContentView(R.layout.act_test_instructions);

            bindViews();
            context = this;
            networkUtil = new NetworkUtils(this);
            backArrow.setOnClickListener(new TestInstructionsBackListener(this));
            Intent intent = getIntent();
            // A missing extras bundle throws here, and the outer catch reports it with the generic
            // error toast.
            testInfo = intent.getExtras().getParcelable("testInfoObj");

            if (testInfo != null) {
                titleView.setText(testInfo.getString("TestTitle"));
                // The Next listener is attached only when the test object exists, so an empty
                // screen cannot move forward.
                nextButton.setOnClickListener(new TestInstructionsNextListener(this));
            } else {
                Toast.makeText(TestInstructionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(TestInstructionsAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Must run after setContentView, since the views are looked up in the layout set there.
     */
    public void bindViews() {
        try {
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            nextButton = (Button) findViewById(R.id.btnNext);
        } catch (Exception ex) {
            AppLogger.error(TAG, "getTandC e *==" + ex);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

}

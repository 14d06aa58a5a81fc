/*
 * Shows an app info screen with a titled header, a back arrow and the installed version name read
 * from the package manager. Any failure during setup is logged and shown as a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

public class AppInfoAct extends BaseActivity {
    private static final String TAG = AppInfoAct.class.getName();

    ImageView backArrow;
    TextView titleView;
    ImageView logoView;
    TextView versionView;
    RelativeLayout poweredByLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_app_info);


            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleView = (TextView) findViewById(R.id.tvTitle);
            logoView = (ImageView) findViewById(R.id.ivAppLog);
            versionView = (TextView) findViewById(R.id.tvAppVName);
            poweredByLayout = (RelativeLayout) findViewById(R.id.rlPoweredBy);

            titleView.setText(getString(R.string.lbl_app_info));

            backArrow.setOnClickListener(new AppInfoCloseListener(this));

            // Flag 0 requests no extra package details. getPackageInfo declares the checked
            // NameNotFoundException, which the surrounding catch turns into the error toast.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            // The "Version : " prefix is fixed text and is not taken from string resources.
            versionView.setText("Version : " + versionName);
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }


    }


}

/*
 * Only sets the profile layout; it binds no views and loads no data. A failure during creation is
 * logged and reported with an error toast.
 */
package com.gallerex.elearning.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;

public class ProfileAct extends BaseActivity {
    private static final String TAG = ProfileAct.class.getName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try{
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_profile);

        } catch (Exception ex) {
            AppLogger.error(TAG, "onCreate e *==" + ex);
            Toast.makeText(this,getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

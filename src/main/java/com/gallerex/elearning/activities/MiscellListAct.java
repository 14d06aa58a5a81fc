/*
 * Lists the course material of one miscellaneous category, read from Parse. onCreate reads the
 * category id and name, plus an optional parent folder id, from the intent extras and sets up a
 * vertical RecyclerView. When a category id is present it calls loadMiscellList, whose query
 * results go to MiscellListLoadCallback. The back arrow is handled by CloseClickListener.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class MiscellListAct extends BaseActivity {

    static final String TAG = MiscellListAct.class.getName();
    Context context;
    String catName = "";
    /**
     * Stays empty unless the CatName extra is present; an empty id makes onCreate log an error and
     * skip loading.
     */
    String catObjId = "";
    ImageView backArrow;
    TextView titleText;
    RecyclerView miscellList;
    /**
     * Stays null unless a ParentFolder extra is given; loadMiscellList then passes null to the
     * ParentFolder filter instead of a pointer.
     */
    String parentFolder = null;
    ProgressHelper progressHelper;
    NetworkUtils deviceHelper;

    /**
     * Method to get Misc. videos from Parse
     */

    private void loadMiscellList() {

        try {
            if (NetworkUtils.isNetworkAvailable(context)) {

                // Matches material of this app and category that has no CoursePtr, newest update
                // first, and fetches the linked CatName object along with each result.
                final ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                query.whereEqualTo("CatName", ParseObject.createWithoutData("elearning_MiscellCategories", catObjId));
                query.orderByDescending("updatedAt");
                query.whereDoesNotExist("CoursePtr");
                query.include("CatName");
                // With a null parentFolder the filter value is null; otherwise it is a pointer to
                // the folder object with that id in elearning_CourseMaterial.
                query.whereEqualTo("ParentFolder", (parentFolder == null ? parentFolder : ParseObject.createWithoutData("elearning_CourseMaterial", parentFolder)));

                AppLogger.debug(TAG, "I/P getMiscellVList catObjId=*==" + catObjId);
                // Shown before the background query; the catch below does not dismiss it.
                progressHelper.show();
                query.findInBackground(new MiscellListLoadCallback(MiscellListAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMiscellVList e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_miscell_list);
            backArrow = (ImageView) findViewById(R.id.ivBackArrow);
            titleText = (TextView) findViewById(R.id.tvTitle);
            progressHelper = new ProgressHelper();
            progressHelper.init(MiscellListAct.this);

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // Both id and name are read only when the CatName key exists; a CatObjId extra
                // without CatName is ignored.
                if (extras.containsKey("CatName")) {
                    catObjId = extras.getString("CatObjId");
                    catName = extras.getString("CatName");
                    titleText.setText(catName);
                }
                if (extras.containsKey("ParentFolder")) {
                    parentFolder = extras.getString("ParentFolder");
                }
            }

            AppLogger.debug(TAG, " catName *==" + catName);

            backArrow.setOnClickListener(new CloseClickListener(MiscellListAct.this));

            miscellList = (RecyclerView) findViewById(R.id.rvMiscell);
            // loadMiscellList uses context for its network check and toasts, so this must be set
            // before the call below.
            context = MiscellListAct.this;
            deviceHelper = new NetworkUtils(MiscellListAct.this);

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            miscellList.setLayoutManager(layoutManager);

            if (!catObjId.isEmpty()) {

                loadMiscellList();
            } else {
                AppLogger.error(TAG, "catObjId *==" + catObjId);
                Toast.makeText(MiscellListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(MiscellListAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Lists the tests of one course in a RecyclerView. onCreateView binds the views, reads the course
 * id and purchase flag from the arguments and calls loadTests. loadTests sends one OR query for
 * open published tests and for folders, both at top level. TestsFindCallback then shows the rows
 * or a message, and showMessage puts the screen into its message state when something fails here.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TestsListFragment extends Fragment implements AdapterCallback{
    static final String TAG = "com.gallerex.elearning.fragments.ga";
    RecyclerView recyclerView;
    TextView messageView;
    /**
     * Read from the arguments and passed through TestsFindCallback into each adapter.
     */
    boolean isCoursePurchased = false;
    PreferenceStore prefs;
    Context context;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stays null if inflation itself throws, and in that case no view is returned.
        View v = null;
        try{
            // Defines the xml file for the fragment
            v =  inflater.inflate(R.layout.frag_tests_list, container, false);
            progressBar = (ProgressBar) v.findViewById(R.id.prgBar);
            recyclerView =(RecyclerView) v.findViewById(R.id.rvTests);
            messageView = (TextView) v.findViewById(R.id.tvMsg);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            // context and prefs are assigned before loadTests, which uses context for the network
            // check.
            context = getContext();
            prefs = new PreferenceStore(context);
            Bundle bundle = this.getArguments();
            String courseId = bundle.getString("courseId");
            this.isCoursePurchased = bundle.getBoolean("isCoursePurchased");
            loadTests(courseId);
        }catch (Exception e){
            if(this.isAdded()){
                AppLogger.error(TAG, "onCreateView catch e *== " + e);
                showMessage(context.getString(R.string.msg_error));
            }
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        menu.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadTests(String courseId){
        try{
            // Nothing is sent while the fragment is detached, because the later getString calls
            // need it attached.
            if(this.isAdded()) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("test_TestInfo");
                    query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // Only tests whose TestToDate is after the device's current time pass, so a
                    // test that closed yesterday drops out even when it is published.
                    query.whereGreaterThan("TestToDate", new Date());
                    // A null ParentFolder limits both queries to top-level entries; nested tests
                    // and folders are left out.
                    query.whereEqualTo("ParentFolder", null);
                    query.whereEqualTo("IsPublished", true);

                    ParseQuery<ParseObject> query2 = ParseQuery.getQuery("test_TestInfo");
                    query2.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                    query2.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                    // Folders are matched by Type alone, with no date or published test, so a
                    // top-level folder is listed whatever it contains.
                    query2.whereEqualTo("Type", "Folder");
                    query2.whereEqualTo("ParentFolder", null);

                    List<ParseQuery<ParseObject>> queries = new ArrayList<>();
                    queries.add(query);
                    queries.add(query2);

                    // ParseQuery.or combines the two queries, so a row appears if it passes either
                    // one; both target the same class, test_TestInfo.
                    ParseQuery<ParseObject> finalQuery = ParseQuery.or(queries);

                    progressBar.setVisibility(View.VISIBLE);
                    AppLogger.debug(TAG, "I/P getTestsList =*==appId=YOUR_APP_ID, courseId=" + courseId);
                    finalQuery.findInBackground(new TestsFindCallback(this, courseId));
                } else {
                    // When offline, a toast appears and the progress bar is never shown.
                    Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            if(this.isAdded()){
                AppLogger.error(TAG, "getTestsList e *==" + e);
                showMessage(getString(R.string.msg_error));
            }
        }
    }

    /**
     * Switches the screen to its message state: the text is shown, and the spinner and list are
     * hidden.
     */
    private void showMessage(String msg){
        try{
            if(isAdded()){
                messageView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                messageView.setText(msg);
            }
        }catch (Exception ex){
            // Failures here, such as views never bound because onCreateView threw early, are only
            // logged, since showMessage is itself the error path.
            AppLogger.error(TAG, "setMsg catch e *== " + ex);
        }
    }
}

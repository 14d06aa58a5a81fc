/*
 * Lists the top-level materials of one course. onCreateView inflates the layout, reads the course
 * id and purchase flag from the arguments, and starts a background query. DownloadsCallback then
 * fills the recycler or shows the no-data message. The options menu is emptied while this fragment
 * is in use.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class DownloadsFrag extends androidx.fragment.app.Fragment implements AdapterCallback {
    static final String TAG = "com.gallerex.elearning.fragments.v";
    Context context;
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView msgView;
    /**
     * Read from the arguments in onCreateView and handed on to the adapter through
     * DownloadsCallback.
     */
    boolean isCoursePurchased = false;

    /**
     * Queries course material rows linked to the app config object and to the given course id,
     * newest update first. Results arrive in DownloadsCallback. Without a network only a toast is
     * shown and the progress bar is left untouched.
     */
    private void loadDownloads(String courseId) {
        try {
            if (NetworkUtils.isNetworkAvailable(this.context)) {
                ParseQuery query = ParseQuery.getQuery("elearning_CourseMaterial");
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.orderByDescending("updatedAt");
                // Matching a null ParentFolder keeps only root-level items and excludes the
                // contents of nested folders.
                query.whereEqualTo("ParentFolder", null);
                AppLogger.debug(TAG, "I/P getDownloads =*==");
                // Shown just before the asynchronous call; DownloadsCallback hides it on every
                // outcome.
                this.progressBar.setVisibility(View.VISIBLE);
                query.findInBackground(new DownloadsCallback(this));
            } else {
                Toast.makeText(this.context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                this.progressBar.setVisibility(View.GONE);
                AppLogger.error(TAG, "getDownloads e *==" + e);
                Toast.makeText(this.context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.frag_downloads_list, viewGroup, false);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.prgBar);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.rvDownloads);
        this.msgView = (TextView) rootView.findViewById(R.id.tvMsg);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        this.context = getContext();
        // The arguments bundle must be present with courseId and isCoursePurchased. A missing
        // bundle throws here, before any query starts.
        Bundle args = getArguments();
        String courseId = args.getString("courseId");
        this.isCoursePurchased = args.getBoolean("isCoursePurchased");
        if (isAdded()) {
            loadDownloads(courseId);
        }
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Removes every item from the menu passed in, so no options show while this fragment is in
        // use.
        menu.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}

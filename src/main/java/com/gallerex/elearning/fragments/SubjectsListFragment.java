/*
 * Shows the subjects of one course as an expandable list. onCreateView binds the views, reads the
 * course id and purchase flag from the fragment arguments and calls loadSubjects. loadSubjects
 * builds a filtered Parse query, optionally ordered by a setting kept in saved preferences, and
 * runs it in the background. SubjectsFindCallback then fills the list or shows a message, and the
 * fields here are the shared state those helper classes read and write.
 */
package com.gallerex.elearning.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.parse.ParseObject;
import com.parse.ParseQuery;

public class SubjectsListFragment extends Fragment implements AdapterCallback{
    static final String TAG = "com.gallerex.elearning.fragments.ea";
    ExpandableListView expandableListView;
    TextView messageView;
    boolean isCoursePurchased = false;
    PreferenceStore prefs;
    /**
     * Set by SubjectsFindCallback on a non-empty result and read by SubjectChildClickListener; it
     * is null until the first such result.
     */
    com.gallerex.elearning.adapters.SubjectExpandableAdapter adapter;
    Context context;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View v = inflater.inflate(R.layout.frag_subjects_list, container, false);
        progressBar = (ProgressBar) v.findViewById(R.id.prgBar);
        expandableListView = (ExpandableListView) v.findViewById(R.id.expLVSubjects);
        messageView = (TextView) v.findViewById(R.id.tvMsg);
        context = getContext();
        prefs = new PreferenceStore(context);
        Bundle bundle = this.getArguments();
        // Arguments are required: with none set, getArguments() returns null and this line throws,
        // because onCreateView has no catch. A missing courseId key gives null, which is passed on
        // unchanged.
        String courseId = bundle.getString("courseId");
        this.isCoursePurchased = bundle.getBoolean("isCoursePurchased");
        if(this.isAdded()) {
            loadSubjects(courseId);
        }
        return v;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        // Called after super, this empties the whole menu, including items the host added, so no
        // options show while this fragment is active.
        menu.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void loadSubjects(String courseId){
        try {
            // When offline, only a network toast appears; the progress bar stays hidden and no
            // query is sent.
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> query = ParseQuery.getQuery("elearning_Subjects");
                query.whereEqualTo("CoursePtr", ParseObject.createWithoutData("elearning_Course", courseId));
                query.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // include fetches each subject's course object with it, and
                // SubjectChildClickListener reads that object as CoursePtr.
                query.include("CoursePtr");
                // A not-equal test keeps subjects whose IsDeleted is false or unset and drops only
                // those marked true.
                query.whereNotEqualTo("IsDeleted", true);
                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                AppLogger.debug(TAG, "softConfigData =*==" +softConfigData);
                String sortingType = "";
                // With no saved config, sortingType stays empty and no order is applied, so the
                // server's default order is used. Malformed JSON throws and is handled by the
                // catch below, so no query runs.
                if(!softConfigData.isEmpty()){
                    org.json.JSONObject softConfig = new org.json.JSONObject(softConfigData);
                    if (softConfig.has("SyllabusListSort") && !softConfig.isNull("SyllabusListSort")) {
                        String configSortingType = softConfig.getString("SyllabusListSort");
                        sortingType = (configSortingType != null) ? configSortingType : sortingType;
                    }
                }
                AppLogger.debug(TAG, "sortingType =*==" +sortingType);
                if(!sortingType.isEmpty()){
                    //enum values: alphaasc,alphadec,createdasc,createddec,updatedasc,updateddec
                    switch (sortingType){
                        case "alphaasc":
                            query.orderByAscending("SubjectName");
                            break;
                        case "alphadec":
                            query.orderByDescending("SubjectName");
                            break;
                        case "createdasc":
                            query.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            query.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            query.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            query.orderByDescending("updatedAt");
                            break;
                    }
                }
                // Shown just before the background call; SubjectsFindCallback hides it when the
                // result arrives.
                progressBar.setVisibility(View.VISIBLE);
                AppLogger.debug(TAG, "I/P getSubjects =*==");
                query.findInBackground(new SubjectsFindCallback(this));
            } else {
                Toast.makeText(context, getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            // The catch hides the progress bar, which may already be visible if the background
            // call itself threw, and it reports only while the fragment is attached.
            if(isAdded()){
                AppLogger.error(TAG, "getSubjects e *==" + e);
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }
}

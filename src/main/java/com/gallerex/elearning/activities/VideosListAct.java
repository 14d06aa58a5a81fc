/*
 * Shows a paged list of videos for a course subject, a folder, or the free catalogue, loaded from
 * Parse class elearning_Videos. onCreate reads the launch extras, sets the title, and picks one of
 * three first-page queries: folder-wise, subject-wise or all free. Each later page comes from a
 * matching getMore method, reached through a loadMore method that first appends a null placeholder
 * row to items. Pages are 10 rows, stepped by the shared skipRecords offset. Query results go to
 * separate callback objects that receive this activity. Every step catches its own exceptions,
 * logs them and shows a generic error toast.
 */
package com.gallerex.elearning.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.adapters.VideosAdapter;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class VideosListAct extends BaseActivity {

    TextView titleView;
    ImageView backArrow;
    Context context;
    NetworkUtils networkHelper;
    ProgressHelper progress;
    /**
     * These extras default to "" rather than null, so the isEmpty checks in onCreate and the query
     * builders work when a key is absent from the launch intent.
     */
    String subjectName = "", subjectId = "", courseId = "", topic = "", videoPaidType = "";
    PreferenceStore prefs;
    RecyclerView videoList;
    VideosAdapter adapter;
    /**
     * Row list shared with the adapter. The loadMore methods append a null entry as a loading
     * placeholder, and the getMore methods remove it when a request cannot start, so both need
     * items and adapter to be non-null first.
     */
    List<ParseObject> items = null;
    /**
     * Offset of the next page. Each getMore method adds 10 before querying, so it must stay in
     * step with setLimit(10); the first page uses no skip.
     */
    int skipRecords = 0;
    /**
     * Reset to false when a next-page request cannot start, so that another page request can be
     * made later.
     */
    boolean loading = false;
    /**
     * Unlike the other extras this defaults to null, which is why onCreate checks it for both null
     * and empty before taking the folder branch.
     */
    String parentFolderId = null;

    /**
     * Log tag: the fully qualified class name.
     */
    static final String TAG = VideosListAct.class.getName();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The whole setup is in one try, so an exception logs, shows the generic error toast, and
        // leaves the screen set up only as far as the failing step.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_videos_list);

            backArrow = findViewById(R.id.ivBackArrow);
            titleView = findViewById(R.id.tvTitle);
            progress = new ProgressHelper();
            progress.init(this);
            prefs = new PreferenceStore(this);
            // Each extra is read only if its key is present, so a missing key keeps the field
            // default. A present key with a null value still sets the field to null.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("SubjectName")) {
                    subjectName = extras.getString("SubjectName");
                }
                if (extras.containsKey("courseId")) {
                    courseId = extras.getString("courseId");
                }
                if (extras.containsKey("SubjectId")) {
                    subjectId = extras.getString("SubjectId");
                }
                if (extras.containsKey("topic")) {
                    topic = extras.getString("topic");
                }
                if (extras.containsKey("ParentFolder")) {
                    parentFolderId = extras.getString("ParentFolder");
                }
                if (extras.containsKey("VideoPaidType")) {
                    videoPaidType = extras.getString("VideoPaidType");
                    // Kept non-null because onCreate calls videoPaidType.equals when choosing the
                    // subject-wise branch.
                    if (videoPaidType == null) {
                        videoPaidType = "";
                    }
                }
            }
            AppLogger.info(TAG, " subjectName *==" + subjectName);
            AppLogger.info(TAG, " courseId *==" + courseId);
            AppLogger.info(TAG, " subjectId *==" + subjectId);
            AppLogger.info(TAG, " topic *==" + topic);
            AppLogger.info(TAG," parentFolder *=="+ parentFolderId);
            backArrow.setOnClickListener(new VideosListBackClickListener(this));
            videoList = findViewById(R.id.rvVideos);
            // The query builders pass context to the network check and the toasts, so it must be
            // set before any of them runs; here that means before the branch at the end of
            // onCreate.
            context = VideosListAct.this;
            networkHelper = new NetworkUtils(this);
            // An empty or absent subject name falls back to the generic videos label.
            if (subjectName != null && !subjectName.isEmpty()) {
                titleView.setText(subjectName);
            } else {
                titleView.setText(getString(R.string.lbl_videos));
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            videoList.setLayoutManager(layoutManager);
            // The folder branch wins whenever ParentFolder is given. Otherwise a non-empty
            // SubjectId with any paid type other than the free label gives the subject list.
            // Example: SubjectId "s1" with VideoPaidType equal to the free label falls through to
            // the all-free list, and so does an empty SubjectId.
            if (parentFolderId !=null && !parentFolderId.isEmpty()) {
                getFolderWiseVideos();
            } else if (!subjectId.isEmpty() && !(videoPaidType.equals(getString(R.string.lbl_free)))) {
                getSubjectWiseVideos();
            } else {
                getAllFreeVideos();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreate e *==" + e);
            Toast.makeText(VideosListAct.this, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and starts the first page of free top-level videos across all courses. It shows the
     * progress helper and leaves the results to FreeVideosFindCallback. When offline it only shows
     * the network toast.
     */
    private void getAllFreeVideos() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                // Every query here is limited to rows whose AppId points at one fixed
                // elearning_BuildConfig object.
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                // Matches VideoPaidType against the localized free label, so the stored value has
                // to equal that string resource.
                q.whereEqualTo("VideoPaidType", getString(R.string.lbl_free)); // Free video
                // The list includes null, so rows with no Type are asked for too, along with
                // folder rows that appear next to videos.
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                // include makes Parse return the course and subject objects inside each video row,
                // not bare pointers.
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                // There is no course or subject filter here, so rows without a course pointer are
                // dropped this way instead.
                q.whereExists("CoursePtr");
                // Only rows that sit in no folder, that is, top-level entries.
                q.whereEqualTo("ParentFolder", null);
                // Page size of 10. getMoreAllFreeVideos steps skipRecords by the same amount.
                q.setLimit(10);
                // Free videos always use the fixed "createddec" sort order
                switch ("createddec") {
                    case "alphaasc":
                        q.orderByAscending("VideoName");
                        break;
                    case "alphadec":
                        q.orderByDescending("VideoName");
                        break;
                    case "createdasc":
                        q.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        q.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        q.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                        q.orderByDescending("updatedAt");
                        break;
                }
                AppLogger.info(TAG, "I/P getAllFreeVideos =*==");
                // Shown before the asynchronous find; hiding it is left to the callback.
                progress.show();
                q.findInBackground(new FreeVideosFindCallback(VideosListAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * First page of the entries inside one folder, limited to the launch course and subject. It
     * adds the paid-type filter only when one was passed, and applies the configured sort.
     */
    private void getFolderWiseVideos() {
        try {
            String sortingType = "";
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                // Pointer equality on the course and subject ids from the extras. An empty id
                // still builds a pointer, so the query then matches rows with that id rather than
                // skipping the filter.
                q.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course",
                                courseId));
                q.whereEqualTo("SubjectsPtr",
                        ParseObject.createWithoutData("elearning_Subjects",
                                subjectId));
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                // ParentFolder points at another elearning_Videos row, the folder, so this selects
                // that folder's children.
                q.whereEqualTo("ParentFolder", ParseObject.createWithoutData("elearning_Videos",
                        parentFolderId));
                q.setLimit(10);
                // Unlike the subject branch, folders filter by paid type whenever a non-empty type
                // was passed, including the free label.
                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    q.whereEqualTo("VideoPaidType", videoPaidType);
                }

                // The sort order comes from a JSON string stored under SoftConfigSavedData. An
                // empty or missing entry leaves the query unsorted.
                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                AppLogger.info(TAG, "softConfigData =*==" + softConfigData);
                if (!softConfigData.isEmpty()) {
                    // Malformed JSON throws here. The catch below then shows the error toast, and
                    // no query is sent, so the progress helper is not shown.
                    JSONObject jObject = new JSONObject(softConfigData);
                    if (jObject.has("DefaultVideoListSort") && !jObject.isNull("DefaultVideoListSort")) {
                        sortingType = jObject.getString("DefaultVideoListSort");
                        if (sortingType == null) {
                            sortingType = "";
                        }
                    }
                }
                AppLogger.info(TAG, "sortingType =*==" + sortingType);
                // Only the six known values set an order. Any other value, such as "name", leaves
                // the server's default order.
                if (!sortingType.isEmpty()) {
                    switch (sortingType) {
                        case "alphaasc":
                            q.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            q.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            q.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            q.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            q.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            q.orderByDescending("updatedAt");
                            break;
                    }
                }
                AppLogger.info(TAG, "I/P getFolderWiseVideos =*==");
                progress.show();
                q.findInBackground(new FolderVideosLoadCallback(VideosListAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * First page of the top-level videos for one course and subject, optionally narrowed to a
     * topic. It uses the same configured sort as the folder lists, and its results go to
     * SubjectVideosCallback.
     */
    private void getSubjectWiseVideos() {
        try {
            String sortingType = "";
            if (NetworkUtils.isNetworkAvailable(context)) {
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                q.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course",
                                courseId));
                q.whereEqualTo("SubjectsPtr",
                        ParseObject.createWithoutData("elearning_Subjects",
                                subjectId));
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                // The topic filter applies only when a topic extra was passed and is non-empty;
                // folder queries never filter by topic.
                if (topic != null && !topic.isEmpty()) {
                    q.whereEqualTo("Topic", topic);
                }
                // Folder children are left out, so folders show as rows and their contents load
                // through the folder branch.
                q.whereEqualTo("ParentFolder", null);
                q.setLimit(10);

                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                AppLogger.info(TAG, "softConfigData =*==" + softConfigData);
                if (!softConfigData.isEmpty()) {
                    JSONObject jObject = new JSONObject(softConfigData);
                    if (jObject.has("DefaultVideoListSort") && !jObject.isNull("DefaultVideoListSort")) {
                        sortingType = jObject.getString("DefaultVideoListSort");
                        if (sortingType == null) {
                            sortingType = "";
                        }
                    }
                }
                AppLogger.info(TAG, "sortingType =*==" + sortingType);
                if (!sortingType.isEmpty()) {
                    switch (sortingType) {
                        case "alphaasc":
                            q.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            q.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            q.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            q.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            q.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            q.orderByDescending("updatedAt");
                            break;
                    }
                }
                AppLogger.info(TAG, "I/P getSubjectWiseVideos =*==");
                progress.show();
                q.findInBackground(new SubjectVideosCallback(VideosListAct.this));
            } else {
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the next folder page with the same filters and sort as getFolderWiseVideos. It is
     * called only after loadMoreFolderWiseVideos has appended the placeholder row.
     */
    private void getMoreFolderWiseVideos() {
        try {
            String sortingType = "";
            if (NetworkUtils.isNetworkAvailable(context)) {
                // The offset is stepped before the query, so the first extra page skips 10 rows,
                // the next 20, and so on. When offline the step is skipped, so a retry asks for
                // the same page.
                skipRecords = skipRecords + 10;
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                q.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course",
                                courseId));
                q.whereEqualTo("SubjectsPtr",
                        ParseObject.createWithoutData("elearning_Subjects",
                                subjectId));
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                // Combined with setLimit(10), a skip of 20 returns rows 21 to 30 in the chosen
                // order.
                q.setSkip(skipRecords);
                q.whereEqualTo("ParentFolder",
                        ParseObject.createWithoutData("elearning_Videos",
                                parentFolderId));
                q.setLimit(10);
                if (videoPaidType != null && !videoPaidType.isEmpty()) {
                    q.whereEqualTo("VideoPaidType", videoPaidType);
                }

                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                AppLogger.info(TAG, "softConfigData =*==" + softConfigData);
                if (!softConfigData.isEmpty()) {
                    JSONObject jObject = new JSONObject(softConfigData);
                    if (jObject.has("DefaultVideoListSort") && !jObject.isNull("DefaultVideoListSort")) {
                        sortingType = jObject.getString("DefaultVideoListSort");
                        if (sortingType == null) {
                            sortingType = "";
                        }
                    }
                }
                AppLogger.info(TAG, "sortingType =*==" + sortingType);
                if (!sortingType.isEmpty()) {
                    switch (sortingType) {
                        case "alphaasc":
                            q.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            q.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            q.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            q.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            q.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            q.orderByDescending("updatedAt");
                            break;
                    }
                }
                AppLogger.info(TAG, "I/P getMoreFolderWiseVideos skipRecords=*==" +
                        skipRecords);
                // The progress helper is not shown for extra pages; the null placeholder row at
                // the end of the list stands in for it.
                q.findInBackground(new MoreVideosLoadCallback(VideosListAct.this));
            } else {
                // Undoes the placeholder added by loadMoreFolderWiseVideos. With 10 rows plus the
                // placeholder, size is 11: removing index 10 leaves size 10, and 10 is the
                // position reported to the adapter.
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                // Cleared so another page request can be made.
                loading = false;
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMoreFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Next page of the free list, using the same filters and fixed createdAt-descending order as
     * getAllFreeVideos, with skipRecords as the offset.
     */
    private void getMoreAllFreeVideos() {
        try {
            if (NetworkUtils.isNetworkAvailable(context)) {
                // Same stepping as the other getMore methods: the offset grows by the page size of
                // 10 only once the device is online.
                skipRecords = skipRecords + 10;
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                q.whereEqualTo("VideoPaidType", getString(R.string.lbl_free)); // Free video
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                q.whereExists("CoursePtr");
                q.setSkip(skipRecords);
                q.whereEqualTo("ParentFolder", null);
                q.setLimit(10);
                // Free videos always use the fixed "createddec" sort order
                switch ("createddec") {
                    case "alphaasc":
                        q.orderByAscending("VideoName");
                        break;
                    case "alphadec":
                        q.orderByDescending("VideoName");
                        break;
                    case "createdasc":
                        q.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        q.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        q.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                        q.orderByDescending("updatedAt");
                        break;
                }
                AppLogger.info(TAG, "I/P getMoreAllFreeVideos skipRecords=*==" +
                        skipRecords);
                q.findInBackground(new AllFreeVideosMoreCallback(VideosListAct.this));
            } else {
                // Removes the trailing placeholder row and tells the adapter which position went
                // away, which is the new size after removal.
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                loading = false;
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMoreAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Next page of the subject list, repeating the topic, top-level and configured-sort rules of
     * getSubjectWiseVideos, so that skipping 10 per page walks one consistent ordering.
     */
    private void getMoreSubjectWiseVideos() {
        try {
            String sortingType = "";
            if (NetworkUtils.isNetworkAvailable(context)) {
                skipRecords = skipRecords + 10;
                ParseQuery<ParseObject> q
                        = ParseQuery.getQuery("elearning_Videos");
                q.whereEqualTo("AppId",
                        ParseObject.createWithoutData("elearning_BuildConfig",
                                "YOUR_APP_ID"));
                q.whereContainedIn("Type",
                        Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                q.whereEqualTo("CoursePtr",
                        ParseObject.createWithoutData("elearning_Course",
                                courseId));
                q.whereEqualTo("SubjectsPtr",
                        ParseObject.createWithoutData("elearning_Subjects",
                                subjectId));
                q.include("CoursePtr");
                q.include("SubjectsPtr");
                if (topic != null && !topic.isEmpty()) {
                    q.whereEqualTo("Topic", topic);
                }
                // If the stored sort setting changes between pages, the offset no longer matches
                // the earlier pages' order.
                q.setSkip(skipRecords);
                q.whereEqualTo("ParentFolder", null);
                q.setLimit(10);

                String softConfigData = prefs.getString("SoftConfigSavedData", "");
                AppLogger.info(TAG, "softConfigData =*==" + softConfigData);
                if (!softConfigData.isEmpty()) {
                    JSONObject jObject = new JSONObject(softConfigData);
                    if (jObject.has("DefaultVideoListSort") && !jObject.isNull("DefaultVideoListSort")) {
                        sortingType = jObject.getString("DefaultVideoListSort");
                        if (sortingType == null) {
                            sortingType = "";
                        }
                    }
                }
                AppLogger.info(TAG, "sortingType =*==" + sortingType);
                if (!sortingType.isEmpty()) {
                    switch (sortingType) {
                        case "alphaasc":
                            q.orderByAscending("VideoName");
                            break;
                        case "alphadec":
                            q.orderByDescending("VideoName");
                            break;
                        case "createdasc":
                            q.orderByAscending("createdAt");
                            break;
                        case "createddec":
                            q.orderByDescending("createdAt");
                            break;
                        case "updatedasc":
                            q.orderByAscending("updatedAt");
                            break;
                        case "updateddec":
                            q.orderByDescending("updatedAt");
                            break;
                    }
                }
                AppLogger.info(TAG, "I/P getMoreSubjectWiseVideos skipRecords=*==" +
                        skipRecords);
                // Results are handed to a separate callback from the first page's, so extra pages
                // are handled apart from the first.
                q.findInBackground(new SubjectVideosMoreCallback(VideosListAct.this));
            } else {
                // Offline path: drop the placeholder and reset loading. The offset was not
                // stepped, so a later attempt asks for the same page.
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                loading = false;
                Toast.makeText(context, getString(R.string.error_network),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getMoreSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds a null row as a loading indicator, then requests the next free page. The matching
     * getMore method removes it when offline; otherwise it stays for the callback.
     */
    final void loadMoreAllFreeVideos() {
        try {
            items.add(null);
            // Reports the insert at the last index; with 10 rows the placeholder sits at position
            // 10.
            adapter.notifyItemInserted(items.size() - 1);
            getMoreAllFreeVideos();
        } catch (Exception e) {
            AppLogger.error(TAG, "loadMoreAllFreeVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same placeholder-then-request order for folder pages. The placeholder is added first so the
     * offline branch of getMoreFolderWiseVideos always has a last row to remove.
     */
    final void loadMoreFolderWiseVideos() {
        try {
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            getMoreFolderWiseVideos();
        } catch (Exception e) {
            AppLogger.error(TAG, "loadMoreFolderWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same placeholder-then-request order for subject pages, feeding getMoreSubjectWiseVideos.
     */
    final void loadMoreSubjectWiseVideos() {
        try {
            items.add(null);
            adapter.notifyItemInserted(items.size() - 1);
            getMoreSubjectWiseVideos();
        } catch (Exception e) {
            AppLogger.error(TAG, "loadMoreSubjectWiseVideos e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Passes a successful result from a screen started with request code 100 back up to whoever
     * started this activity, then closes this one.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            AppLogger.info(TAG, "requestCode *==" + requestCode + ", resultCode=" + resultCode +
                    ", data=" + data);
            // Any other request code, or a non-OK result, leaves this list open.
            if (requestCode == 100 && resultCode == RESULT_OK) {
                // A fresh empty Intent is returned, so no extras from the child result reach the
                // caller.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "onActivityResult e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error),
                    Toast.LENGTH_SHORT).show();
        }
    }
}

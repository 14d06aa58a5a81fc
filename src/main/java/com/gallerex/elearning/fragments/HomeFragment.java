/*
 * Builds the home screen: a banner pager, four horizontal lists and their "see more" links. Once
 * the view is inflated it starts background Parse queries for banners, courses and free videos.
 * Each load method checks the network and filters by the fixed app id pointer. It then turns on
 * that section's shimmer and hands the query to a callback object that holds this fragment, so the
 * result can be applied to it later. Live sessions and miscellaneous categories have their own
 * package-visible loaders that onCreateView does not call. Any timer stored in bannerTimer is
 * cancelled in onDestroyView, and the nested BannerPagerAdapter turns banner records into image
 * pages.
 */
package com.gallerex.elearning.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AdapterCallback;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;

public class HomeFragment extends Fragment implements AdapterCallback {
    RecyclerView coursesList;
    RecyclerView videosList;
    RecyclerView liveSessionsList;
    RecyclerView miscellList;
    TextView seeMoreCourses, seeMoreVideos, seeMoreLiveSessions, seeMoreMaterials;
    ProgressHelper progressHelper;
    ViewPager viewPager;
    /**
     * Timer for the banner pager; onDestroyView cancels it only if something has stored it here,
     * so whatever creates it must assign this field for it to be stopped.
     */
    Timer bannerTimer;
    /**
     * Cached from getContext() in onCreateView; later toasts and the dialog builder use this copy,
     * so it stays null if setup fails before that line.
     */
    Context context;
    /**
     * Kept across calls so showSessionClosedDialog builds it once and reuses it.
     */
    AlertDialog.Builder logoutDialogBuilder;
    AlertDialog logoutDialog;
    int currentPage = 0;
    PreferenceStore preferences;
    RelativeLayout liveSessionsLayout;
    /**
     * One shimmer per list; each loader starts it and makes it visible just before its query goes
     * out.
     */
    ShimmerFrameLayout coursesShimmer, videosShimmer, liveSessionsShimmer, miscellShimmer;

    /**
     * Log tag for every message this fragment and its pager adapter write.
     */
    static final String TAG = "com.gallerex.elearning.fragments.I";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try, so the root view is returned even if the setup below fails
        // part way.
        View rootView = inflater.inflate(R.layout.frag_home, container, false);
        try {
            this.context = getContext();

            viewPager = rootView.findViewById(R.id.viewPager);

            coursesList = rootView.findViewById(R.id.rvCourses);
            videosList = rootView.findViewById(R.id.rvVideos);
            liveSessionsList = rootView.findViewById(R.id.rvLiveSessions);
            miscellList = rootView.findViewById(R.id.rvMiscell);
            seeMoreCourses = rootView.findViewById(R.id.tvSeeMoreCourses);
            seeMoreVideos = rootView.findViewById(R.id.tvSeeMoreVideos);
            seeMoreLiveSessions = rootView.findViewById(R.id.tvSeeMoreLiveSessions);
            seeMoreMaterials = rootView.findViewById(R.id.tvSeeMoreCMaterial);

            coursesShimmer = rootView.findViewById(R.id.sfCourse);
            videosShimmer = rootView.findViewById(R.id.sfVideos);
            liveSessionsShimmer = rootView.findViewById(R.id.sfLiveSessions);
            miscellShimmer = rootView.findViewById(R.id.sfMiscell);
            liveSessionsLayout = rootView.findViewById(R.id.rlLiveSessions);

            // Every list scrolls horizontally, and setHasFixedSize tells RecyclerView that item
            // changes will not resize the list itself, which saves layout passes.
            coursesList.setHasFixedSize(true);
            coursesList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            videosList.setHasFixedSize(true);
            videosList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            liveSessionsList.setHasFixedSize(true);
            liveSessionsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            miscellList.setHasFixedSize(true);
            miscellList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

            // Options menu is switched off; onCreateOptionsMenu still clears the menu if it is
            // ever called.
            setHasOptionsMenu(false);
            preferences = new PreferenceStore(context);
            // Bound to the host activity before any load can run.
            progressHelper = new ProgressHelper();
            progressHelper.init(getActivity());
            // Loads start only while attached, since each reads getContext() and resources; all
            // three send their queries in the background and return at once.
            if (isAdded()) {
                loadBanners();
                loadCourses();
                loadFreeVideos();
            }

            // Each listener object holds this fragment so it can act on it when its link is
            // tapped.
            seeMoreCourses.setOnClickListener(new OpenCoursesListener(this));
            seeMoreVideos.setOnClickListener(new OpenVideosListener(this));
            seeMoreLiveSessions.setOnClickListener(new OpenLiveSessionsListener(this));
        } catch (Exception e) {
            AppLogger.error(TAG, "onCreateView e *==" + e);
            Toast.makeText(context, context.getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes every item so this screen shows no menu entries.
        menu.clear();
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super so no further timer tasks run once the views they would touch are
        // gone.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Puts the app name in the activity title whenever this view is rebuilt.
        getActivity().setTitle(getString(R.string.app_name));
    }

    private void loadBanners() {
        try {
            // Offline, no query is sent and only a toast appears; the pager keeps whatever it
            // showed before.
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("elearning_Banners");
                pQuery.whereEqualTo("IsActive", true);
                // AppId is a pointer field, so the filter compares against an
                // elearning_BuildConfig object built from the fixed id without fetching it.
                pQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                AppLogger.debug(TAG, "I/P getBanners CLM_APP_ID*==YOUR_APP_ID");
                // Results arrive in BannersCallback, which holds this fragment.
                pQuery.findInBackground(new BannersCallback(this));
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Errors are reported only while attached, because getString needs the fragment's
            // host.
            if (isAdded()) {
                AppLogger.error(TAG, "getBanners e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadCourses() {
        try {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("elearning_Course");
                pQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // A not-equal filter keeps courses whose IsDeleted is false or unset, not only
                // those set to false.
                pQuery.whereNotEqualTo("IsDeleted", true);
                // At most ten courses come back for the home strip.
                pQuery.setLimit(10);

                // Fixed sort key: "createddec" sends the switch to the createdAt descending
                // branch, so the newest ten courses are returned; any key not listed falls to the
                // default and sorts by updatedAt descending.
                String sortingOrder = "createddec";

                switch (sortingOrder) {
                    case "nameasc":
                        pQuery.orderByAscending("CourseTitle");
                        break;
                    case "namedesc":
                        pQuery.orderByDescending("CourseTitle");
                        break;
                    case "createdasc":
                        pQuery.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        pQuery.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        pQuery.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        pQuery.orderByDescending("updatedAt");
                }


                AppLogger.debug(TAG, "I/P getCourses *==");

                // Shimmer runs from here on; nothing in this method stops it, even if the query
                // later fails.
                coursesShimmer.startShimmer();
                coursesShimmer.setVisibility(View.VISIBLE);
                pQuery.findInBackground(new CoursesCallback(this));

            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            AppLogger.error(TAG, "getCourses e *==" + e);
            Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadFreeVideos() {
        try {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("elearning_Videos");
                pQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                // Paid type is compared with the localized lbl_free string, so the stored value
                // must equal that resource text in the current locale.
                pQuery.whereEqualTo("VideoPaidType", context.getString(R.string.lbl_free));

                // The accepted Type list holds five named types plus a null entry, all passed to
                // one whereContainedIn filter.
                ArrayList<String> videoTypes = new ArrayList<>(Arrays.asList("Video", "Hlss3", null, "Vim", "Original", "Folder"));
                pQuery.whereContainedIn("Type", videoTypes);
                // include returns the linked course and subject records with each video, so the
                // callback can read them without extra queries.
                pQuery.include("CoursePtr");
                pQuery.include("SubjectsPtr");
                // Only videos linked to a course and sitting at top level, with no ParentFolder,
                // qualify.
                pQuery.whereExists("CoursePtr");
                pQuery.whereEqualTo("ParentFolder", null);
                pQuery.setLimit(10);

                // Same fixed key as in loadCourses, so the ten newest free videos by createdAt are
                // requested.
                String sortingOrder = "createddec";

                switch (sortingOrder) {
                    case "nameasc":
                        pQuery.orderByAscending("VideoName");
                        break;
                    case "namedesc":
                        pQuery.orderByDescending("VideoName");
                        break;
                    case "createdasc":
                        pQuery.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        pQuery.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        pQuery.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        pQuery.orderByDescending("updatedAt");
                }


                AppLogger.debug(TAG, "I/P getFreeVideos *==");

                videosShimmer.startShimmer();
                videosShimmer.setVisibility(View.VISIBLE);

                pQuery.findInBackground(new FreeVideosCallback(this));

            } else if (isAdded()) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getFreeVideos e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Package-visible and not called from onCreateView, so another caller must start it.
     */
    final void loadLiveSessions() {
        try {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("elearning_Videos");
                pQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));
                ArrayList<String> videoTypes = new ArrayList<>(Arrays.asList("Session", "Interactive"));
                // Only Session and Interactive entries count as live sessions.
                pQuery.whereContainedIn("Type", videoTypes);

                // Include sessions that started up to an hour ago
                Calendar c = Calendar.getInstance();
                // Cutoff is the device time minus one hour: at 10:30 the cutoff is 9:30, so a
                // session starting at 9:45 is kept and one at 9:15 is dropped.
                c.setTime(new Date());
                c.add(Calendar.HOUR, -1);

                pQuery.whereGreaterThanOrEqualTo("StartDateTime", c.getTime());
                pQuery.include("CoursePtr");
                pQuery.include("SubjectsPtr");
                pQuery.whereExists("CoursePtr");
                pQuery.setLimit(10);
                // Ascending start time with a limit of ten gives the ten earliest sessions from
                // the cutoff onward.
                pQuery.orderByAscending("StartDateTime");

                AppLogger.debug(TAG, "I/P getLiveSessions *==");

                liveSessionsShimmer.startShimmer();
                liveSessionsShimmer.setVisibility(View.VISIBLE);
                pQuery.findInBackground(new LiveSessionsCallback(this));

            } else if (isAdded()) {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getLiveSessions e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Unlike the other loaders, it sets no row limit and no deleted filter, so the server's
     * default limit caps how many categories return.
     */
    final void loadMiscellCategories() {
        try {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                ParseQuery<ParseObject> pQuery = ParseQuery.getQuery("elearning_MiscellCategories");
                pQuery.whereEqualTo("AppId", ParseObject.createWithoutData("elearning_BuildConfig", "YOUR_APP_ID"));

                // With "createddec" the categories come back newest first by createdAt.
                String sortingOrder = "createddec";

                switch (sortingOrder) {
                    case "nameasc":
                        pQuery.orderByAscending("CatName");
                        break;
                    case "namedesc":
                        pQuery.orderByDescending("CatName");
                        break;
                    case "createdasc":
                        pQuery.orderByAscending("createdAt");
                        break;
                    case "createddec":
                        pQuery.orderByDescending("createdAt");
                        break;
                    case "updatedasc":
                        pQuery.orderByAscending("updatedAt");
                        break;
                    case "updateddec":
                    default:
                        pQuery.orderByDescending("updatedAt");
                }


                AppLogger.debug(TAG, "I/P getMiscellCategories *==");

                miscellShimmer.startShimmer();
                miscellShimmer.setVisibility(View.VISIBLE);

                pQuery.findInBackground(new MiscellCategoriesCallback(this));

            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "getMiscellCategories e *==" + e);
                Toast.makeText(context, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The builder is reused, but title, message and button are set again on each call, and a new
     * dialog is created from it every time.
     */
    final void showSessionClosedDialog() {
        try {
            if (logoutDialogBuilder == null) {
                logoutDialogBuilder = new AlertDialog.Builder(context);
            }
            logoutDialogBuilder.setTitle(getResources().getString(R.string.navigation_logout));
            // Not cancelable, so back presses and outside taps cannot close it; only the OK
            // button, handled by LogoutClickListener, dismisses it.
            logoutDialogBuilder.setMessage(getResources().getString(R.string.session_closed))
                    .setCancelable(false)
                    .setPositiveButton(R.string.lbl_ok, new LogoutClickListener(this));

            // The field holds the most recently created dialog.
            logoutDialog = logoutDialogBuilder.create();
            if (logoutDialog != null && !logoutDialog.isShowing()) {
                logoutDialog.show();
            }
        } catch (Exception e) {
            if (isAdded()) {
                AppLogger.error(TAG, "sessionClosedDialog e *==" + e);
            }
        }
    }


    /**
     * Non-static inner class, so each adapter keeps a reference to the enclosing fragment; it
     * serves one pager page per banner record.
     */
    class BannerPagerAdapter extends PagerAdapter {

        LayoutInflater inflater;
        List<ParseObject> banners;
        Context context;
        /**
         * Null unless built for default banners; then it holds three drawables used as
         * placeholders by position.
         */
        int[] placeholders = null;

        public BannerPagerAdapter(Context context, List<ParseObject> banners, boolean isDefaultBanner) {
            this.context = context;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.banners = banners;
            if (isDefaultBanner) {
                placeholders = new int[]{R.drawable.default_ph_one, R.drawable.default_ph_two, R.drawable.default_ph_three};
            }

        }

        @Override
        public int getCount() {
            // Page count is the banner list size, so an empty list shows no pages.
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            try {
                // The key object returned by instantiateItem is the page view itself, so identity
                // decides the match; an object that is not a RelativeLayout fails the cast and the
                // catch returns false.
                return view == (RelativeLayout) object;
            } catch (Exception e) {
                AppLogger.error(TAG, "isViewFromObject e *==" + e);
            }
            return false;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            try {
                // Inflated without attaching; addView below attaches it after the image request is
                // set up.
                view = inflater.inflate(R.layout.img_slider_item, container, false);
                ImageView imageView = view.findViewById(R.id.imageView);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                ParseObject banner = banners.get(position);
                // Both branches load the banner's ImgUrl and differ only in the placeholder: with
                // default banners, position 1 shows default_ph_two until the image arrives;
                // otherwise the app logo is shown.
                if (placeholders == null) {
                    com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(banner.getString("ImgUrl"));
                    imageRequest.placeholder(R.drawable.app_logo);
                    imageRequest.into(imageView);
                } else {
                    com.squareup.picasso.RequestCreator imageRequest = com.squareup.picasso.Picasso.with(context).load(banner.getString("ImgUrl"));
                    imageRequest.placeholder(placeholders[position]);
                    imageRequest.into(imageView);
                }

                container.addView(view);
            } catch (Exception e) {
                AppLogger.error(TAG, "instantiateItem e *==" + e);
            }

            // If a step above throws, the view comes back without having been added, or null if
            // inflation itself failed.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                // The cast mirrors isViewFromObject; if it fails, the failure is logged and the
                // page stays in the container.
                container.removeView((RelativeLayout) object);
            } catch (Exception e) {
                AppLogger.error(TAG, "destroyItem e *==" + e);
            }

        }
    }
}

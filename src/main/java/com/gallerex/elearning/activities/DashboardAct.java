/*
 * Hosts the main screen: a toolbar with a navigation drawer whose content frame starts with the
 * home fragment and whose header holds name, mobile and subscription type text views. onCreate
 * creates the helpers and builds the views through initViews. It then reads a JSON soft config
 * saved in preferences to decide whether the downloaded-videos menu entry appears. Drawer
 * selections open other screens, a share chooser or a logout confirmation. The back key closes the
 * drawer or asks before exiting. Clicks on the close image, the notification icon and the dialog
 * buttons go to small listener classes that receive this activity.
 */
package com.gallerex.elearning.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.gallerex.elearning.BaseActivity;
import com.gallerex.elearning.fragments.HomeFragment;
import com.gallerex.elearning.sadhanaacadmeympsc.R;
import com.gallerex.elearning.utils.AppLogger;
import com.gallerex.elearning.utils.NetworkUtils;
import com.gallerex.elearning.utils.PreferenceStore;
import com.gallerex.elearning.utils.ProgressHelper;

public class DashboardAct extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    static final String CLASS_TAG = DashboardAct.class.getName();
    public NavigationView navigationView;
    ProgressHelper progressDialog;
    NetworkUtils networkUtils;
    PreferenceStore preferences;
    DrawerLayout drawerLayout;
    TextView fullNameView, mobileView, subscriptionTypeView;
    RelativeLayout mainLayout;
    androidx.fragment.app.Fragment contentFragment = null;
    ImageView closeImage,notificationIcon;
    Context context;
    Bundle intentExtras;
    boolean isPaidUser = false, initialized = false;
    public long lastClickTime = 0;
    /**
     * Raw soft config JSON read from preferences in onCreate; when nothing has been saved it is
     * empty and softConfig stays null.
     */
    String softConfigData = "";
    org.json.JSONObject softConfig = null;
    /**
     * Defaults to false, so the downloaded-videos entry stays hidden unless the config carries a
     * true value.
     */
    boolean enableVideoDownloads = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.act_dashboard);
            notificationIcon=findViewById(R.id.ivNotific);
            context = DashboardAct.this;
            networkUtils = new NetworkUtils(context);
            preferences = new PreferenceStore(context);
            progressDialog = new ProgressHelper();
            progressDialog.init(context);
            // Must run before the menu is read below, because navigationView is only assigned
            // inside initViews. If initViews fails, it logs and returns, and the later menu access
            // throws into this method's catch.
            initViews();
            notificationIcon.setOnClickListener(new NotificationsClickListener(this));
            softConfigData=preferences.getString("SoftConfigSavedData","");
            AppLogger.debug(CLASS_TAG,"softConfigData =*=="+softConfigData);
            if (softConfigData!=null && !softConfigData.isEmpty()){
                // A malformed saved string throws here, which skips the menu setup below and shows
                // the error toast.
                softConfig=new org.json.JSONObject(softConfigData);
            }
            // The downloaded-videos entry is shown only when the saved soft config enables it
            if (softConfig!=null && softConfig.has("EnableVideoDownloads") && !softConfig.isNull("EnableVideoDownloads")){
                // getBoolean also accepts the strings "true" and "false"; any other value throws
                // and lands in the catch.
                enableVideoDownloads=softConfig.getBoolean("EnableVideoDownloads");
            }
            AppLogger.debug(CLASS_TAG,"enableVideoDownloads =*=="+enableVideoDownloads);
            Menu menu = navigationView.getMenu();
            // Marks the first drawer entry as checked on start; selections below return false, so
            // later taps do not move this highlight.
            menu.getItem(0).setChecked(true);
            if (enableVideoDownloads){
                // Only ever switched on here; with the flag off the entry keeps the visibility the
                // menu resource gives it.
                menu.findItem(R.id.nav_downloaded_videos).setVisible(true);
            }
        }catch (Exception e){
            AppLogger.error(CLASS_TAG,"onCreate e *=="+e);
            Toast.makeText(DashboardAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void initViews() {
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.inflateMenu(R.menu.navigation_drawer);
            drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            androidx.appcompat.app.ActionBarDrawerToggle drawerToggle = new DashboardDrawerToggle(this, DashboardAct.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(drawerToggle);
            // Called after the listener is added so the toolbar's drawer indicator matches the
            // drawer's current open or closed state.
            drawerToggle.syncState();
            mainLayout = findViewById(R.id.main);
            navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);
            View headerView = navigationView.getHeaderView(0);
            fullNameView = headerView.findViewById(R.id.tvFName);
            closeImage = headerView.findViewById(R.id.ivClose);
            closeImage.setOnClickListener(new DashboardBackClickListener(DashboardAct.this));
            mobileView = headerView.findViewById(R.id.tvMob);
            subscriptionTypeView = headerView.findViewById(R.id.tvSubscribType);
            intentExtras = getIntent().getExtras();
            contentFragment = new HomeFragment();
            if (contentFragment != null) {
                androidx.fragment.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, contentFragment);
                // The home fragment goes onto the back stack, but onBackPressed below never calls
                // super, so the back key does not pop it.
                ft.addToBackStack("my_fragment");
                ft.commit();
            }
        }catch (Exception e){
            AppLogger.error(CLASS_TAG,"init e *=="+e);
            Toast.makeText(DashboardAct.this, getString(R.string.msg_error), Toast.LENGTH_SHORT).show();
        }
    }

    private void showLogoutDialog(){
        // Built on the context set in onCreate; with setCancelable(false) the dialog closes only
        // through the yes or no button, each handled by its own listener class.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getResources().getString(R.string.navigation_logout));
        alertDialogBuilder.setMessage(getResources().getString(R.string.logout_confimration_title))
                .setCancelable(false)
                .setPositiveButton(R.string.btn_yes,new LogoutClickListener(this))
                .setNegativeButton(R.string.btn_no,new DebouncedDismissListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    private void showExitDialog() {
        try {
            // One listener instance serves both buttons; it tells them apart by the which argument
            // that DialogInterface.OnClickListener receives.
            ExitDialogClickListener listener = new ExitDialogClickListener(this);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            builder.setMessage(getString(R.string.msg_want_exit));
            builder.setPositiveButton(getString(R.string.btn_Yes), listener);
            builder.setCancelable(false);
            builder.setNegativeButton(getString(R.string.btn_No), listener);
            builder.show();
        } catch (Exception e) {
            AppLogger.error(CLASS_TAG, " showDialogExit e *== " + e);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.nav_subscribe_now:
                intent = new Intent(context, CoursesListAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_app_info:
                intent = new Intent(context, AppInfoAct.class);
                break;
            case R.id.nav_about_us:
                intent = new Intent(context, AboutUsAct.class);
                break;
            case R.id.nav_terms_and_condion:
                intent = new Intent(context, TermsAndCondiAct.class);
                break;
            case R.id.nav_downloaded_videos:
                intent = new Intent(context, VideosDownloadedAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_faq:
                intent = new Intent(context, FAQAct.class);
                break;
            case R.id.nav_ask_query:
                intent = new Intent(context, AskQueryAct.class);
                break;
            case R.id.nav_transactions:
                intent = new Intent(context, TransactionsAct.class);
                context.startActivity(intent);
                return false;
            case R.id.nav_refer_a_friend:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Share text is the share_text string, a space, the store URL string and this
                // app's package name appended directly.
                String shareBody = getResources().getString(R.string.share_text)+" "+getString(R.string.url_playstore)+getApplicationContext().getPackageName();
                String shareSub = getResources().getString(R.string.app_name);
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                shareIntent.removeCategory("Remove");
                // The chooser wraps the send intent so the user picks the sharing app; this
                // chooser is what the shared startActivity below launches.
                intent = Intent.createChooser(shareIntent, getString(R.string.navigation_refer_a_friend));
                break;

            case R.id.nav_logout:
               showLogoutDialog();
                return false;

            default:
                // Unknown ids do nothing.
                return false;
        }
        startActivity(intent);
        return false;
    }

    @Override
    public void onBackPressed() {
        try {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                showExitDialog();
            }
        }catch (Exception e){
            AppLogger.error(CLASS_TAG," onBackPressed e *== "+e);
        }
    }

}

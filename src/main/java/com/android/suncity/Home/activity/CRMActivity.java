/*
 * Runs the home screen: it sets up the drawer and views, then sends several Volley requests whose
 * replies all come back to onResponse(), which picks a branch by the keys present and updates
 * session storage, the module grid, the banner pager and the society picker. The roles reply
 * starts a chain: roles are saved, the account is fetched, the account reply stores profile, flat
 * and society fields and then asks for the society's active modules, and that reply builds the
 * grid. Module taps other than the flat page are checked against PermissionManager access flags
 * and the approved flag in SessionManager before a screen opens. Drawer items and bottom tabs open
 * screens, share, rate, send e-mail or log out. Banner auto-scroll runs on Timers that post onto a
 * main-thread Handler, and onPause() and onDestroy() cancel them.
 */
package com.android.suncity.Home.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Policy.activity.PoliciesActivity;
import com.android.suncity.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.android.suncity.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.LockatedApplication;
import com.android.suncity.ResidentUser.Convineance.activity.ConvineanceActivity;
import com.android.suncity.ResidentUser.Gallery.activity.GallaryActivity;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.adapters.UserSocietyAdapter;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.covid_care.activity.CovidCareActivity;
import com.android.suncity.dashboard.adapter.BannerAdapter;
import com.android.suncity.dashboard.adapter.ModuleAdapter;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.Banner.Society.SocietyBanner_all;
import com.android.suncity.model.modulepermission.ModulePermission;
import com.android.suncity.model.userSocieties.UserSociety;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.updateapp.AppUpdater;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen activity. Every API reply on this screen goes to the same callbacks: successes to
 * onResponse(JSONObject), errors to onErrorResponse(VolleyError). Replies are told apart by the
 * keys in the body, not by request tag.
 */
public class CRMActivity extends AppCompatActivity implements View.OnClickListener,
        RemoveListener, Response.ErrorListener, Response.Listener<JSONObject>, ActionListener,
        ViewPager.OnPageChangeListener, BottomNavigationView.OnNavigationItemSelectedListener,
        NavigationView.OnNavigationItemSelectedListener {
    
    private ModuleAdapter moduleAdapter;
    private StaggeredGridLayoutManager gridLayoutManager;
    private RecyclerView moduleRecycler;
    private BottomNavigationView bottomNavigation;
    private RequestManager apiRequest;
    private ImageView[] dotImages;
    private TextView errorText, changeSocietyText;
    private LinearLayout dotsLayout, societyLayout;
    private RelativeLayout indicatorLayout;
    /**
     * Cleared in onPause(). While it is false, a later banner reply schedules no timers and builds
     * no dots, so no task is ever scheduled on a Timer that has already been cancelled.
     */
    private boolean autoScroll = true;
    private String gcmKey, appType = "crm", deviceType, deviceModel, osVersion;
    private FrameLayout covidCareLayout;
    private Handler handler;
    /**
     * Refers to the most recently created timer, which is the one onPause() cancels; after a
     * banner reply it is the second of the two scroll timers.
     */
    private Timer bannerTimer;
    /**
     * Holds the first scroll timer once banners are scheduled, so onDestroy() can still reach it
     * after bannerTimer has been replaced.
     */
    private Timer bannerStartTimer;
    private Runnable bannerSlideRunnable;
    private SessionManager preferences;
    private AlertDialog societyDialog;
    /**
     * currentBannerPage is the next page the slide runnable shows, bannerCount is the banner total
     * plus one and sets both the wrap point and the timer delays, and dotCount stays zero until
     * dots are built.
     */
    private int currentBannerPage, bannerCount, dotCount;
    private SocietyBanner_all currentBanner;
    /**
     * The same list object is handed to BannerAdapter in initViews(), so banners added in
     * onResponse() reach the pager once notifyDataSetChanged() is called.
     */
    private ArrayList<SocietyBanner_all> banners;
    private ViewPager bannerPager;
    private BannerAdapter bannerAdapter;
    private ProgressBar progressBar;
    private TextView versionText;
    /**
     * Module names in grid order; onRemove() turns an adapter position into a name through this
     * array, and it is filled before the grid gets its adapter.
     */
    private String[] moduleNames;
    private UserSocietyAdapter societyAdapter;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * True for 2000 ms after a first back press; a second press inside that window leaves the
     * screen.
     */
    private boolean backPressedOnce;
    private ModulePermission modulePermission;
    private SessionCache userSocietyStore;
    private PermissionManager appSession;

    /**
     * Dials the number from string resources only when CALL_PHONE is already granted; otherwise it
     * returns without doing anything. onRequestPermissionsResult() calls it again once that
     * permission comes back granted.
     */
    private void callPhone() {
        Intent callIntent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + getString(R.string.calling_number)));
        int permissionCheck = androidx.core.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    /**
     * The progress bar shown here is hidden by the next successful reply in onResponse().
     */
    private void getModulePermission() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            // The token is appended raw, so the URL constant is expected to end with its token
            // query key. society_id may be "blank" (see onResponse()).
            String modulePermissionUrl = ApiUrls.activeSocietyModulesUrl + preferences.getToken() + "&society_id=" + preferences.getSocietyId();
            Log.e("getModulePermission", "" + ApiUrls.activeSocietyModulesUrl);
            apiRequest = RequestManager.getInstance(this);
            apiRequest.sendRequest("GET_MODULE_TAG", Request.Method.GET, modulePermissionUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Starts the reply chain: the roles reply, recognised by its name and permissions keys, is
     * saved in onResponse(), which then calls getAccountDetail().
     */
    private void getRoles() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String roles_api_url = ApiUrls.adminGetRoleUrl + preferences.getToken();
            Log.e("getRolesData", "" + ApiUrls.adminGetRoleUrl);
            apiRequest = RequestManager.getInstance(this);
            apiRequest.sendRequest("GET_ROLES_TAG", Request.Method.GET, roles_api_url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void getAccountDetail() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Unlike the other URLs here, this one adds the ?token= key itself. The reply is
            // recognised in onResponse() by its number_verified key.
            String get_detail = ApiUrls.accountUrl + "?token=" + preferences.getToken();
            Log.e("getScreenDetail", "" + ApiUrls.accountUrl);
            apiRequest = RequestManager.getInstance(this);
            apiRequest.sendRequest("GET_ACCOUNT_TAG", Request.Method.GET, get_detail,
                    null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void reopenHome(String string) {
        Intent intent = new Intent(this, CRMActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing home instance in this
        // task; without FLAG_ACTIVITY_SINGLE_TOP that instance is finished and created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Back handling in three steps: an open drawer is closed and nothing else happens; a press
     * within 2000 ms of the previous one goes to the default back action; otherwise a toast asks
     * for a second press and a delayed task clears the flag. For example, presses at 0 ms and 1500
     * ms leave the screen, while presses at 0 ms and 2500 ms only show the toast twice.
     */
    private void handleBackPress() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        backPressedOnce = true;
        AppUtils.showToast(this, getString(R.string.back_twice));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * The message/rfc822 type narrows the chooser to apps that handle e-mail. The address and
     * subject come from string resources.
     */
    private void sendContactEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_us_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.contact_us_subject));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.contact_us_message)));
    }

    /**
     * Looks up the activities that handle a text/html send and, if one matches, targets it
     * directly. With no match the intent stays implicit and the system resolves it, with no
     * chooser shown.
     */
    private void sendFeedbackEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);
        // Prefer the first Gmail activity found
        ResolveInfo best = null;
        for (ResolveInfo info : resInfo) {
            // A match is a package name ending in .gm or an activity class name containing gmail
            // in any letter case.
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        }
        if (best != null)
            emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.contact_us_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
        startActivity(emailIntent);
    }

    /**
     * Clears the account and society cache, the permission session and the session preferences,
     * and cancels this app's notifications before it leaves for the sign-in flow.
     */
    private void logout() {
        userSocietyStore.clearAccountData();
        appSession.clear();
        preferences.setToken("");
        preferences.setSplashScreen("blank");
        preferences.setLoggedOut(true);
        preferences.clear();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        ((LockatedApplication) getApplicationContext()).handleAddress(null);
        Intent logoutIntent = new Intent(this, IndexActivity.class);
        // Together these flags start IndexActivity in a fresh task and clear the old one, so back
        // cannot return to screens of the signed-out user; finish() also ends this activity.
        logoutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(logoutIntent);
        finish();
    }

    /**
     * Opens PoliciesActivity only when a network is available. The title and link reach it through
     * the application object rather than intent extras.
     */
    private void openPage(String title, String url) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            Intent intentProjectDetails = new Intent(this, PoliciesActivity.class);
            ((LockatedApplication) getApplicationContext()).setSessionToken(title);
            ((LockatedApplication) getApplicationContext()).setDeviceId(url);
            intentProjectDetails.putExtra("delay", "delay");
            startActivity(intentProjectDetails);
        } else {
            AppUtils.showToast(this, getString(R.string.internet_connection_error));
        }
    }

    private void rateApp() {
        // The market: scheme is handled by an installed store app. When none is installed,
        // startActivity throws ActivityNotFoundException, which the catch turns into a toast.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, "Unable to find application on Play store.");
        }
    }

    /**
     * Offers the sharing text from resources to any app that accepts plain text, through a chooser
     * titled with the share message.
     */
    private void shareApp() {
        Intent intentShare = new Intent();
        intentShare.setAction(Intent.ACTION_SEND);
        intentShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharing_url));
        intentShare.setType("text/plain");
        startActivity(Intent.createChooser(intentShare, getResources().getText(R.string.share_message)));
    }

    /**
     * Opens MySocietyActivity with the module title as the moduleName extra, but only when
     * PermissionManager grants society access and the stored account is approved; otherwise it
     * shows the permission-denied toast.
     */
    private void openSocietyModule(String moduleTitle, int position) {
        Log.e("moduleName" + moduleTitle, "INDEX_SOCIETY " + PermissionManager.societyAccess);
        Log.e("IsApproved", "" + preferences.isApproved());
        if (PermissionManager.societyAccess && preferences.isApproved()) {
            Intent mysocietyIntent = new Intent(this, MySocietyActivity.class);
            mysocietyIntent.putExtra("moduleName", moduleTitle);
            mysocietyIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mysocietyIntent);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
        }
    }

    /**
     * Signs in again with the stored email and password. The body is
     * {"user":{"email":..,"password":..}}. The reply is not one of the keys handled in
     * onResponse().
     */
    private void login() {
        // The body is sent on every screen creation through initViews(), using the stored email
        // and password.
        if (NetworkUtils.isNetworkAvailable(this)) {
            JSONObject jobjMain = new JSONObject();
            JSONObject jobjData = new JSONObject();
            try {
                jobjData.put("email", preferences.getEmail());
                jobjData.put("password", preferences.getPassword());
                jobjMain.put("user", jobjData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String signinURl = ApiUrls.signInUrl;
            RequestManager.getInstance(this).sendRequest("POST_LOGIN_TAG", Request.Method.POST, signinURl, jobjMain, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Posts a user_device object holding the stored GCM key, the device model, the OS string from
     * getOsVersionInfo() and the app version code. The token in the URL comes from a new
     * SessionManager rather than from the preferences field.
     */
    private void registerDevice() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            SessionManager sessionManager = new SessionManager(this);
            // Stays 0 if the package lookup fails, and 0 is then sent as app_version.
            int versionCode = 0;
            try {
                versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            deviceType = "android";
            gcmKey = sessionManager.getGcmKey();
            deviceModel = Build.MODEL;
            osVersion = getOsVersionInfo();
            JSONObject jsonObjectMain = new JSONObject();
            JSONObject jsonObjectChild = new JSONObject();
            try {
                jsonObjectChild.put("device_id", "1");
                jsonObjectChild.put("app_id", ApiUrls.sixValue);
                jsonObjectChild.put("device_type", deviceType);
                jsonObjectChild.put("gcm_key", gcmKey);
                jsonObjectChild.put("device_name", deviceModel);
                jsonObjectChild.put("device_os_version", osVersion);
                jsonObjectChild.put("app_version", versionCode);
                jsonObjectMain.put("user_device", jsonObjectChild);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObjectMain", "" + jsonObjectMain);
            String gcm_url = ApiUrls.userDevicesUrl + sessionManager.getToken();
            RequestManager.getInstance(this).sendRequest("GCMHomeFragment", Request.Method.POST, gcm_url, jsonObjectMain, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * The built-in drawer indicator is turned off so the toolbar shows the custom menu icon. The
     * navigation click listener opens the drawer itself, and syncState() applies the icon.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        LinearLayout logoLayout = findViewById(R.id.logoLayout);
        if (logoLayout != null) logoLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(null);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_menu);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        drawerToggle.syncState();
        navigationView = findViewById(R.id.nav_view);
        // The version label is looked up inside the navigation view, where its header lives, and
        // set to a fixed text.
        View navHeader = ((NavigationView) findViewById(R.id.nav_view)).
                findViewById(R.id.version_name);
        versionText = ((TextView) navHeader);
        versionText.setText("Ver 1.0.25");
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Adds one dot view per banner to dotsLayout and marks the first one selected. The only caller
     * passes a count above zero, which matters because index 0 is read without a check. Each dot
     * is 15 px wide with 3 px side margins, so five dots take 5 × 21 = 105 px.
     */
    private void setupDots(int dotCount) {
        this.dotCount = dotCount;
        dotImages = new ImageView[this.dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotImages[i] = new ImageView(this);
            dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(3, 0, 3, 0);
            dotsLayout.addView(dotImages[i], params);
        }
        dotImages[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * The string argument goes to MyAccountNewActivity as the HomeActivityCalled extra.
     */
    private void openAccount(String string) {
        Intent myAccIntent = new Intent(this, MyAccountNewActivity.class);
        myAccIntent.putExtra("HomeActivityCalled", string);
        startActivity(myAccIntent);
    }

    /**
     * Shared back path for the hardware back key and the toolbar home button. It closes an open
     * drawer first and then hands over to handleBackPress().
     */
    public void onNavigationBack() {
        Log.e("Q", "0");
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            Log.e("Q", "1");
        }
        if (preferences.isBackEnabled()) {
            preferences.setBackState(true);
        } else {
            preferences.setBackState(false);
        }
        handleBackPress();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // ErrorHandler gets only the error, not the request it came from, so each request of this
        // screen is handled the same way on failure.
        ErrorHandler.handleError(this, error);
    }

    /**
     * Shows the society adapter built from the user_societies reply inside a dialog. Touches
     * outside do not dismiss it; onAction() dismisses it through the saved societyDialog
     * reference.
     */
    public void showSocietyChooser() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.choose_society_dialog_message);
        View convertView = getLayoutInflater().inflate(R.layout.listview, null);
        builder.setView(convertView);
        ListView listView = convertView.findViewById(R.id.listView);
        listView.setAdapter(societyAdapter);
        societyDialog = builder.create();
        societyDialog.setCanceledOnTouchOutside(false);
        societyDialog.show();
    }

    /**
     * Unlike the other requests here, it does not check the network first. The reply is matched by
     * its pg key and stored as the payment gateway.
     */
    public void getPaymentMode() {
        String getActiveMethodUrl = ApiUrls.activePgUrl + preferences.getToken();
        Log.e("getActivePaymentMethod", "" + ApiUrls.activePgUrl);
        RequestManager.getInstance(this).sendRequest("GET_PAYMENT_MODE", Request.Method.GET, getActiveMethodUrl, null, this, this);
    }

    /**
     * On a device with SDK level 30 and release 11, this returns "Android SDK: 30 (11)".
     */
    public String getOsVersionInfo() {
        String APILevel = android.os.Build.VERSION.RELEASE;
        String VERSION = "Android SDK: " + android.os.Build.VERSION.SDK_INT + " (" + APILevel + ")";
        return VERSION;
    }

    /**
     * Callback from the module grid adapter. The position indexes moduleNames, so it relies on the
     * lock_fees reply having built the grid.
     */
    @Override
    public void onRemove(View view, int position) {
        onModuleClick(moduleNames[position], position);
    }

    /**
     * The reply, keyed society_banners, fills the pager and starts auto-scroll in onResponse().
     */
    public void getLandingBanner() {
        if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            String getBannerUrl = ApiUrls.societyBannersUrl + preferences.getToken();
            Log.e("getLandingBanner", "" + ApiUrls.societyBannersUrl);
            apiRequest = RequestManager.getInstance(this);
            apiRequest.sendRequest("GET_BANNER_TAG", Request.Method.GET,
                    getBannerUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    public void getUserSocieties() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // q[society_app_id_eq] limits the approved societies to the app id in
            // ApiUrls.sixValue. The reply's user_societies key refills the shared society list.
            String getUserSocietyUrl = ApiUrls.userApprovedSocietiesUrl + preferences.getToken() + "&q[society_app_id_eq]=" + ApiUrls.sixValue;
            Log.e("getUserSocietyLists", "" + ApiUrls.userApprovedSocietiesUrl);
            apiRequest = RequestManager.getInstance(this);
            apiRequest.sendRequest("GET_USER_SOCIETY_TAG", Request.Method.GET,
                    getUserSocietyUrl, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Views and shared stores must exist before the first reply reaches onResponse().
     */
    public void initViews() {
        handler = new Handler();
        bannerTimer = new Timer();
        banners = new ArrayList<>();
        // preferences is created here, and the requests sent below and later in onCreate() read
        // the token from it, so this method has to run before them.
        preferences = new SessionManager(this);
        bannerPager = findViewById(R.id.mImageViewCategoryItem);
        bannerPager.addOnPageChangeListener(this);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        indicatorLayout = findViewById(R.id.pagerIndicatoRelative);
        societyLayout = findViewById(R.id.mLinearLayoutSociety);
        changeSocietyText = findViewById(R.id.mTextViewChangeSociety);
        errorText = findViewById(R.id.txtError);
        covidCareLayout = findViewById(R.id.frmCovidCare);
        progressBar = findViewById(R.id.mProgressBarView);
        userSocietyStore = SessionCache.getInstance();
        appSession = PermissionManager.getInstance();
        changeSocietyText.setText(preferences.getFlatName());
        // The adapter is given the same banners list that onResponse() later fills.
        bannerAdapter = new BannerAdapter(getApplicationContext(), banners, true, appType);
        bannerPager.setAdapter(bannerAdapter);
        moduleRecycler = (RecyclerView) findViewById(R.id.mRecyclerView);
        // Three columns, with items laid out top to bottom.
        gridLayoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        moduleRecycler.setLayoutManager(gridLayoutManager);
        bottomNavigation = findViewById(R.id.bottom_navigation);
        AppUtils.disableShiftMode(bottomNavigation);
        AppUtils.setBottomNavIconSize(bottomNavigation, this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        societyLayout.setOnClickListener(this);
        covidCareLayout.setOnClickListener(this);
        // Both requests are sent only after every view above is bound, because a reply may arrive
        // as soon as they go out and touch those views.
        login();
        getLandingBanner();
    }

    /**
     * Matches keys in a fixed order: number_verified, lock_fees, pg, society_banners, name with
     * permissions, and user_societies. Only the first matching branch runs, and a body with none
     * of these keys only hides the progress bar. A JSONException in any branch is printed and ends
     * the handling of that reply.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(JSONObject response) {
        Log.e("response", "" + response);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        Gson gson = new Gson();
        try {
            if (response.has("number_verified")) {
                // The cache keeps only the latest account: it is emptied before the parsed object
                // is added.
                userSocietyStore.clearAccountData();
                AccountData data = gson.
                        fromJson(response.toString(), AccountData.class);
                userSocietyStore.accountDataList.add(data);
                if (data.getResidences().size() > 0)
                    preferences.setHasResidences(true);
                else preferences.setHasResidences(false);
                preferences.setIsPrimary(data.getIsPrimary());
                preferences.setOwnership(data.getOwnership());
                preferences.setMobile(data.getMobile());
                preferences.setSplashScreen(data.getSocietySplashScreen());
                preferences.setProjectType(data.getProjectType());
                preferences.setSelectedUserSociety(data.getSelectedUserSociety());
                preferences.setUserId(String.valueOf(data.getId()));
                preferences.setFirstName(data.getFirstname());
                preferences.setLastName(data.getLastname());
                Log.e("Approve", "" + data.isApprove());
                preferences.setApproved(data.isApprove());
                Log.e("isApprove", "" + preferences.isApproved());
                preferences.setBackState(false);
                // The block/flat label comes from user_flat when present, or else from the first
                // residence. For block A, flat 101 and building Tower 1 it reads A/101-Tower 1; on
                // the user_flat path a missing society drops the building suffix and leaves A/101.
                if (response.has("user_flat")) {
                    if (data.getUserFlat() != null) {
                        preferences.setFlatId(response.getJSONObject("user_flat").getInt("society_flat_id"));
                        preferences.setFlatName(data.getUserFlat().getBlock() + "/" +
                                data.getUserFlat().getFlat() + (data.getSociety() != null ? "-" + data.getSociety().getBuildingName() : ""));
                        preferences.setUserFlatId(String.valueOf(data.getUserFlat().getSocietyFlatId()));
                    } else if (data.getResidences() != null && !data.getResidences().isEmpty()) {
                        preferences.setFlatName(data.getResidences().get(0).getBlock() + "/" +
                                data.getResidences().get(0).getFlat() + "-" + data.getResidences().get(0).getSociety().getBuildingName());
                    }
                }
                // Pre Sales maps to 0 and the three post stages map to 1. Any other value, or
                // null, leaves the stored view unchanged.
                if (data.getDisplayView() != null && data.getDisplayView().equals("Pre Sales")) {
                    preferences.setDisplayView(0);
                } else if (data.getDisplayView() != null && (data.getDisplayView().equals("Post Sales") || data.getDisplayView().equals("Post Possession") ||
                        data.getDisplayView().equals("Post Handover"))) {
                    preferences.setDisplayView(1);
                }
                // The society id falls back in order: the account's society, then the first
                // residence's society, then the literal blank.
                if (data.getSociety() != null) {
                    preferences.setSocietyUrl(data.getSociety().getUrl());
                    preferences.setSocietyId(String.valueOf(data.getSociety().getId()));
                    if (data.getSociety().getOsrSubscription() != null)
                        preferences.setOsrSubscription(data.getSociety().getOsrSubscription());
                } else if (data.getResidences() != null && !(data.getResidences().size() == 0)) {
                    preferences.setSocietyId(String.valueOf(data.getResidences().get(0).getSocietyId()));
                } else {
                    preferences.setSocietyId("blank");
                }
                // Sent only after the society id is stored, because the module URL includes it.
                getModulePermission();
                try {
                    // A value that getInt cannot convert, such as JSON null, throws here. The
                    // inner catch logs it, and by then the module request has already gone out.
                    if (response.has("user_staff_id") && response.get("user_staff_id") != null) {
                        preferences.setUserStaffId(response.getInt("user_staff_id"));
                        Log.e("mSessionPreferences.setUserStaffId",
                                "" + preferences.getUserStaffId());
                    }
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                }
            } else if (response.has("lock_fees")) {
                JSONArray jsonArray = response.getJSONArray("lock_fees");
                // An empty lock_fees array shows the error text and leaves the current grid as it
                // was.
                if (jsonArray.length() > 0) {
                    modulePermission = gson.fromJson(response.toString(), ModulePermission.class);
                    // ModuleManager is initialised before the names are read, so PermissionManager
                    // holds the list built from this reply.
                    ModuleManager.getInstance().init(this, modulePermission);
                    moduleNames = PermissionManager.getInstance().getModuleNames().toArray(new String[0]);
                    moduleAdapter = new ModuleAdapter(moduleNames, this, getApplicationContext());
                    moduleRecycler.setAdapter(moduleAdapter);
                    moduleAdapter.notifyDataSetChanged();
                    errorText.setVisibility(View.GONE);
                } else {
                    errorText.setVisibility(View.VISIBLE);
                }
            } else if (response.has("pg")) {
                PermissionManager.getInstance().setPaymentGateway(response.getString("pg"));
            } else if (response.has("society_banners")) {
                if (response.getJSONArray("society_banners").length() > 0) {
                    indicatorLayout.setVisibility(View.VISIBLE);
                    JSONArray jsonArray = response.getJSONArray("society_banners");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        currentBanner = new SocietyBanner_all(jsonObject);
                        banners.add(currentBanner);
                    }
                    bannerAdapter.notifyDataSetChanged();
                    // One more than the banner count. With 3 banners it is 4: the runnable shows
                    // pages 0, 1 and 2, then finds the next page 3 equal to 4 - 1, resets it and
                    // shows page 0 again.
                    bannerCount = jsonArray.length() + 1;
                    bannerSlideRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (currentBannerPage == bannerCount - 1) {
                                currentBannerPage = 0;
                            }
                            bannerPager.setCurrentItem(currentBannerPage++, true);
                        }
                    };
                    if (autoScroll) {
                        // Two timers post the slide step on the main thread
                        int delayInterval = 10000;
                        int intermediateDelay = 2000;
                        int period = 5000;
                        bannerTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so the page change is
                                // posted to the main-thread handler instead of touching the pager
                                // directly.
                                handler.post(bannerSlideRunnable);
                            }
                        }, bannerCount * delayInterval, period);
                        // The first timer is kept in bannerStartTimer, so onDestroy() cancels it.
                        bannerStartTimer = bannerTimer;
                        // From here on bannerTimer refers to the second timer, which is the one
                        // onPause() cancels.
                        bannerTimer = new Timer();
                        bannerTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.post(bannerSlideRunnable);
                            }
                        }, 0, bannerCount * intermediateDelay);
                        // Dots are built only when auto scroll is on. Until then dotCount stays 0,
                        // and onPageSelected() does nothing.
                        setupDots(jsonArray.length());
                    }
                }
            } else if (response.has("name") && response.has("permissions")) {
                // Saving the roles is followed by the account request, and its reply continues the
                // chain in the number_verified branch.
                PermissionManager.getInstance().saveRoles(this, response.toString());
                getAccountDetail();
            } else if (response.has("user_societies")) {
                if (response.getJSONArray("user_societies").length() > 0) {
                    societyLayout.setVisibility(View.VISIBLE);
                    // The shared list is emptied first, so a repeated reply replaces the societies
                    // instead of adding to them.
                    userSocietyStore.societyList.clear();
                    for (int socIter = 0; socIter < response.getJSONArray("user_societies").length(); socIter++) {
                        JSONObject societyObj = (JSONObject) response.
                                getJSONArray("user_societies").get(socIter);
                        UserSociety userSociety = new UserSociety(societyObj);
                        userSocietyStore.societyList.add(userSociety);
                    }
                    if (userSocietyStore.getSocieties().size() > 0) {
                        // The adapter is built only for a non-empty list. setNavigator() gives it
                        // this activity as the ActionListener whose onAction() closes the chooser.
                        societyAdapter = new UserSocietyAdapter(this, userSocietyStore.getSocieties());
                        societyAdapter.setNavigator(this);
                    }
                } else {
                    societyLayout.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before logging out. Either button dismisses the dialog, and only the
     * positive one calls logout().
     */
    public void showLogoutDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogeTheme);
        builder.setMessage(R.string.logout_dialog_message);
        builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Routes a tapped module by name: the name is mapped to a code, and the code picks the target.
     * index is the name's position in PermissionManager.moduleList, or 0 when the name is not
     * found. A name outside the mapped set gets -1, which matches no case, so the tap does
     * nothing.
     */
    public void onModuleClick(String moduleName, int pos) {
        String[] arrayModules = PermissionManager.moduleList.toArray(new String[0]);
        int index = 0;
        for (int k = 0; k < arrayModules.length; k++) {
            if (arrayModules[k].equals(moduleName)) {
                index = k;
                break;
            }
        }
        Log.e("moduleName", "" + moduleName);
        int value;
        // For example, Polls gets code 17 and goes to openSocietyModule(), while Gallery gets 25
        // and has its own access check below.
        switch (moduleName) {
            case "Retail":
                value = 0;
                break;
            case "Buyer's Guide":
                value = 1;
                break;
            case "My Account":
                value = 2;
                break;
            case "Notice Board":
                value = 3;
                break;
            case "Construction Updates":
                value = 4;
                break;
            case "My Club":
                value = 5;
                break;
            case "My Flat":
                value = 6;
                break;
            case "Other Projects":
                value = 7;
                break;
            case "Down Town":
                value = 8;
                break;
            case "About RDII":
                value = 9;
                break;
            case "Helpdesk":
                value = 10;
                break;
            case "About Suncity":
                value = 11;
                break;
            case "Quick Call":
                value = 12;
                break;
            case "Stay Updated":
                value = 13;
                break;
            case "Business Directory":
                value = 14;
                break;
            case "Admin":
                value = 15;
                break;
            case "Faq's":
                value = 16;
                break;
            case "Polls":
                value = 17;
                break;
            case "Raheja Care":
                value = 18;
                break;
            case "Convenience":
                value = 19;
                break;
            case "Committee":
                value = 20;
                break;
            case "Ease Of Business Cell":
                value = 21;
                break;
            case "Enjoi Cafe":
                value = 22;
                break;
            case "Bills & Payment":
                value = 23;
                break;
            case "Services":
                value = 24;
                break;
            case "Gallery":
                value = 25;
                break;
            case "Visitors":
                value = 26;
                break;
            case "Events":
                value = 27;
                break;
            case "About Complex":
                value = 28;
                break;
            default:
                value = -1;
        }
        // Visitors, Convenience and Gallery need society access plus approval, and Admin needs
        // admin access plus approval; a failed check shows the permission-denied toast.
        switch (value) {
            case 26:
                if (PermissionManager.societyAccess && preferences.isApproved()) {
                    Intent intentGalleryHome = new Intent(getApplicationContext(), VisitorActivity.class);
                    intentGalleryHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intentGalleryHome);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 19:
                if (PermissionManager.societyAccess && preferences.isApproved()) {
                    Intent intentConvenienceHome = new Intent(this, ConvineanceActivity.class);
                    intentConvenienceHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentConvenienceHome);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 25:
                if (PermissionManager.societyAccess && preferences.isApproved()) {
                    Intent intentGalleryHome = new Intent(this, GallaryActivity.class);
                    intentGalleryHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentGalleryHome);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 15:
                if (PermissionManager.adminAccess && preferences.isApproved()) {
                    Intent intentAdminHome = new Intent(this, AdminActivity.class);
                    intentAdminHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentAdminHome);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            case 6:
                // My Flat skips the access check. It opens a page and records a screen view and a
                // visit entry.
                openPage(getString(R.string.my_flat), getString(R.string.my_flat_link));
                LockatedApplication.getInstance().sendScreenView(getString(R.string.my_flat));
                AppUtils.saveAppData(getString(R.string.my_flat),
                        getString(R.string.visited), getString(R.string.my_flat));
                break;
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
            case 17:
            case 18:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 27:
            case 28:
                openSocietyModule(moduleName, index);
                break;
        }
    }

    /**
     * Handles both the bottom navigation tabs and the drawer items, because this class listens to
     * both. Returning true marks the item as selected. The document and policies tabs finish this
     * activity after starting their screen, and unknown ids reopen the home screen.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                reopenHome(getApplicationContext().getResources().
                        getString(R.string.home_clicked));
                break;
            case R.id.action_user:
                openAccount(getApplicationContext().getResources().
                        getString(R.string.account_clicked));
                break;
            case R.id.action_document:
                Intent intent = new Intent(this, RelatedDocumentActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_policies:
                Intent intentPolicy = new Intent(this, PolicyBotomTabActivity.class);
                intentPolicy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentPolicy);
                finish();
                break;
            case R.id.share:
                shareApp();
                AppUtils.saveAppData(getString(R.string.invite_friends), "Invite",
                        getString(R.string.invite_friends));
                break;
            case R.id.ratings:
                rateApp();
                AppUtils.saveAppData(getString(R.string.rating),
                        getString(R.string.visited), getString(R.string.rating));
                break;
            case R.id.contact_us:
                sendContactEmail();
                AppUtils.saveAppData(getString(R.string.contact_us), "Contact",
                        getString(R.string.contact_us));
                break;
            case R.id.feedback:
                sendFeedbackEmail();
                AppUtils.saveAppData(getString(R.string.feedback), "Click",
                        getString(R.string.feedback));
                break;
            case R.id.about_us:
                // Both drawer items go through the same society access check as module taps.
                openSocietyModule("About Suncity", 0);
                break;
            case R.id.about_projects:
                openSocietyModule("Other Projects", 1);
                break;
            case R.id.logout:
                showLogoutDialog(this);
                break;
            default:
                reopenHome(getApplicationContext().getResources().
                        getString(R.string.home_clicked));
                break;
        }
        return true;
    }

    @Override
    public void onAction() {
        // Called through the society adapter's navigator, and it works on the dialog that
        // showSocietyChooser() created.
        societyDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Sent through onNavigationBack() so the drawer and double-press rules apply.
        onNavigationBack();
    }

    @Override
    public void onClick(View v) {
        // The society bar opens the chooser, and the care panel opens CovidCareActivity.
        switch (v.getId()) {
            case R.id.mLinearLayoutSociety:
                showSocietyChooser();
                break;
            case R.id.frmCovidCare:
                startActivity(new Intent(this, CovidCareActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setupDrawer() and initViews() bind the views and create preferences
        // before getRoles(), registerDevice(), getUserSocieties() and getPaymentMode() read the
        // token and send requests whose replies reach onResponse().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crm);
        setupDrawer();
        initViews();
        getRoles();
        registerDevice();
        getUserSocieties();
        getPaymentMode();
        AppUpdater.checkForUpdate(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false for the cart item leaves it unhandled here, and the home button goes
        // through the same back path as the back key.
        int id = item.getItemId();
        if (id == R.id.action_cart)
            return false;
        else if (id == android.R.id.home) {
            Log.e("Q", "Home");
            onNavigationBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stops auto-scroll: the current timer is cancelled, pending slide posts are removed, and
     * autoScroll is cleared so that a later banner reply does not schedule on a cancelled Timer,
     * which would throw IllegalStateException.
     */
    @Override
    public void onPause() {
        super.onPause();
        bannerTimer.cancel();
        autoScroll = false;
        handler.removeCallbacks(bannerSlideRunnable);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 11 is handled, and only a single granted result places the call.
        if (requestCode == 11) {
            if ((grantResults.length == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                callPhone();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front it logs an analytics event, a screen view and a
        // visit record.
        com.flurry.android.FlurryAgent.logEvent("Home Screen");
        LockatedApplication.getInstance().sendScreenView(getString(R.string.mysociety));
        AppUtils.saveAppData(getString(R.string.mysociety),
                getString(R.string.visited), getString(R.string.mysociety));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Cancels the first banner timer, which onPause() does not reach; bannerTimer itself was
        // already cancelled in onPause().
        if (bannerStartTimer != null) bannerStartTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        // Resets every dot to the plain circle and fills the one at the selected page. The
        // dotCount check skips this before any dots exist, and page indexes dotImages, whose size
        // equals the banner count.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotImages[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotImages[page].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }
}

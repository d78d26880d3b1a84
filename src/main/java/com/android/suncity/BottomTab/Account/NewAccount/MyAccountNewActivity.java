/*
 * Hosts the account tab: a toolbar, a left side drawer, a bottom navigation bar and a fragment
 * container that starts on AccountFragment, with the back button moving between account and family
 * fragments. The activity is its own Volley listener, so every request it sends (login, roles,
 * account, module permissions, device registration, payment mode) comes back through one
 * onResponse, which tells responses apart by the JSON keys they carry. Account data is parsed with
 * Gson, placed in the shared SessionCache list and written field by field into SessionManager.
 * Module permissions are then requested for the society that was just stored. A maintenance flag
 * in a response hides the navigation and content behind an image from the server, and switching
 * the flag off reruns the login and data requests. Both navigation widgets share one item handler,
 * which opens other activities, mail and share intents, or the logout dialog.
 */
package com.android.suncity.BottomTab.Account.NewAccount;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.BottomTab.Account.Staff.StaffListFragment;
import com.android.suncity.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.android.suncity.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.Home.activity.IndexActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.family.ui.AccountMembersFragment;
import com.android.suncity.family.ui.AddFamilyMemberFragment;
import com.android.suncity.family.ui.AddGeneralDetailFragment;
import com.android.suncity.family.ui.AddServantFragment;
import com.android.suncity.family.ui.FamilyDetailFragment;
import com.android.suncity.family.ui.MembersDirectoryFragment;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.model.AccountApiData.AccountData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Volley listener interfaces and both navigation listener interfaces. Request
 * results and menu taps from anywhere on the screen therefore arrive in onResponse,
 * onErrorResponse and the single onNavigationItemSelected.
 */
public class MyAccountNewActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject>,
        BottomNavigationView.OnNavigationItemSelectedListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds whichever account-related fragment is showing. It is hidden in maintenance mode, and
     * onBackPressed looks up its current fragment to decide where back leads.
     */
    private FrameLayout crmContainer;
    /**
     * Device details that registerDevice fills in just before building the registration body.
     */
    private String deviceType, gcmKey, deviceModel, osVersion;
    /**
     * The toolbar views are static, so they are shared by every instance of this activity and
     * outlive any one of them. onDestroy nulls them only while they still point at that instance's
     * own views.
     */
    public static TextView toolbarTitle;
    public static TextView toolbarSubtitle;
    public static ImageView logoImage;
    private ImageView maintenanceImage;
    private BottomNavigationView bottomNavigation;
    private LinearLayout bottomNavigationLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Shown only by postLogin. It is dismissed on any response or error, and again in onPause and
     * onStop.
     */
    private Dialog progressDialog;
    private SessionManager preferences;
    /**
     * Shared request client. initViews sets it before fetchAccount runs, and fetchModulePermission
     * uses this field without assigning it first.
     */
    private RequestManager apiClient;
    LinearLayout logoLayout;
    /**
     * SessionCache singleton whose accountDataList holds the parsed account. It is cleared at
     * startup, on each account response and on logout.
     */
    private SessionCache accountListHolder;
    private PermissionManager societySession;
    private TextView versionNameText;
    private NavigationView navigationView;
    private Toolbar toolbar;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.suncity.android.R.layout.activity_account);
        // setContentView must come first, because both init steps look up their views by id in
        // this layout.
        initToolbar();
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.suncity.android.R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The action bar home item leaves this screen for the CRM home activity.
            case android.R.id.home:
                Log.e("Q", "Home");
                returnToHome();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Initializes the toolbar and the side menu.
     */
    private void initToolbar() {
        toolbar = (Toolbar) findViewById(com.suncity.android.R.id.toolbar);
        setSupportActionBar(toolbar);
        logoLayout = (LinearLayout) findViewById(com.suncity.android.R.id.logoLayout);
        toolbarTitle = (TextView)findViewById(com.suncity.android.R.id.toolbarTitleTXT);
        toolbarSubtitle = (TextView)findViewById(com.suncity.android.R.id.toolbarSubtitleTXT);
        logoImage = (ImageView)findViewById(com.suncity.android.R.id.logoIMG);
        // The logo is shown in place of the text title, and the action bar title is nulled below
        // so that only the custom toolbar views appear.
        logoImage.setVisibility(View.VISIBLE);
        toolbarTitle.setVisibility(View.GONE);
        // findViewById returns null when the layout has no logoLayout, so the visibility change is
        // guarded.
        if (logoLayout!=null)
            logoLayout.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setTitle(null);
        //Side Menu
        drawerLayout = (DrawerLayout) findViewById(com.suncity.android.R.id.drawer_layout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                com.suncity.android.R.string.navigation_drawer_open, com.suncity.android.R.string.navigation_drawer_close);
        // With the drawer indicator turned off, the toggle no longer opens the drawer on its own.
        // The custom menu icon is shown instead, and the click listener below opens the left
        // drawer explicitly.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(com.suncity.android.R.drawable.ic_action_menu);
        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        drawerToggle.syncState();
        navigationView = (NavigationView) findViewById(com.suncity.android.R.id.nav_view);
        versionNameText = (TextView) navigationView.findViewById(com.suncity.android.R.id.version_name);
        versionNameText.setText("Ver 1.0.25");
        // Drawer taps go to the same onNavigationItemSelected as the bottom bar, so item ids from
        // both menus share one switch.
        navigationView.setNavigationItemSelectedListener(this);
    }

    /**
     * Wires up the views and singletons, sends the account request, and then shows
     * AccountFragment. fetchAccount reads preferences, apiClient and swipeRefreshLayout, so those
     * assignments must stay above the call.
     */
    public void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(com.suncity.android.R.id.swipeRefresh);
        Handler handler = new Handler();
        preferences = new SessionManager(this);
        progressDialog = AppUtils.createCustomDialog(this);
        accountListHolder = SessionCache.getInstance();
        societySession = PermissionManager.getInstance();
        apiClient = RequestManager.getInstance(this);
        crmContainer = (FrameLayout)findViewById(com.suncity.android.R.id.crmContainer);
        maintenanceImage = (ImageView)findViewById(com.suncity.android.R.id.appMaintainance);
        bottomNavigation = (BottomNavigationView)findViewById(com.suncity.android.R.id.bottom_navigation);
        bottomNavigationLayout = findViewById(com.suncity.android.R.id.bottom_navigationLL);
        AppUtils.disableShiftMode(bottomNavigation);
        AppUtils.setBottomNavIconSize(bottomNavigation, this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // Marks the second bottom menu item as checked, so the bar shows this screen's tab when it
        // opens.
        bottomNavigation.getMenu().getItem(1).setChecked(true);
        // Empties the cached account list before the request, so no earlier account stays cached
        // while the new one loads.
        accountListHolder.accountDataList.clear();
        fetchAccount();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only hides the spinner again; no request is sent from this
                // listener.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        // The fragment is committed straight away, before the account response has arrived.
        showAccountFragment();

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResponse(JSONObject response) {
        Log.e("response", "" + response);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Gson manager = new Gson();
        try {
            if (response.has("android_maintenance")) {
                swipeRefreshLayout.setRefreshing(false);
                // Maintenance on: the bottom bar and fragment container are hidden, the
                // maintenance image is shown, and the mode is saved in preferences.
                if (response.getBoolean("android_maintenance") == true) {
                    bottomNavigation.setVisibility(View.GONE);
                    maintenanceImage.setVisibility(View.VISIBLE);
                    preferences.setMaintenanceMode(true);
                    // Glide options: cache every version of the image on disk, round its corners
                    // with a 30 pixel radius, and load it at high priority.
                    final RequestOptions requestOptions = new RequestOptions();
                    requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new RoundedCorners(30))
                            .priority(Priority.HIGH);
                    crmContainer.setVisibility(View.GONE);
                    Glide.with(this)
                            .load(response.getString("file_url"))
                            .apply(requestOptions)
                            .into(maintenanceImage);
                } else {
                    // Read before the image is hidden, so the reload below runs only when the
                    // screen switches from maintenance back to normal, not on every response that
                    // reports maintenance off.
                    final boolean wasInMaintenance = maintenanceImage.getVisibility() == View.VISIBLE;
                    if (maintenanceImage.getVisibility() == View.VISIBLE) {
                        maintenanceImage.setVisibility(View.GONE);
                    }
                    if (bottomNavigation.getVisibility() == View.GONE) {
                        bottomNavigation.setVisibility(View.VISIBLE);
                    }
                    if (crmContainer.getVisibility() == View.GONE) {
                        crmContainer.setVisibility(View.VISIBLE);
                    }
                    preferences.setMaintenanceMode(false);
                    // Reruns the login, roles, account, device and payment requests. Each reply
                    // comes back into this same method.
                    if (wasInMaintenance) {
                        postLogin();
                        fetchRoles();
                        fetchAccount();
                        registerDevice();
                        fetchPaymentMode();
                    }

                }


            } else if (response.has("number_verified")) {

                // Clears the cached account before the freshly parsed one is added.
                accountListHolder.clearAccountData();
                // Gson maps the whole response onto AccountData. Nested objects missing from the
                // JSON come back null, and dereferencing one further down lands in the
                // NullPointerException handler.
                final AccountData accountData = manager.fromJson(response.toString(), AccountData.class);
                accountListHolder.accountDataList.add(accountData);
                Log.e("AccountList", "" + accountListHolder.accountDataList.size());

                // An empty residence list stores false; a null list throws and is handled by the
                // NullPointerException catch.
                if (accountData.getResidences().size() > 0) {
                    preferences.setHasResidences(true);

                } else {
                    preferences.setHasResidences(false);

                }
                preferences.setIsPrimary(accountData.getIsPrimary());
                preferences.setOwnership(accountData.getOwnership());
                preferences.setMobile(accountData.getMobile());
                preferences.setSplashScreen(accountData.getSocietySplashScreen());
                preferences.setProjectType(accountData.getProjectType());
                preferences.setSelectedUserSociety(accountData.getSelectedUserSociety());
                // The numeric id is stored as a string.
                preferences.setUserId(String.valueOf(accountData.getId()));
                preferences.setFirstName(accountData.getFirstname());
                preferences.setLastName(accountData.getLastname());
                preferences.setAvatarUrl(accountData.getAvatar().getUrl());
                // Maps the display view text to a number: "Pre Sales" stores 0, and "Post Sales",
                // "Post Possession" or "Post Handover" store 1. A null or any other value leaves
                // the stored display view unchanged.
                if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Pre Sales")) {
                    preferences.setDisplayView(0);

                } else if (accountData.getDisplayView() != null && accountData.getDisplayView().equals("Post Sales") || accountData.getDisplayView() != null && accountData.getDisplayView().equals("Post Possession") || accountData.getDisplayView() != null && accountData.getDisplayView().equals("Post Handover")) {

                    preferences.setDisplayView(1);
                }
                Log.e("Approve", "" + accountData.isApprove());
                preferences.setApproved(accountData.isApprove());
                Log.e("isApprove", "" + preferences.isApproved());

                preferences.setRefreshRequired(false);
                // Flat details are stored only when the key is present. For example, block "A",
                // flat "101" and building "Tower" give the flat name "A/101-Tower".
                if (response.has("user_flat")) {
                    if (accountData.getUserFlat() != null) {

                        preferences.setFlatName(accountData.getUserFlat().getBlock() + "/" + accountData.getUserFlat().getFlat() + "-" + accountData.getSociety().getBuildingName());
                        preferences.setFlatId(accountData.getUserFlat().getSocietyFlatId());

                    } else if (accountData.getResidences() != null && accountData.getResidences().size() > 0) {
                        preferences.setFlatName(accountData.getResidences().get(0).getBlock() + "/" + accountData.getResidences().get(0).getFlat() + "-" + accountData.getResidences().get(0).getSociety().getBuildingName());

                    }
                    // ivr_enabled is read from the raw JSON inside its own try. If user_flat is
                    // null or not an object, the IVR flag is left unchanged and the rest of the
                    // parsing still runs.
                    try {
                        if (response.getJSONObject("user_flat").has("ivr_enabled")) {
                            preferences.setIvrEnabled(response.getJSONObject("user_flat").getBoolean("ivr_enabled"));

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The society id comes from the society object if there is one, otherwise from the
                // first residence, and otherwise it is the literal "blank".
                if (accountData.getSociety() != null) {
                    preferences.setSocietyUrl(accountData.getSociety().getUrl());
                    preferences.setSocietyId(String.valueOf(accountData.getSociety().getId()));

                    if (accountData.getSociety().getOsrSubscription() != null) {
                        preferences.setOsrSubscription(accountData.getSociety().getOsrSubscription());

                    }

                } else if (accountData.getResidences() != null && accountData.getResidences().size() != 0) {
                    preferences.setSocietyId(String.valueOf(accountData.getResidences().get(0).getSocietyId()));

                } else {

                    // "blank" is stored as the society id and is sent as society_id by
                    // fetchModulePermission below.
                    preferences.setSocietyId("blank");

                }
                // Must run after the society id is stored, because the request URL reads it back
                // from preferences.
                fetchModulePermission();


                try {
                    if (response.has("user_staff_id")) {

                        preferences.setUserStaffId(accountData.getUserStaffId());

                        Log.e("mAppPreferences.setUserStaffId", "" + preferences.getUserStaffId());

                    }
                } catch (Exception e) {
                    Log.e("Exception", e.getMessage());
                }
            } else if (response.has("lock_fees")) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NullPointerException ex) {
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Having Troubble Loading Home Screen", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            postLogin();
                            fetchRoles();
                            fetchAccount();

                        }
                    });
            // Looks up the snackbar's text view so the message can be shown in white.
            final TextView textView = snackbar.getView().findViewById(com.suncity.android.R.id.snackbar_text);
            textView.setTextColor(getResources().getColor(android.R.color.white));
            snackbar.show();
            ex.printStackTrace();
        }

    }

    /**
     * Signs in again with the email and password held in preferences, sending
     * {"user":{"email":...,"password":...}} as a POST. The reply comes to onResponse, and this is
     * the only request that shows the progress dialog.
     */
    private void postLogin() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            progressDialog.show();
            final JSONObject sendObj = new JSONObject();
            final JSONObject mainObject = new JSONObject();
            try {

                mainObject.put("email", preferences.getEmail());
                mainObject.put("password", preferences.getPassword());
                sendObj.put("user", mainObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            final String url = ApiUrls.signInUrl;
            RequestManager apiClient = RequestManager.getInstance(this);
            apiClient.sendRequest("POST_LOGIN_TAG", Request.Method.POST, url, sendObj, this, this);
        } else {

            // Offline: only a toast is shown, and nothing is queued to retry later.
            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every request failure from this activity closes the dialog and is passed to
        // ErrorHandler.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ErrorHandler.handleError(this, error);
    }

    /**
     * Registers this device with the server, sending a user_device object that carries the push
     * key from preferences, the model, the OS string and the app's version code. The session token
     * is appended to the devices URL.
     */
    private void registerDevice() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // A separate SessionManager is created here; within this method it is used instead of
            // the field.
            final SessionManager preferences = new SessionManager(this);
            int buildVersionCode = 0;
            try {
                // If the package lookup fails, app_version is sent as 0.
                buildVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            deviceType = "android";
            gcmKey = preferences.getGcmKey();
            deviceModel = android.os.Build.MODEL;
            osVersion = getAndroidVersion();

            JSONObject mainObject = new JSONObject();
            JSONObject sendObj = new JSONObject();
            try {
                mainObject.put("device_id", "1");
                mainObject.put("app_id", ApiUrls.sixValue);
                mainObject.put("device_type", deviceType);
                mainObject.put("gcm_key", gcmKey);
                mainObject.put("device_name", deviceModel);
                mainObject.put("device_os_version", osVersion);
                mainObject.put("app_version", buildVersionCode);

                sendObj.put("user_device", mainObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("jsonObjectMain", "" + sendObj);
            String url = ApiUrls.userDevicesUrl + preferences.getToken();
            RequestManager apiClient = RequestManager.getInstance(this);
            apiClient.sendRequest("GCMHomeFragment", Request.Method.POST, url, sendObj, this, this);
        } else {

            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    /**
     * Builds a readable OS string. For example, SDK_INT 30 with release "11" gives "Android SDK:
     * 30 (11)".
     */
    public String getAndroidVersion() {
        String release = Build.VERSION.RELEASE;
        String sdkVersion = "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")";
        return sdkVersion;
    }

    /**
     * Builds the dialog on the given context with the DialogeTheme style. Only the positive button
     * logs out; cancel just closes the dialog.
     */
    public void showLogoutDialog(Context pContext1) {
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext1, com.suncity.android.R.style.DialogeTheme);
        builder.setMessage(com.suncity.android.R.string.logout_dialog_message);
        builder.setPositiveButton(com.suncity.android.R.string.logout, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                logout();
            }
        });
        builder.setNegativeButton(com.suncity.android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.suncity.android.R.id.crmContainer);

        // The bottom bar's wrapper is made visible on every selection, drawer items included.
        bottomNavigationLayout.setVisibility(View.VISIBLE);

        switch (item.getItemId()) {
            case com.suncity.android.R.id.action_home:
                // Opens the CRM home screen, and this activity stays on the back stack.
                openCrmActivity(getApplicationContext().getResources().getString(com.suncity.android.R.string.home_clicked));
                break;
            case com.suncity.android.R.id.action_user:
                // Starts another instance of this same activity, carrying the clicked text as an
                // extra.
                openAccountPage(getApplicationContext().getResources().getString(com.suncity.android.R.string.account_clicked));
                break;
            case com.suncity.android.R.id.action_document:
                Intent documentList = new Intent(this, RelatedDocumentActivity.class);
                // CLEAR_TOP followed by finish means this account screen does not remain under the
                // documents or policies screen.
                documentList.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(documentList);
                finish();
                break;
            case com.suncity.android.R.id.action_policies:
                Intent policyList = new Intent(this, PolicyBotomTabActivity.class);
                policyList.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(policyList);
                finish();
                break;
            case com.suncity.android.R.id.about_us:
                openSociety("About Suncity", 0);
                break;
            case com.suncity.android.R.id.about_projects:
                openSociety("Other Projects", 1);
                break;
            // The share, rating, feedback and contact items each launch their intent first and
            // then record a usage entry through AppUtils.saveAppData.
            case com.suncity.android.R.id.share:
                shareApp();
                AppUtils.saveAppData(getString(com.suncity.android.R.string.invite_friends), "Invite", getString(com.suncity.android.R.string.invite_friends));

                break;
            case com.suncity.android.R.id.ratings:
                openPlayStoreListing();
                AppUtils.saveAppData(getString(com.suncity.android.R.string.rating), getString(com.suncity.android.R.string.visited), getString(com.suncity.android.R.string.rating));

                break;
            case com.suncity.android.R.id.feedback:
                composeFeedbackEmail();
                AppUtils.saveAppData(getString(com.suncity.android.R.string.feedback), "Click", getString(com.suncity.android.R.string.feedback));

                break;
            case com.suncity.android.R.id.contact_us:
                composeContactEmail();
                AppUtils.saveAppData(getString(com.suncity.android.R.string.contact_us), "Contact", getString(com.suncity.android.R.string.contact_us));

                break;
            case com.suncity.android.R.id.logout:
                showLogoutDialog(MyAccountNewActivity.this);
                break;
        }

        // Always returns true, so the tapped bottom item shows as selected even when it only opens
        // another activity.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, it reports a screen view through the
        // application object and records a visit entry.
        LockatedApplication.getInstance().sendScreenView(getString(com.suncity.android.R.string.mysociety));
        AppUtils.saveAppData(getString(com.suncity.android.R.string.mysociety), getString(com.suncity.android.R.string.visited), getString(com.suncity.android.R.string.mysociety));
    }

    /**
     * This method return to the CrmHome Activity.
     */
    private void returnToHome() {
        // CLEAR_TOP brings an existing CRMActivity forward and drops the activities above it;
        // finish removes this screen in either case.
        Intent crmActivity = new Intent(this, CRMActivity.class);
        crmActivity.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
        startActivity(crmActivity);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back depends on the fragment in the container. AccountFragment leaves for home; the
        // members, staff and directory lists return to AccountFragment; FamilyDetailFragment goes
        // to the AccountMembersFragment list; and the add forms return to FamilyDetailFragment.
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.suncity.android.R.id.crmContainer);
        if (fragment instanceof AccountFragment) {
            returnToHome();
        } else if (fragment instanceof AccountMembersFragment || fragment instanceof StaffListFragment || fragment instanceof MembersDirectoryFragment) {
            showAccountFragment();
        }else if (fragment instanceof FamilyDetailFragment ) {
            showHomeFragment();
        }else if (fragment instanceof AddFamilyMemberFragment || fragment instanceof AddServantFragment ||
                fragment instanceof AddGeneralDetailFragment){
            // Any other fragment, or an empty container, makes back do nothing, because
            // super.onBackPressed is never called.
            showServicesFragment();
        }

    }

    /**
     * This method opens the Home Activity
     */
    private void openCrmActivity(String pFragmentName) {
        // Unlike returnToHome, this does not finish the current activity.
        Intent crmActivity = new Intent(this, CRMActivity.class);
        crmActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(crmActivity);
    }

    /**
     * This method open the Account Page
     */
    private void openAccountPage(String pReadFragment) {
        // No flags are set, so each call stacks a new instance of this activity.
        Intent myAccount = new Intent(this, MyAccountNewActivity.class);
        myAccount.putExtra("HomeActivityCalled", pReadFragment);
        startActivity(myAccount);
    }

    /**
     * This method sets the Account Fragment as replaceable fragment.
     */
    private void showAccountFragment() {
        // Removes the current fragment and then replaces the container with a new AccountFragment.
        // commitAllowingStateLoss lets this run from onCreate or onBackPressed even after the
        // instance state has been saved, without an IllegalStateException; the cost is that the
        // change can be lost if that state is restored.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.suncity.android.R.id.crmContainer);

        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.replace(com.suncity.android.R.id.crmContainer, new AccountFragment(), "ACCOUNT FRAGMENT");

        transaction.commitAllowingStateLoss();

    }

    /**
     * This method sets the AccountMembersFragment as replaceable fragment.
     */
    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.suncity.android.R.id.crmContainer);

        if (fragment != null) {
            transaction.remove(fragment);
        }

        AccountMembersFragment accountMembers = new AccountMembersFragment();
        // The caller values are set before the transaction, so they are in place when the fragment
        // is attached. Every helper here uses the same tag, "ACCOUNT FRAGMENT".
        accountMembers.setCaller(1, "AccountTabAdapter");
        transaction.replace(com.suncity.android.R.id.crmContainer, accountMembers, "ACCOUNT FRAGMENT");

        transaction.commitAllowingStateLoss();

    }
    /**
     * This method sets the FamilyDetailFragment as replaceable fragment.
     */
    private void showServicesFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentById(com.suncity.android.R.id.crmContainer);

        if (fragment != null) {
            transaction.remove(fragment);
        }

        transaction.replace(com.suncity.android.R.id.crmContainer, new FamilyDetailFragment(), "ACCOUNT FRAGMENT");

        transaction.commitAllowingStateLoss();

    }

    /**
     * This method opens the Society menu.
     */
    private void openSociety(String moduleName, int Position) {

        Log.e("moduleName" + moduleName, "INDEX_SOCIETY " + PermissionManager.mySociety);
        Log.e("IsApproved", "" + preferences.isApproved());

        // Two gates must both pass: the static mySociety flag on PermissionManager and the
        // approval flag stored from the account response. Failing either shows the same
        // permission-denied toast.
        if (PermissionManager.mySociety) {
            if (preferences.isApproved()) {
                Intent mySociety = new Intent(this, MySocietyActivity.class);
                mySociety.putExtra("moduleName", moduleName);
                mySociety.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP));
                startActivity(mySociety);
            } else {

                AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.permission_denied));
            }

        } else {
            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.permission_denied));
        }

    }

    @Override
    protected void onDestroy() {
        // Another instance started by openAccountPage can overwrite the static views. Comparing
        // against this instance's own title view stops one instance from nulling views that belong
        // to another.
        if (toolbarTitle == findViewById(com.suncity.android.R.id.toolbarTitleTXT)) {
            toolbarTitle = null;
            toolbarSubtitle = null;
            logoImage = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here and in onPause stops the dialog from staying attached to a window that
        // is going away.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // A call is placed only for request code 11 when exactly one permission result comes back
        // granted.
        if (requestCode == 11) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callNumber();
            }
        }
    }

    /**
     * This method calls the support number.
     */
    private void callNumber() {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + getString(com.suncity.android.R.string.calling_number)));

        // ACTION_CALL requires CALL_PHONE, so the call is skipped silently if the permission is
        // not granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(callIntent);
    }

    private void fetchRoles() {
        // Sends the roles request with the session token appended. The reply carries none of the
        // keys onResponse checks, so it only closes the dialog there.
        if (NetworkUtils.isNetworkAvailable(this)) {
            apiClient = RequestManager.getInstance(this);
            String url = ApiUrls.adminGetRoleUrl + preferences.getToken();
            Log.e("getRolesData", "" + ApiUrls.adminGetRoleUrl);
            apiClient.sendRequest("GET_ROLES_TAG", Request.Method.GET,
                    url, null, this, this);

        } else {

            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }


    /**
     * This method requests the details of the logged in user from the server.
     */
    private void fetchAccount() {
        // Clears any refresh spinner first. The reply is parsed in onResponse.
        swipeRefreshLayout.setRefreshing(false);
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.accountUrl + "?token=" + preferences.getToken();
            Log.e("getScreenDetail", "" + ApiUrls.accountUrl);
            apiClient = RequestManager.getInstance(this);
            apiClient.sendRequest("GET_ACCOUNT_TAG", Request.Method.GET,
                    url, null, this, this);
        } else {

            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    /**
     * This method make an request to the server to get the module permission.
     */
    private void fetchModulePermission() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The token and society id are both joined into the query; for example, society id 12
            // ends the URL with "&society_id=12". The logged string leaves out the token.
            String url = ApiUrls.activeSocietyModulesUrl + preferences.getToken() + "&society_id=" + preferences.getSocietyId();
            Log.e("getModulePermission", "" + ApiUrls.activeSocietyModulesUrl + "&society_id=" + preferences.getSocietyId());
            apiClient.sendRequest("GET_MODULE_TAG", Request.Method.GET,
                    url, null, this, this);

        } else {

            AppUtils.showToast(this, getResources().getString(com.suncity.android.R.string.internet_connection_error));
        }
    }

    /**
     * This method opens the rating page in playstore of the application.
     */
    private void openPlayStoreListing() {

        // A market URI opens the store listing for this package name; if no app handles it, a
        // toast is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException ex) {

            AppUtils.showToast(this, "Unable to find application on Play store.");
        }
    }

    /**
     * This method opens email intent for logged in user to give feedback.
     */
    private void composeFeedbackEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo resolveInfo = null;

        // Picks the first activity whose package name ends in ".gm" or whose class name contains
        // "gmail". With no match, the intent stays implicit and the system chooses the handler.
        for (ResolveInfo info : resolveInfos) {

            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) {
                resolveInfo = info;
                break;
            }
        }

        if (resolveInfo != null) {
            emailIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        }

        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(com.suncity.android.R.string.contact_us_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.suncity.android.R.string.feedback_subject));
        startActivity(emailIntent);
    }

    /**
     * This methods opens the contact form in email of android.
     */
    private void composeContactEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to mail apps, and the chooser is always shown
        // rather than a default app being picked.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(com.suncity.android.R.string.contact_us_email)});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(com.suncity.android.R.string.contact_us_subject));
        startActivity(Intent.createChooser(emailIntent, getString(com.suncity.android.R.string.contact_us_message)));
    }

    /**
     * This method logs out from the application, clears the user related session data and
     * returns to the index screen.
     */
    private void logout() {

        //Clear account/flat/society data
        accountListHolder.clearAccountData();
        societySession.clear();
        //Clear user related session data
        preferences.setUserSessionData("");
        preferences.setSplashScreen("blank");
        preferences.setLoggedOut(true);
        preferences.clear();
        NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        nMgr.cancelAll();
        ((LockatedApplication) getApplicationContext()).handleAddress(null);
        Intent crmActivity = new Intent(this, IndexActivity.class);
        // NEW_TASK with CLEAR_TASK empties the whole back stack, so back from the index screen
        // cannot return to an account screen.
        crmActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(crmActivity);
        finish();
    }

    private void shareApp() {
        // Shares the sharing_url text through the system chooser, with share_message as the
        // chooser title.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(com.suncity.android.R.string.sharing_url));
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent,
                getResources().getText(com.suncity.android.R.string.share_message)));
    }

    public void fetchPaymentMode() {
        // Unlike the other requests, this one does not check the network before sending. The reply
        // goes to onResponse like every other.
        String url = ApiUrls.activePgUrl + preferences.getToken();
        Log.e("getActivePaymentMethod", "" + ApiUrls.activePgUrl);
        RequestManager apiClient = RequestManager.getInstance(this);
        apiClient.sendRequest("GET_PAYMENT_MODE", Request.Method.GET,
                url, null, this, this);
    }
}

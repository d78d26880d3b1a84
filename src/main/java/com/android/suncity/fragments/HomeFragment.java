/*
 * Shows the home screen: a three-column grid of service tiles and a banner pager that advances on
 * a timer, with dot indicators. Creating the view fires three requests (account data, device
 * registration and taxonomies), and each reply arrives at the one onResponse. It tells replies
 * apart by their top-level keys ("name", "banners", "taxonomies") and rebuilds the grid adapter
 * after every reply. Tile taps come back through onRemove, which opens the admin, visitor or CRM
 * screen by taxonomy id after checking society membership and the permissions cached in fields.
 * The banner timer, handler and runnable are shared with onPause, which stops them.
 */
package com.android.suncity.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.Admin.AdminActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.LockatedApplication;
import com.android.suncity.ResidentUser.Visitor.activity.VisitorActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.Banner.Banner;
import com.android.suncity.ui.home.adapters.TaxonomyAdapter;
import com.android.suncity.ui.home.models.Taxonomy;
import com.suncity.android.R;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements Response.Listener<JSONObject>, Response.ErrorListener,
        RemoveListener, ViewPager.OnPageChangeListener {
    /**
     * Tag handed to RequestManager.sendRequest for the taxonomy request.
     */
    String bannerTag = "HomeFragmentBanner";
    private View rootView;
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private TaxonomyAdapter taxonomyAdapter;
    private ArrayList<Taxonomy> taxonomies;
    private ProgressBar progressBar;
    LinearLayout dotsContainer;
    private SessionCache appConfig;
    private RequestManager requestManager;
    private SessionManager preferenceStore;
    /**
     * Copied from SessionManager on every onResume; onRemove checks it for ids 102 and 101.
     */
    private boolean loggedIn;
    private String adminPermission;
    private String crmPermission;
    /**
     * Filled from getSectionPermission when a taxonomies reply arrives; onRemove checks it for id
     * 103.
     */
    private String visitorPermission;
    String deviceType;
    String gcmKey;
    String deviceModel;
    String osVersion;
    ViewPager bannerPager;
    /**
     * One indicator per banner, built by createDots and restyled by onPageSelected.
     */
    private ImageView[] dotViews;
    int dotCount;
    /**
     * Index the banner runnable shows next; it is post-incremented on each tick.
     */
    int currentBanner;
    /**
     * Banner count plus one, so pageCount - 1 equals the banner count and marks the wrap point.
     */
    int pageCount;
    int pageIndex;
    private RelativeLayout pagerIndicator;
    Banner banner;
    ArrayList<Banner> banners;
    /**
     * Created in initViews; onPause cancels it, and the banner branch replaces it with a fresh
     * Timer when it schedules.
     */
    Timer bannerTimer ;
    Handler bannerHandler;
    Runnable bannerRunnable;
    /**
     * Cleared by onPause; the banner branch schedules auto-advance only while it is true.
     */
    private boolean active = true;

    /**
     * Shows the progress bar; onResponse or onErrorResponse hides it. Without a network it only
     * shows a toast.
     */
    private void loadNavigation() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            // This URL and the taxonomy URL take the token after '?', and the device URL
            // directly. Each join has to match the form of its constant.
            String NavigationLoadUrl = ApiUrls.accountUrl + "?token=" + preferenceStore.getToken();
            // Uses its own tag "HomeNavFragment", and this fragment is both success and error
            // listener.
            RequestManager.getInstance(getActivity()).sendRequest("HomeNavFragment",
                    Request.Method.GET, NavigationLoadUrl, null, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Order matters: the handler, timer, lists, SessionManager and progressBar must exist before
     * the three requests at the end, which read the token and show the progress bar.
     */
    private void initViews() {
        bannerHandler = new Handler();
        bannerTimer = new Timer();
        banners = new ArrayList<>();
        preferenceStore = new SessionManager(getActivity());
        appConfig = SessionCache.getInstance();
        taxonomies = new ArrayList<>();
        progressBar = rootView.findViewById(R.id.mProgressBarView);
        recyclerView = rootView.findViewById(R.id.mRecyclerView);
        bannerPager = rootView.findViewById(R.id.mImageViewCategoryItem);
        bannerPager.setOnPageChangeListener(this);
        dotsContainer = rootView.findViewById(R.id.viewPagerCountDots);
        pagerIndicator = rootView.findViewById(R.id.pagerIndicatoRelative);
        RelativeLayout mRecyclerGrid = rootView.findViewById(R.id.recyclerGrid);
        // Three tiles per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        // The three requests run independently and may answer in any order, so nothing here may
        // rely on one finishing before another.
        loadNavigation();
        registerDevice();
        loadTaxonomies();
    }

    /**
     * Caches the stored login flag in loggedIn, where onRemove reads it.
     */
    private void refreshLoginState() {
        loggedIn = preferenceStore.isLoggedIn();
        preferenceStore.setLoggedIn(loggedIn);
    }

    /**
     * Posts a body of the form {"user_device": {...}} with device type, GCM key, model, OS string
     * and app version. The reply goes to onResponse like the others.
     */
    private void registerDevice() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            progressBar.setVisibility(View.VISIBLE);
            SessionManager preferenceManager = new SessionManager(getActivity());
            int versionCode = 0;
            try {
                // If the package lookup fails, versionCode stays 0 and is sent as 0.
                versionCode = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            deviceType = "android";
            gcmKey = preferenceManager.getGcmKey();
            deviceModel = Build.MODEL;
            // For example "Android SDK: 33 (13)", built by getOsVersion.
            osVersion = getOsVersion();
            JSONObject parentObject = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("device_id", "1");
                jsonObject.put("app_id", ApiUrls.sixValue);
                jsonObject.put("device_type", deviceType);
                jsonObject.put("gcm_key", gcmKey);
                jsonObject.put("device_name", deviceModel);
                jsonObject.put("device_os_version", osVersion);
                jsonObject.put("app_version", versionCode);
                // A JSONException here is only printed, and the request still goes out with
                // whatever was put so far.
                parentObject.put("user_device", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = ApiUrls.userDevicesUrl + preferenceManager.getToken();
            RequestManager.getInstance(getActivity()).sendRequest("GCMHomeFragment", Request.Method.POST, url, parentObject, this, this);
        } else {
            AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Adds count dots, each 15 px wide with 1 px side margins, to dotsContainer, then marks the
     * first one as selected. Count must be at least 1, or dotViews[0] throws; the banner branch
     * only calls it for a non-empty list.
     */
    private void createDots(int count) {
        dotCount = count;
        dotViews = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dotViews[i] = new ImageView(getActivity());
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsContainer.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }

    /**
     * Hides the progress bar and passes the error to ErrorHandler only while the fragment is
     * attached, since that handler needs an Activity.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("error", "" + error.getMessage());
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            ErrorHandler.handleError(getActivity(), error);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        initViews();
        return rootView;
    }

    /**
     * Receives a position into taxonomies and dispatches by that tile's id: 102 opens
     * AdminActivity, 103 VisitorActivity, 101 CRMActivity. Each first requires a society id
     * different from the blank_value resource. Any other id, such as the Cab tile 104, matches no
     * case and does nothing. A successful launch finishes the host activity.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onRemove(View view, int position) {
        Log.e("mTaxonomiesDatas.get(position).getId()", String.valueOf(taxonomies.get(position).getId()));
        switch (taxonomies.get(position).getId()) {
            case 102:
                // Admin needs a society, a logged-in user and an adminPermission different from
                // blank_value; otherwise a combined "not approved or not in society" toast is
                // shown.
                if (!preferenceStore.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    if (loggedIn && !adminPermission.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent adminIntent = new Intent(getActivity(), AdminActivity.class);
                        adminIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(adminIntent);
                        getActivity().finish();
                        break;
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_approved) +
                                " or " + getActivity().getResources().getString(R.string.not_in_society));
                        break;
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                    break;
                }
            case 103:
                if (!preferenceStore.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    // Unlike 102 and 101, the visitor screen checks no login state, only the
                    // gatekeeper permission captured when taxonomies loaded.
                    if (!visitorPermission.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent visitorIntent = new Intent(getActivity(), VisitorActivity.class);
                        visitorIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        getActivity().startActivity(visitorIntent);
                        getActivity().finish();
                        break;
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_gatekeeper) +
                                " or " + getActivity().getResources().getString(R.string.please_contact_us));
                        break;
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                    break;
                }
            case 101:
                // Read before the branch so a refused CRM tap can say why: a gatekeeper value of
                // "true" gets the dedicated gatekeeper error instead of the generic toast.
                String gatekeeperPermission = getSectionPermission();
                if (!preferenceStore.getSocietyId().equals(getActivity().getResources().getString(R.string.blank_value))) {
                    if (loggedIn && !crmPermission.equals(getActivity().getResources().getString(R.string.blank_value))) {
                        Intent crmIntent = new Intent(getActivity(), CRMActivity.class);
                        crmIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(crmIntent);
                        getActivity().finish();
                        break;
                    } else if (gatekeeperPermission.equals("true")) {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_gatekeeper_permission_error));
                        break;
                    } else {
                        AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_approved) +
                                " or " + getActivity().getResources().getString(R.string.not_in_society));
                        break;
                    }
                } else {
                    AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.not_in_society));
                    break;
                }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // A cancelled Timer fires no more ticks; removeCallbacks also drops a tick already posted
        // to the handler but not yet run.
        bannerTimer.cancel();
        active = false;
        bannerHandler.removeCallbacks(bannerRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        LockatedApplication.getInstance().sendScreenView(getString(R.string.home_screen));
        AppUtils.saveAppData(getString(R.string.home_screen), getString(R.string.visited), getString(R.string.home_screen));
        // Done on each resume so a login made on another screen is seen by onRemove.
        refreshLoginState();
    }

    /**
     * Combines the SDK level and release name, e.g. SDK 33 with release "13" gives "Android SDK:
     * 33 (13)".
     */
    public String getOsVersion() {
        String release = Build.VERSION.RELEASE;
        String sdkVersion = "Android SDK: " + Build.VERSION.SDK_INT + " (" + release + ")";
        return sdkVersion;
    }

    /**
     * Parses the stored roles JSON and scans its permissions array for objects whose section
     * equals the spree_gatekeeper string. It returns that object's permission.index value as a
     * string, and with several matches the last one wins. It returns blank_value when roles are
     * null or "blank" or nothing matches. A JSONException stops the scan and returns whatever was
     * found up to that point.
     */
    public String getSectionPermission() {
        String permission = getActivity().getResources().getString(R.string.blank_value);
        if (preferenceStore.getRolesJson() != null && !preferenceStore.getRolesJson().equals("blank")) {
            try {
                JSONObject permissions = new JSONObject(preferenceStore.getRolesJson());
                for (int i = 0; i < permissions.getJSONArray(getActivity().getResources().getString(R.string.permissions_value))
                        .length(); i++) {
                    JSONObject permissionObject = permissions.getJSONArray(getActivity().getResources()
                            .getString(R.string.permissions_value)).getJSONObject(i);
                    if (permissionObject.has(getActivity().getResources().getString(R.string.section_value))) {
                        if (permissionObject.getString(getActivity().getResources().getString(R.string.section_value))
                                .equals(getActivity().getResources().getString(R.string.spree_gatekeeper))) {
                            permission = permissionObject.getJSONObject(getActivity().getResources()
                                    .getString(R.string.permission_value)).getString(getActivity().getResources()
                                    .getString(R.string.index_value));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return permission;
    }

    /**
     * Skips everything when the fragment is detached, because the network check and the toast both
     * need the Activity.
     */
    public void loadTaxonomies() {
        if (getActivity() != null) {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                // The taxonomy request reuses bannerTag. onResponse tells responses apart by their
                // keys, not by tag.
                String tagLoadUrl = ApiUrls.taxonomiesUrl + "?token=" + preferenceStore.getToken();
                requestManager = RequestManager.getInstance(getActivity());
                requestManager.sendRequest(bannerTag, Request.Method.GET, tagLoadUrl, null, this, this);
            } else {
                AppUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.internet_connection_error));
            }
        }
    }

    public void setPageIndex(int index, int xGrid, int yEnd) {
        pageIndex = index;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Hidden on every reply, even while other requests are still pending.
        progressBar.setVisibility(View.INVISIBLE);
        if (getActivity() != null) {
            try {
                if (response.has("name")) {
                    // The whole reply is stored as a string for later reads through
                    // SessionManager.
                    preferenceStore.setUserData(response.toString());
                } else if (response.has("banners")) {
                    if (response.getJSONArray("banners").length() > 0) {
                        JSONArray bannersList = response.getJSONArray("banners");
                        for (int count = 0; count < bannersList.length(); count++) {
                            JSONObject bannerObject = bannersList.getJSONObject(count);
                            banner = new Banner(bannerObject);
                            banners.add(banner);
                        }
                        // With 3 banners, pageCount is 4.
                        pageCount = bannersList.length() + 1;
                        // Advances the banner pager, wrapping back to the first page
                        bannerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // Tracing 3 banners: ticks show pages 0, 1, 2; currentBanner then
                                // reaches 3 (pageCount - 1), resets to 0, and page 0 shows again.
                                if (currentBanner == pageCount-1) {
                                    currentBanner = 0;
                                }
                                bannerPager.setCurrentItem(currentBanner++, true);
                            }
                        };
                        if(active) {
                            // Would wait pageCount * 10000 ms, then repeat every 5 s, but its
                            // Timer is cancelled below before it runs.
                            bannerTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    bannerHandler.post(bannerRunnable);
                                }
                            }, pageCount * 10000, 5000);

                            {
                                // The replacement Timer starts at once and ticks every pageCount *
                                // 2000 ms, so 3 banners (pageCount 4) advance every 8000 ms. Each
                                // tick posts to bannerHandler because the pager must be changed on
                                // the main thread, not the Timer thread.
                                bannerTimer.cancel();
                                bannerTimer = new Timer();
                                bannerTimer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        bannerHandler.post(bannerRunnable);
                                    }
                                }, 0, pageCount*2000);
                            }
                            // One dot per banner, so dot index matches the position passed to
                            // onPageSelected.
                            createDots(bannersList.length());
                        }
                    } else {
                        // An empty banners array hides the dot indicator area.
                        pagerIndicator.setVisibility(View.GONE);
                    }
                } else {
                    try {
                        if (response.has("taxonomies")) {
                            JSONArray tagsList = response.getJSONArray("taxonomies");
                            for (int i = 0; i < tagsList.length(); i++) {
                                // Only entries whose id is 18 become tiles; the rest are dropped
                                // from the grid.
                                if (tagsList.getJSONObject(i).getInt("id") == 18) {
                                    JSONObject taxonomyObject = tagsList.getJSONObject(i);
                                    Taxonomy taxonomy = new Taxonomy(taxonomyObject);
                                    taxonomies.add(taxonomy);
                                }
                            }
                            visitorPermission = getSectionPermission();
                            // The visitor corner tile (id 103) is added only when the gatekeeper
                            // permission is "true" and crmPermission, which nothing sets, is not
                            // "true".
                            if (visitorPermission != null && visitorPermission.equals("true")) {
                                if (crmPermission == null || !crmPermission.equals("true")) {
                                    JSONObject visitorCornerObject = new JSONObject("{\n\n\"id\": 103,\n\n\"name\": \"Visitor Corner\",\n\n\"root\": {\n\"id\": 113,\n\n\"name\": \"Visitor Corner\",\n\n\"pretty_name\": \"Visitor Corner\",\n\n\"permalink\": \"Visitor Corner\",\n\n\"parent_id\": null,\n\n\"taxonomy_id\": 103,\n\n\"taxons\": []\n\n}\n\n}");
                                    Taxonomy visitorCornerTaxonomy = new Taxonomy(visitorCornerObject);
                                    taxonomies.add(visitorCornerTaxonomy);
                                }
                            }
                            // The Cab tile (id 104) is appended after the server tiles and the
                            // optional visitor tile on every taxonomies reply.
                            JSONObject cabCornerObject = new JSONObject("{\n\n\"id\": 104,\n\n\"name\": \"Cab\",\n\n\"root\": {\n\"id\": 113,\n\n\"name\": \"Cab\",\n\n\"pretty_name\": \"Cab\",\n\n\"permalink\": \"Cab\",\n\n\"parent_id\": null,\n\n\"taxonomy_id\": 104,\n\n\"taxons\": []\n\n}\n\n}");
                            Taxonomy cabCornerTaxonomy = new Taxonomy(cabCornerObject);
                            taxonomies.add(cabCornerTaxonomy);
                            // Stores the full, unfiltered array, not just the tiles kept above.
                            preferenceStore.setTaxonomies(tagsList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Runs for every reply, including device registration and errors caught above, using
        // whatever taxonomies holds. this is passed as the RemoveListener, and onRemove indexes
        // the same list, so positions line up.
        taxonomyAdapter = new TaxonomyAdapter(taxonomies, this, getContext());
        recyclerView.setAdapter(taxonomyAdapter);
        taxonomyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPageScrolled(int position, float position0ffset, int position0ffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // dotCount stays 0 until createDots runs, so page changes before any banners exist cannot
        // touch the null dotViews.
        if (getActivity() != null && dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(
                        R.drawable.circle_128));
            }
            // All dots are reset first so only the selected position shows the bullet drawable.
            dotViews[position]
                    .setImageDrawable(getResources().getDrawable(
                            R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

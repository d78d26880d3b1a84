/*
 * Shows the society's modules as swipeable tabs, one page per menu title, opening on the tab named
 * by the launching intent. When PermissionManager has no context yet, it first requests the user's
 * roles. That reply initializes PermissionManager and triggers the module-permission request,
 * whose reply initializes ModuleManager and builds the tabs again. Both replies arrive in one
 * onResponse, told apart by their keys.
 */
package com.android.suncity.Home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.modulepermission.ModulePermission;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.modules.TabPagerAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MySocietyActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<JSONObject> {

    /**
     * Taken from the intent with 0 as the default, and overwritten in setupTabs when moduleName
     * matches a menu title.
     */
    private int selectedTab;
    private int childPosition;
    private ViewPager viewPager;
    private SessionManager sessionPrefs;
    private String moduleName;
    private String rolesTag = "ROLES";
    private String permissionTag = "MODULE PERMMISION";
    private TabLayout tabLayout;
/**
 * Assigned only in fetchRoles; fetchModulePermission relies on it being set, which holds because
 * it runs only after the roles reply.
 */
private RequestManager apiRequester;
              private String[] tabTitles;
    private ModulePermission modulePermission;

    /**
     * This method is used to fetch crm module permission and dump into {@link ModulePermission}
     */
    private void fetchModulePermission() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Sends the token and the society id currently stored in the session.
            String url = ApiUrls.activeSocietyModulesUrl + sessionPrefs.getToken() + "&society_id=" + sessionPrefs.getSocietyId();
            Log.e("getModulePermission", "" + ApiUrls.activeSocietyModulesUrl);
            apiRequester.sendRequest(permissionTag, Request.Method.GET, url, null, this, this);
        } else AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }

    private void fetchRoles() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            apiRequester = RequestManager.getInstance(this);
            String url = ApiUrls.adminGetRoleUrl + sessionPrefs.getToken();
            Log.e("getRolesData", "" + ApiUrls.adminGetRoleUrl);
            // The reply is recognised in onResponse by its "name" and "permissions" keys.
            apiRequester.sendRequest(rolesTag, Request.Method.GET, url, null, this, this);
        } else AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }

    private void initData() {
        sessionPrefs = new SessionManager(this);
        if (getIntent().getExtras() != null) {
            // getInt gives 0 for either position when its extra is missing.
            selectedTab = getIntent().getExtras().getInt("crmItemPosition");
            moduleName = getIntent().getExtras().getString("moduleName");
            Log.e("moduleName",""+moduleName);
            childPosition = getIntent().getExtras().getInt("crmItemPosition_child");
        }
        // Fetch Roles data only when 'PermissionManager' context is null
        if (PermissionManager.getInstance().context == null)
            fetchRoles();
    }

    private void setupToolbar(String title) {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling; it always returns to CRMActivity and finishes this
        // screen.
        Intent intent = new Intent(getApplicationContext(), CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_society);
        setupToolbar(getResources().getString(R.string.crm_society_new));
        // initData must run before setupTabs so that moduleName and both positions are set when
        // the tabs are built.
        initData();
        setupTabs();
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_cart:
                // Returning false leaves the cart item unconsumed, so other menu handlers such as
                // fragments can take it.
                return false;

            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("Response", response.toString());
        Gson gsonParser = new Gson();
        try {
            // A roles reply has both "name" and "permissions", and a module reply has a non-empty
            // "lock_fees" array. Anything else, including an empty "lock_fees", is ignored.
            if (response.has("name") && response.has("permissions")) {
                // PermissionManager must be set up before the module request, since the module
                // reply builds the menu from it.
                PermissionManager.getInstance().init(this, response.toString());
                //Fetch module permissions
                fetchModulePermission();
            } else if (response.has("lock_fees") && response.getJSONArray("lock_fees").length() > 0) {
                modulePermission = gsonParser.fromJson(response.toString(), ModulePermission.class);
                ModuleManager.getInstance().init(this, modulePermission);
                tabTitles =  PermissionManager.getInstance().buildMenu().toArray(new String[0]);
                // Each setupTabs call adds its tabs and listeners to the existing TabLayout and
                // ViewPager, which keep those added by the earlier call in onCreate.
                setupTabs();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setupTabs() {
         // Titles come from the static PermissionManager.menuTitles, so the tabs reflect whatever
         // that list holds when this runs.
         tabTitles =  PermissionManager.menuTitles.toArray(new String[0]);
            for(int i=0;i<PermissionManager.menuTitles.size();i++)
            {
                Log.e("Module", PermissionManager.menuTitles.get(i));
                // If several titles equal moduleName the last one wins. Example: titles "A", "B",
                // "C" with moduleName "B" give selectedTab 1.
                if(moduleName!=null && moduleName.equals(PermissionManager.menuTitles.get(i) )){
                    selectedTab=i;
                }
            }
        tabLayout = findViewById(R.id.tab_layout);
        for (String tabTitle : tabTitles) {
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(tabTitle);
            tabLayout.addTab(tab);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = findViewById(R.id.mPagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), selectedTab,childPosition, tabTitles, this);

        viewPager.setAdapter(adapter);
        // Swiping the pager moves the tab indicator; the tab listener below does the reverse for
        // taps.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(selectedTab);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("position","000--visible");
                        // Tapping the current tab again also sets the pager to that position.
                        viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}

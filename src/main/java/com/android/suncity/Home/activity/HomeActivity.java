/*
 * Hosts the shopping home screen: a bottom-navigation shell with one container that shows either a
 * landing page or an account page. On creation it reads the session and asks for the account when
 * the user is signed in. It always asks for the last cab order, then lets the launching intent's
 * extras pick the first page. Every reply from these requests arrives in the one onResponse, which
 * tells them apart only by the keys the JSON holds. It writes what it finds into SessionManager
 * and the shared SessionCache. For a signed-in user, the account reply is what finally puts the
 * default landing page in place.
 */
package com.android.suncity.Home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.suncity.BottomTab.Account.NewAccount.MyAccountNewActivity;
import com.android.suncity.BottomTab.Policy.activity.PolicyBotomTabActivity;
import com.android.suncity.BottomTab.SocietyDocument.activity.RelatedDocumentActivity;
import com.android.suncity.CommonFiles.pushnotification.UpdateAppActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.fragments.AccountFragment;
import com.android.suncity.fragments.HomeFragment;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.userSocieties.UserSociety;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener, BottomNavigationView.OnNavigationItemSelectedListener {
    private BottomNavigationView bottomNavigation;
    private RequestManager apiRequester;
    private SessionManager sessionPrefs;
    private SessionCache accountStore;
    /**
     * Read once in initHome. It decides whether the account is requested at start and whether an
     * account reply swaps in the default landing page.
     */
    private boolean isSignedIn;
    /**
     * Kept only so onDestroy can cancel the account call; the cab-order call is not stored and is
     * not cancelled.
     */
    private Request<?> accountRequest;

    /**
     * Loads the last cab order; the response is stored in {@link SessionManager}.
     */
    @SuppressLint("LongLogTag")
    private void loadLastOlaTransaction() {
        // Without a network nothing is sent and only a toast is shown, so the cab state in
        // SessionManager keeps its earlier values.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // The token is appended as-is to the base URL, with no separator or query key added
            // here.
            String url = ApiUrls.lastOlaTransactionUrl + sessionPrefs.getToken();
            Log.e("getLastOlaTransaction url", "" + ApiUrls.lastOlaTransactionUrl);
            apiRequester = RequestManager.getInstance(this);
            // The reply reaches onResponse, where it is told apart from the account reply by its
            // "deliverylabel" key, not by the "LastOlaOrder" tag.
            apiRequester.sendRequest("LastOlaOrder", Request.Method.GET, url, null, this, this);
        } else AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }

    private void loadHomeAccount() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Unlike the cab-order URL, this one adds its own "?token=" key before the token.
            String url = ApiUrls.accountUrl + "?token=" + sessionPrefs.getToken();
            apiRequester = RequestManager.getInstance(this);
            apiRequester.sendRequest("HomeActivity", Request.Method.GET, url, null, this, this);
            // Read right after sending so that onDestroy can cancel this request.
            accountRequest = apiRequester.getRequest();
        } else AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Errors from every request this screen sends land here, whichever request failed.
        ErrorHandler.handleError(this, error);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returns true for every item, so the tapped item is shown selected. The document tab
        // keeps this screen below the new one, while every other branch finishes it.
        switch (item.getItemId()) {
            case R.id.action_document:
                Intent siteDocumentIntent = new Intent(HomeActivity.this, RelatedDocumentActivity.class);
                siteDocumentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(siteDocumentIntent);
                break;
            case R.id.action_home:
                Intent intent = new Intent(HomeActivity.this, CRMActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.action_policies:
                Intent policiesIntent = new Intent(HomeActivity.this, PolicyBotomTabActivity.class);
                policiesIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(policiesIntent);
                finish();
                break;
            case R.id.action_user:
                Intent accountIntent = new Intent(HomeActivity.this, MyAccountNewActivity.class);
                accountIntent.putExtra("HomeActivityCalled", 0);
                accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(accountIntent);
                finish();
                break;
            default:
                // Any unknown item id opens the account screen, the same as the user tab.
                Intent intentDefault = new Intent(HomeActivity.this, MyAccountNewActivity.class);
                intentDefault.putExtra("HomeActivityCalled", 0);
                intentDefault.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentDefault);
                finish();
                break;
        }
        return true;

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. This screen then also opens CRMActivity with
        // FLAG_ACTIVITY_CLEAR_TOP, which brings an existing CRMActivity in the task to the top by
        // removing the activities above it.
        super.onBackPressed();
        Intent intent = new Intent(HomeActivity.this, CRMActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing 0 for both animations turns off the enter transition; onPause does the same when
        // another screen covers this one.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initHome(savedInstanceState);
    }

    private void initHome(Bundle savedInstanceState) {
        sessionPrefs = new SessionManager(this);
        accountStore = SessionCache.getInstance();
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // The item is selected before the listener below is attached, so this does not call
        // onNavigationItemSelected and leave the screen.
        bottomNavigation.setSelectedItemId(R.id.action_user);
        AppUtils.disableShiftMode(bottomNavigation);
        AppUtils.setBottomNavIconSize(bottomNavigation, this);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        isSignedIn = sessionPrefs.isLoggedIn();
        // Only a signed-in session asks for the account; the cab order below is requested either
        // way.
        if (isSignedIn) {
            loadHomeAccount();
        }
        loadLastOlaTransaction();
        // The toolbar must exist before routeIntent runs, because showAccountFragment sets the
        // action bar title and would fail on a missing action bar.
        setupToolbar();
        // When "HomeActivityCalled" holds a tab number, the block below runs after routeIntent and
        // shows the account fragment at that tab on top of what routeIntent chose.
        routeIntent(savedInstanceState);

        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras() != null) {
                int tabPosition = 0;
                // A missing or non-numeric value makes Integer.valueOf throw; the empty catch
                // then leaves the page routeIntent chose.
                String position = getIntent().getStringExtra("HomeActivityCalled");
                try {
                    tabPosition = Integer.valueOf(position);
                    // Example: an extra of "2" that matches neither tab string makes routeIntent
                    // add the landing page, and this call then replaces it with the account page
                    // on tab 2.
                    showAccountFragment(tabPosition);
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Unlike showLandingFragment, this goes through replaceFragment. It swaps out whatever the
     * container holds, and it is skipped when state is saved or a HomeFragment tagged by
     * replaceFragment is already present.
     */
    private void showDefaultLanding() {
            HomeFragment mLandingFragment = new HomeFragment();
            mLandingFragment.setPageIndex(666, 666, 666);
        replaceFragment(mLandingFragment);
    }

    private void setupToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // showAccountFragment later overwrites this title with "Account".
        getSupportActionBar().setTitle("Shopping");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An account reply after this point would change fragments of a destroyed screen. Only
        // this screen's request is cancelled: a new HomeActivity may already have sent its own.
        if (accountRequest != null) {
            accountRequest.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow takes the same path as the back key, ending in CRMActivity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
    }

    /**
     * Adds rather than replaces, and with no tag. A later replaceFragment will not find this
     * fragment by tag, and each call puts one more HomeFragment in the container. It also clears
     * the show-login flag that IndexActivity reads on its next start.
     */
    public void showLandingFragment(int otypeId, int taxonId, int productId) {
        sessionPrefs.setShowLogin(false);
        HomeFragment mLandingFragment = new HomeFragment();
        mLandingFragment.setPageIndex(otypeId, taxonId, productId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.mLandingContainer, mLandingFragment);
        ft.commit();
    }

    /**
     * Picks the first page from the launch extras, checked in this order. "offersOtypeId" opens
     * the landing page for those ids, and a "HomeActivityCalled" string chooses between landing
     * and account. A "FLAG_ACTIVITY_CLEAR_TOP" key opens the update screen. Otherwise the landing
     * page is added only on a fresh start, since on recreation the fragment manager restores the
     * old fragments.
     */
    public void routeIntent(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("offersOtypeId")) {
            // The first id comes from "offersOtypeId" and the third from "otype_id"; getInt yields
            // 0 for any of the three keys that is missing.
            showLandingFragment(getIntent().getExtras().getInt("offersOtypeId"), getIntent().getExtras().getInt("taxon_id"),
                    getIntent().getExtras().getInt("otype_id"));
        } else if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("HomeActivityCalled")) {
            // getString returns null if the extra was stored as another type; the null checks
            // below then fall through to the landing page.
            final String tabSelected = getIntent().getExtras().getString("HomeActivityCalled");


            if (tabSelected != null && tabSelected.equals(getApplicationContext().getResources().getString(R.string.home_clicked))) {
                showLandingFragment(666, 666, 666);

            } else if (tabSelected != null && tabSelected.equals(getApplicationContext().getResources().getString(R.string.account_clicked))) {

                showAccountFragment(0);
            } else {
                // Any other value, including null, shows the landing page.
                showLandingFragment(666, 666, 666);
            }
        } else
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FLAG_ACTIVITY_CLEAR_TOP")) {
                // This branch fires on the presence of the key alone. "force_close" and "message"
                // are passed on as strings and may be null.
                String force_close_value = getIntent().getExtras().getString("force_close");
                String message_value = getIntent().getExtras().getString("message");
                openUpdateApp(force_close_value, message_value);
            } else if (savedInstanceState == null) {
                showLandingFragment(666, 666, 666);
            }
    }

    public void showAccountFragment(int position) {
        // Needs the action bar from setupToolbar; the tab index is handed to the fragment before
        // it is attached.
        getSupportActionBar().setTitle("Account");
        AccountFragment accountPage = new AccountFragment();
        accountPage.setSelectedTab(position);
        // If an AccountFragment is already tagged in the manager, replaceFragment keeps it and
        // drops this new one along with its tab index.
        replaceFragment(accountPage);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Gson gsonParser = new Gson();
            if( response.has("number_verified")) {
                // Throws JSONException when "mobile" is absent. That skips the whole account
                // branch to the catch below, with nothing stored.
                response.getString("mobile");
                // The cached list is cleared first so that it holds only this one account.
                accountStore.clearAccountData();
                AccountData account = gsonParser.fromJson(response.toString(), AccountData.class);
                accountStore.accountDataList.add(account);//Keep account data for later use
                // hasResidences becomes true for one or more residences and false for none.
                if (account.getResidences().size() > 0) {
                    sessionPrefs.setHasResidences(true);
                } else {
                    sessionPrefs.setHasResidences(false);
                }
                sessionPrefs.setIsPrimary(account.getIsPrimary());
                sessionPrefs.setOwnership(account.getOwnership());
                sessionPrefs.setMobile(account.getMobile());
                sessionPrefs.setSplashScreen(account.getSocietySplashScreen());
                sessionPrefs.setProjectType(account.getProjectType());
                sessionPrefs.setSelectedUserSociety(account.getSelectedUserSociety());
                sessionPrefs.setUserId(String.valueOf(account.getId()));
                sessionPrefs.setFirstName(account.getFirstname());
                sessionPrefs.setLastName(account.getLastname());


                Log.e("Approve", "" + account.isApprove());
                sessionPrefs.setApproved(account.isApprove());

                Log.e("isApprove", "" + sessionPrefs.isApproved());
                // Marks the session as up to date now that the account fields are stored.
                sessionPrefs.setRefreshRequired(false);
                if (account.getUserFlat() != null) {
                    // Example: block "A", flat "101" and building "Tower" give "A/101-Tower";
                    // without a society the name is just "A/101".
                    sessionPrefs.setFlatName(account.getUserFlat().getBlock() + "/" + account.getUserFlat().getFlat() + (account.getSociety() != null ? "-" + account.getSociety().getBuildingName() : ""));
                }
                else if (account.getResidences() != null && account.getResidences().size() != 0){
                      // Falls back to the first residence, whose society must be present for the
                      // building name.
                      sessionPrefs.setFlatName(account.getResidences().get(0).getBlock()+"/"+account.getResidences().get(0).getFlat()+"-"+account.getResidences().get(0).getSociety().getBuildingName());
                }

                // "Pre Sales" maps to 0 and "Post Sales" to 1; any other or missing value leaves
                // the stored view unchanged.
                if (account.getDisplayView() != null && account.getDisplayView().equals("Pre Sales")) {
                    sessionPrefs.setDisplayView(0);
                } else {
                    if (account.getDisplayView() != null && account.getDisplayView().equals("Post Sales")) {
                        sessionPrefs.setDisplayView(1);
                    }
                }
                // The society id comes from the society, else from the first residence, else it is
                // set to the literal "blank". The URL and subscription are written only in the
                // first case.
                if (account.getSociety() != null) {
                    sessionPrefs.setSocietyUrl(account.getSociety().getUrl());
                    sessionPrefs.setSocietyId(String.valueOf(account.getSociety().getId()));
                    if (account.getSociety().getOsrSubscription() != null) {
                        sessionPrefs.setOsrSubscription(account.getSociety().getOsrSubscription());
                    }
                } else if (account.getResidences() != null && account.getResidences().size() != 0) {
                    sessionPrefs.setSocietyId(String.valueOf(account.getResidences().get(0).getSocietyId()));
                } else {
                    sessionPrefs.setSocietyId("blank");
                }
                // The default landing page is put in place only after the account has been stored,
                // and only when the session was signed in at start.
                if (isSignedIn) {
                    showDefaultLanding();
                }

            }
            else if( response.has("name")) {
                // A reply with "name" is stored whole as roles JSON. It then triggers an account
                // request, whether or not the session was signed in at start.
                sessionPrefs.setRolesJson(response.toString());
                loadHomeAccount();
            }
            else if (response.has("deliverylabel")) {
                // COMPLETED and BOOKING_CANCELLED clear the cab state, and Booked stores the trip.
                // Any other label leaves the earlier state as it was.
                if (response.getString("deliverylabel").equals("COMPLETED")) {
                    sessionPrefs.setCabBooked(false);
                    sessionPrefs.setCabTripDetails("");
                    sessionPrefs.setCabType("");
                } else {
                    if (response.getString("deliverylabel").equals("Booked")) {
                        // Throws JSONException, caught below, if "tpdetails" or its "cab_type" is
                        // missing; this happens before the booked flag is set.
                        String cabtype = response.getJSONObject("tpdetails").get("cab_type").toString();
                        sessionPrefs.setCabType(cabtype);
                        JSONObject tp = response.getJSONObject("tpdetails");
                        sessionPrefs.setCabBooked(true);
                        sessionPrefs.setCabTripDetails(tp.toString());
                    } else {
                        if (response.getString("deliverylabel").equals("BOOKING_CANCELLED")) {
                            sessionPrefs.setCabBooked(false);
                            sessionPrefs.setCabTripDetails("");
                            sessionPrefs.setCabType("");
                        }
                    }
                }
            }else if (response.has("user_societies")) {
                // The society list is rebuilt from scratch, one UserSociety per array entry, in
                // array order.
                accountStore.societyList.clear();// clear all older cached data
                for (int i = 0; i < response.getJSONArray("user_societies").length(); i++) {
                    JSONObject user_society = (JSONObject) response.getJSONArray("user_societies").get(i);
                    UserSociety mUserSocieties = new UserSociety(user_society);
                    accountStore.societyList.add(mUserSocieties);
                }
            }
        } catch (JSONException e) {
            // A parse failure only prints the stack trace; values already written to the session
            // before it stay written.
            e.printStackTrace();
        }
    }

    public void replaceFragment(Fragment fragment) {
        // The class name serves as both back-stack name and fragment tag, so a fragment whose
        // class is already tagged is not added again.
        String backStateName = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A reply that arrives once the screen is stopped can change no fragment; the page shown
        // stays.
        if (fragmentManager.isStateSaved()) {
            return;
        }
        // Pops back to an entry with this name if one is on the back stack; this method itself
        // never adds to the back stack.
        boolean fragmentPopped = fragmentManager.popBackStackImmediate(backStateName, 0);

        // Example: calling showAccountFragment twice puts the first AccountFragment in place, and
        // the second call finds its tag and does nothing.
        if (!fragmentPopped && fragmentManager.findFragmentByTag(backStateName) == null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // replace removes everything in the container, including the untagged pages added by
            // showLandingFragment.
            ft.replace(R.id.mLandingContainer, fragment, backStateName);
            ft.commit();
        }
    }
    /**
     * Starts the update screen over this one without finishing it. The "FLAG_ACTIVITY_CLEAR_TOP"
     * entry is a boolean extra set to false, not an intent flag.
     */
    public void openUpdateApp(String isUpdate, String message) {
        Intent updateIntent = new Intent(getApplicationContext(), UpdateAppActivity.class);
        updateIntent.putExtra("FLAG_ACTIVITY_CLEAR_TOP", false);
        updateIntent.putExtra("force_close", isUpdate);
        updateIntent.putExtra("message", message);
        startActivity(updateIntent);
    }

}

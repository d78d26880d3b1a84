/*
 * Hosts four visitor tabs and a floating button that opens a bottom sheet for creating a guest
 * visitor, a cab or a support staff entry. The tabs need role and module data first. When these
 * are missing, onCreate() fetches roles; the roles reply triggers the module request; and the
 * module reply initialises ModuleManager and calls setupTabs(). Both replies arrive at the one
 * onResponse(), which tells them apart by their keys. setupTabs() shows the pager only when
 * ModuleManager.visitorEnabled is true, and otherwise replaces it with a configuration error
 * message.
 */
package com.android.suncity.ResidentUser.Visitor.NewVisitor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.CRMActivity;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.ui.visitor.expected.activity.ExpectedVisitorsActivity;
import com.android.suncity.visitor.add.AddVisitorFragment;
import com.android.suncity.visitor.adapter.VisitorTabsAdapter;
import com.android.suncity.features.visitors.newvisitor.dialog.CabCreationDialog;
import com.android.suncity.features.visitors.newvisitor.dialog.SupportStaffDialog;
import com.android.suncity.modules.ModuleManager;
import com.android.suncity.modules.PermissionManager;
import com.android.suncity.model.modulepermission.ModulePermission;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorsTabActivity extends AppCompatActivity implements ActionListener,
    Response.ErrorListener, Response.Listener<JSONObject> {

  /**
   * Bottom sheet built by showCreationDialog(); the card click handlers read this field when
   * tapped, so they dismiss whichever sheet is current at that moment.
   */
  private Dialog visitorDialog;
  private FloatingActionButton fab;

  private TabLayout tabLayout;
  private ViewPager viewPager;
  /**
   * Set in onCreate() before setupTabs() can run, because setupViewPager() builds one tab per
   * entry.
   */
  private String[] tabTitles;
  /**
   * Page shown first, taken from the "item_position" extra; it is 0 when the extra is absent.
   */
  private int initialTab;
  public TextView toolbarTitleView;
  private TextView errorText;
  private VisitorTabsAdapter pagerAdapter;
  /**
   * Custom dialog from AppUtils; both fetches show it, and the module reply, errors, onPause() and
   * onStop() close it.
   */
  private Dialog progressDialog;
  private RequestManager request;
  private SessionManager session;
  /**
   * Module reply parsed by Gson and then handed to ModuleManager.
   */
  private ModulePermission permission;

  /**
   * Visitors , Staff , CAB
   */
  private void setupCreationDialog(View v) {
    ImageView closeImage = (ImageView) v.findViewById(R.id.closeVistorDialog);
    FrameLayout cabCard = (CardView) v.findViewById(R.id.mCreateCabView);
    FrameLayout supportStaffCard = (CardView) v.findViewById(R.id.mCreateSupportStaff);
    FrameLayout visitorCard = (CardView) v.findViewById(R.id.mCreateVisitroView);

    closeImage.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            visitorDialog.dismiss();
          }
        });

    // The guest card opens AddVisitorFragment with visitor_type "Guest" and this activity as its
    // callback.
    visitorCard.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            visitorDialog.dismiss();
            Bundle bundle = new Bundle();
            AddVisitorFragment previewDialog = new AddVisitorFragment();
            previewDialog.setCallback(VisitorsTabActivity.this);
            bundle.putString("visitor_type", "Guest");
            previewDialog.setArguments(bundle);
            previewDialog.show(getSupportFragmentManager(), "PreviewDialog");
          }
        });
    // The cab dialog gets no callback and no arguments, unlike the other two.
    cabCard.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            visitorDialog.dismiss();
            CabCreationDialog dialog = new CabCreationDialog();
            dialog.show(getSupportFragmentManager(), "PreviewDialog");
          }
        });

    // The support staff dialog gets an empty Bundle as arguments and this activity as its
    // callback.
    supportStaffCard.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            visitorDialog.dismiss();
            Bundle bundle = new Bundle();
            SupportStaffDialog previewDialog = new SupportStaffDialog();
            previewDialog.setCallback(VisitorsTabActivity.this);
            previewDialog.setArguments(bundle);
            previewDialog.show(getSupportFragmentManager(), "PreviewDialog");
          }
        });
  }

  /**
   * When the visitor module is off, the fab, tabs and pager are hidden, errorText shows the config
   * error, and the fab gets no click handler. Otherwise the pager is built and the fab opens the
   * creation sheet.
   */
  private void setupTabs() {
    if(!ModuleManager.visitorEnabled) {
      fab = (FloatingActionButton) findViewById(R.id.fab);
      tabLayout = (TabLayout) findViewById(R.id.tab_layout);
      viewPager = (ViewPager) findViewById(R.id.mPagerAdapter);
      fab.hide();
      tabLayout.setVisibility(View.GONE);
      viewPager.setVisibility(View.GONE);
      errorText.setText(getResources().getString(R.string.config_error));
    } else {
      setupViewPager();
      fab = (FloatingActionButton) findViewById(R.id.fab);
      fab.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            showCreationDialog();
            }
          });
    }
  }

  /**
   * Second loading step, sent from onResponse() after the roles reply. It relies on the request
   * and session set in onCreate(), and the progress dialog stays up until the module reply or an
   * error closes it.
   */
  private void fetchModulePermission() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      progressDialog.show();
      // The society id from the session is appended after the token.
      String modulePermissionUrl = ApiUrls.activeSocietyModulesUrl + session.getToken() + "&society_id=" + session.getSocietyId();
      Log.e("getModulePermission", "" + ApiUrls.activeSocietyModulesUrl);

      request.sendRequest("GET MODULE", Request.Method.GET, modulePermissionUrl, null, this, this);
    } else {
      AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }
  }


  /**
   * onResponse() recognises this reply by its "name" and "permissions" keys, not by the request
   * tag.
   */
  private void fetchRoles() {
    if (NetworkUtils.isNetworkAvailable(this)) {
      progressDialog.show();
      request = RequestManager.getInstance(VisitorsTabActivity.this);
      String _URL = ApiUrls.adminGetRoleUrl + session.getToken();
      Log.e("getRolesData", "" + ApiUrls.adminGetRoleUrl);
      request.sendRequest("GET ROLES", Request.Method.GET, _URL, null, this, this);
    } else {
      AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
    }
  }

  /**
   * Builds a full-width, content-high sheet pinned to the bottom, with the background dimmed to
   * 75%. setupCreationDialog() wires the cards before visitorDialog is assigned; this works
   * because the handlers read the field only when clicked. The window attributes and content view
   * are applied after show().
   */
  private void showCreationDialog() {
    LayoutInflater inflater = this.getLayoutInflater();
    View createSheetView = inflater.inflate(R.layout.visitor_creation_child_dialog, new LinearLayout(this));
    setupCreationDialog(createSheetView);
    visitorDialog = new Dialog(this, R.style.AlerrtDialogTheme);
    visitorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    layoutParams.copyFrom(visitorDialog.getWindow().getAttributes());
    layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    layoutParams.gravity = Gravity.BOTTOM;
    layoutParams.dimAmount = 0.75f;
    visitorDialog.getWindow().setBackgroundDrawableResource(R.drawable.top_radius_background);
    visitorDialog.show();
    visitorDialog.getWindow().setAttributes(layoutParams);
    visitorDialog.setContentView(createSheetView);
    visitorDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
  }

  /**
   * Adds one tab per title, then an adapter sized by the tab count. With four titles, an offscreen
   * limit of 4 keeps every page alive, because no page is more than three positions from another.
   * Pager swipes move the tab indicator through TabLayoutOnPageChangeListener. Tab taps, including
   * re-taps of the current tab, move the pager and call notifyDataSetChanged().
   */
  private void setupViewPager() {
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);

    for (String tabLabel : tabTitles) {
      TabLayout.Tab newTab = tabLayout.newTab();
      newTab.setText(tabLabel);
      tabLayout.addTab(newTab);
    }
    tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
    viewPager = (ViewPager) findViewById(R.id.mPagerAdapter);
    pagerAdapter = new VisitorTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), tabTitles);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(initialTab);
    viewPager.setOffscreenPageLimit(4);
    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.addOnTabSelectedListener(
        new TabLayout.OnTabSelectedListener() {
          @Override
          public void onTabSelected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            pagerAdapter.notifyDataSetChanged();
          }

          @Override
          public void onTabUnselected(TabLayout.Tab tab) {

          }

          @Override
          public void onTabReselected(TabLayout.Tab tab) {
            viewPager.setCurrentItem(tab.getPosition());
            pagerAdapter.notifyDataSetChanged();
          }
        });
  }

  /**
   * Registered as the callback of the guest and support staff dialogs; it rebuilds the pager with
   * a new adapter and returns to the first tab.
   */
  @Override
  public void onAction() {
    pagerAdapter = new VisitorTabsAdapter(getSupportFragmentManager(), tabLayout.getTabCount(), tabTitles);
    viewPager.setAdapter(pagerAdapter);
    viewPager.setCurrentItem(0);
  }

  /**
   * After finishing this screen, starts CRMActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears any
   * activities above an existing CRMActivity in the task.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    Intent intent = new Intent(VisitorsTabActivity.this, CRMActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_visitors_tab);
    // The pages' share buttons fill and capture this screen's gate pass card.
    ExpectedVisitorsActivity.bindGatePass(this);
    setupToolbar();
    errorText = findViewById(R.id.mTxtError);
    // Created before any fetch can show it, and before onPause() or onStop() check it.
    progressDialog = AppUtils.createCustomDialog(this);
    request = RequestManager.getInstance(this);
    session = new SessionManager(this);
    if (getIntent().getExtras() != null) {
      initialTab = getIntent().getExtras().getInt("item_position");
      getIntent().getExtras().getString("notification");
    }
    tabTitles = new String[]{"Visitors", "Cab", "Attendance", "Favourite"};
    // When role data and a ModuleManager instance both exist, the tabs are built at once;
    // otherwise the roles-then-module fetch chain builds them later from onResponse(). tabTitles
    // is assigned just above because either path can reach setupViewPager().
    if(PermissionManager.getInstance().roleData != null && ModuleManager.getInstance() != null) {
      setupTabs();
    } else {
      fetchRoles();
    }
  }

  /**
   * Re-binds the gate pass each time the screen returns to the front, as onCreate() does on first
   * start.
   */
  @Override
  protected void onResume() {
    super.onResume();
    ExpectedVisitorsActivity.bindGatePass(this);
  }

  /**
   * Closes a progress dialog left open by a request that is still in flight.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * A roles reply is recognised by having both name and permissions; it initialises
   * PermissionManager and starts the module fetch, leaving the progress dialog up for that
   * request. A module reply is recognised by a non-empty lock_fees array; the dialog closes,
   * ModuleManager is initialised from the Gson-parsed ModulePermission, and the tabs are built.
   * Any other reply, including a module reply with an empty lock_fees array, changes nothing.
   */
  @Override
  public void onResponse(JSONObject response) {
    Log.e("Response", response.toString());
    Gson gsonParser = new Gson();
    try {
      if (response.has("name") && response.has("permissions")) {
        PermissionManager.getInstance().init(this, response.toString());
        fetchModulePermission();
      } else if(response.has("lock_fees") && response.getJSONArray("lock_fees").length() > 0) {
        if (progressDialog.isShowing()) {
          progressDialog.dismiss();
        }
        permission = gsonParser.fromJson(response.toString(), ModulePermission.class);
        ModuleManager.getInstance().init(this, permission);
        setupTabs();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Closes the progress dialog and tells the user that loading failed.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    ErrorHandler.handleError(this, error);
  }

  /**
   * Uses the custom title view instead of the action bar title, which is set to null. The up arrow
   * is drawn with back_new and calls onBackPressed(), so it also returns to CRMActivity.
   */
  public void setupToolbar() {
    final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(mToolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_new);
    getSupportActionBar().setTitle(null);

    mToolbar.setNavigationOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            onBackPressed();
          }
        });

    findViewById(R.id.logoLayout).setVisibility(View.VISIBLE);
    toolbarTitleView = (TextView) findViewById(R.id.toolbarTitleTXT);
    toolbarTitleView.setText(R.string.visitor);
    toolbarTitleView.setVisibility(View.VISIBLE);
  }
}

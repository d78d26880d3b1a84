/*
 * Shows user management as three tabs, for pending, approved and rejected users, over a ViewPager
 * backed by UserManagePagerAdapter. onCreateView inflates the layout, looks up the tab strip and
 * pager, builds an ImageTextAdapter from the titles when manage-users access is granted, then adds
 * the tabs and links them to the pager. As an item-click listener it also opens
 * AdminUserManageActivity with the clicked position.
 */
package com.android.suncity.Admin.userManage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.Admin.ManageUser.activity.AdminUserManageActivity;
import com.android.suncity.Admin.userManage.adapter.UserManagePagerAdapter;
import com.android.suncity.CommonFiles.CommonComponent.ImageTextAdapter;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.modules.PermissionManager;
import com.google.android.material.tabs.TabLayout;
import com.suncity.android.R;

public class UserManageFragment extends Fragment implements AdapterView.OnItemClickListener {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * This array sets both the tab order and the page count, since the adapter receives
     * tabLayout.getTabCount().
     */
    String[] tabTitles= {"Pending User","Approved User","Rejected User"};




    private void showTitleDialog() {
        // Without manageUsersAccess nothing is built here; setupTabs still adds the tabs.
        if (PermissionManager.manageUsersAccess) {
           new ImageTextAdapter(getActivity(), tabTitles);
        }
    }

    public UserManageFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_manage_admin, container, false);
        SessionManager mSession= new SessionManager(getActivity());
        RelativeLayout mLnDetail= view.findViewById(R.id.mLandingContainer);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.noticeBoardPager);


        // setupTabs needs tabLayout and viewPager, so it must run after the lookups above.
        showTitleDialog();
        setupTabs();






        return view;
    }


    public void setupTabs(){
        for (String tabTitle : tabTitles) {
            tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final UserManagePagerAdapter adapter=new UserManagePagerAdapter(getChildFragmentManager(), tabLayout.getTabCount(),tabTitles);
        viewPager.setAdapter(adapter);
        // Opens on the first tab, pending users.
        viewPager.setCurrentItem(0);
        // Swiping the pager moves the tab indicator, and the tab listener below moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // setOnTabSelectedListener replaces any tab listener set before, unlike
        // addOnTabSelectedListener.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent askIntent = new Intent(getActivity(), AdminUserManageActivity.class);
        // The receiving activity reads the clicked position under "AdminUserPosition".
        askIntent.putExtra("AdminUserPosition", position);
        // setFlags replaces any flags already on the intent. CLEAR_TOP finishes the activities
        // above an existing instance of the target in the task instead of stacking a new one.
        askIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(askIntent);
    }
}

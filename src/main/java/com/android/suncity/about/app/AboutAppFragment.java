/*
 * Builds on the parent fragment's view and fills its aboutVersion text with the installed
 * package's versionName, formatted through the about_app_version string and then made visible.
 */
package com.android.suncity.about.app;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.suncity.features.aboutus.AboutUsFragment;
import com.suncity.android.R;

/**
 * The admin pager's default page: the app's version and the society the admin manages, as the
 * backend holds it.
 */
public class AboutAppFragment extends AboutUsFragment {

    public AboutAppFragment() {
        super("ABOUT_APP");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates the layout, so aboutVersion must exist in it or setText below meets
        // null.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        TextView versionText = rootView.findViewById(R.id.aboutVersion);
        try {
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            versionText.setText(getString(R.string.about_app_version, versionName));
            // Shown only once the text is set; when the package lookup fails, the view keeps the
            // visibility its layout gives it.
            versionText.setVisibility(View.VISIBLE);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}

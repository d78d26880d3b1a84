/*
 * Supplies the Documents tab pages. Each getItem call builds a new DocumentListFragment whose
 * "document_type" argument tells it which set of files to load, and the tab count and labels both
 * come from the tabTitles array.
 */
package com.android.suncity.adapters.bottomtab.documents;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.suncity.BottomTab.SocietyDocument.fragment.DocumentListFragment;

/**
 * The Documents tabs: page 0 the society's common files, page 1 the files of the user's flat.
 */
public class DocumentPagerAdapter extends FragmentPagerAdapter {

    private String[] tabTitles;
    private Context context;

    public DocumentPagerAdapter(FragmentManager fragmentManager, String[] tabTitles, Context context) {
        // Only the page on screen is moved to the resumed state; the others stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tabTitles = tabTitles;
        this.context = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        // Every position other than 0 gets "flat", so with three titles pages 1 and 2 would both
        // load flat files.
        args.putString("document_type", position == 0 ? "common" : "flat");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}

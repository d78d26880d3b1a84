/*
 * Builds one banner_item page per banner for a ViewPager. instantiateItem inflates the page, adds
 * it to the container and returns the view itself as the page key. That is why isViewFromObject is
 * a plain identity check and destroyItem removes that same view. Each image is loaded by Picasso
 * from the banner's document URL.
 */
package com.android.suncity.dashboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.suncity.model.Banner.Society.SocietyBanner_all;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.List;

/**
 * Pager of the society banners on the home screen: one image per banner.
 */
public class BannerAdapter extends PagerAdapter {
    private LayoutInflater inflater;
    /**
     * Kept by reference, so getCount reads the list's current size on each call.
     */
    private List<SocietyBanner_all> banners;

    /**
     * The home screen's banners lead nowhere, so isClickable and scrname (the calling screen) change
     * nothing here.
     */
    public BannerAdapter(Context context, List<SocietyBanner_all> banners, boolean isClickable, String scrname) {
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs banner_item's root to be a LinearLayout; any other root would throw
        // ClassCastException.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.banner_item, container, false);
        ImageView bannerImageView = itemView.findViewById(R.id.bannerImageView);
        // The banner title becomes the image's content description.
        bannerImageView.setContentDescription(banners.get(position).getTitle());
        String document = banners.get(position).getDocument();
        // A null or empty document sends no network load and shows only the loading drawable.
        if (document != null && !document.isEmpty()) {
            RequestCreator creator = Picasso.get().load(document);
            creator.placeholder(R.drawable.loading);
            // fit scales the image to the ImageView's measured size, and Picasso waits until the
            // view has been laid out.
            creator.fit();
            creator.into(bannerImageView);
        } else {
            bannerImageView.setImageResource(R.drawable.loading);
        }
        // Needed because inflate was called with attachToRoot false; without it the pager would
        // have no view to show.
        container.addView(itemView);
        return itemView;
    }
}

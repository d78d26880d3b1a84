/*
 * Shows banner images in a ViewPager. Each page inflates banner_item, loads the banner's original
 * image with Picasso using a loading placeholder fitted to the view, and adds the page to the
 * container. The inflated view is also the page key, which isViewFromObject compares by identity
 * and destroyItem removes. Click handling is added only when the adapter is clickable and the
 * source screen is not "crm".
 */
package com.android.suncity.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.HomeActivity;
import com.android.suncity.model.Banner.Banner;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {
    Context context;
    boolean clickable;
    LayoutInflater inflater;
    ArrayList<Banner> banners;
    private final String sourceScreen;

    public BannerPagerAdapter(Context context, ArrayList<Banner> banners, boolean IsClickable, String scrname) {
        this.context = context;
        sourceScreen = scrname;
        clickable = IsClickable;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is cast to LinearLayout, so the root of banner_item must be a LinearLayout.
        LinearLayout v = (LinearLayout) object;
        container.removeView(v);
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view_layout = inflater.inflate(R.layout.banner_item, container, false);
        ImageView bannerImageView = view_layout.findViewById(R.id.bannerImageView);

        RequestCreator creator = Picasso.get().load(banners.get(position).getOriginal());
        creator.placeholder(R.drawable.loading);
        creator.fit();
        creator.into(bannerImageView);

        container.addView(view_layout);

        if (!sourceScreen.equals("crm")&&clickable) {
            // The position is stored as the view's tag and read back when the banner is clicked.
            bannerImageView.setTag(position);
            bannerImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Only banners with this one type id open HomeActivity; clicks on any other
                    // type do nothing. offersOtypeId is derived from the type id by
                    // AppUtils.mapStatusCode. taxon_id falls back to the type id when the banner's
                    // taxon id is 0.
                    if (banners.get(pos).getBtypeId() == 103856) {
                        Intent intent = new Intent(context, HomeActivity.class);
                        intent.putExtra("offersOtypeId", AppUtils.mapStatusCode(banners.get(pos).getBtypeId()));
                        intent.putExtra("otype_id", banners.get(pos).getBtypeId());
                        if (banners.get(pos).getTaxonId() != 0) {
                            intent.putExtra("taxon_id", banners.get(pos).getTaxonId());
                        } else {
                            intent.putExtra("taxon_id", banners.get(pos).getBtypeId());
                        }
                        // NEW_TASK is needed because the context may not be an activity. CLEAR_TOP
                        // reuses an existing HomeActivity by clearing the activities above it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    }
                }
            });

        }
        return view_layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}

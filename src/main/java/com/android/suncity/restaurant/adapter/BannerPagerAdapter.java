/*
 * Pager adapter that shows one banner image per page, loaded with Picasso. It takes either a list
 * of URL strings or a list of CoverImage objects, depending on which constructor is used. getCount
 * and instantiateItem use the cover images when they are set and fall back to the URL list
 * otherwise. Each page's root view is both added to the container and returned as the page key.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.android.suncity.model.RestaurentMode.Restaurants.CoverImage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Set only by the URL-list constructor; the other constructor leaves it null.
     */
    private ArrayList<String> imageUrls;
    private LayoutInflater inflater;

    /**
     * Set only by the cover-image constructor; when non-null it takes precedence in getCount and
     * instantiateItem.
     */
    private ArrayList<CoverImage> coverImages;

    //To populate banner images in Pager
    public BannerPagerAdapter(Context context, boolean isImages, ArrayList<String> imageUrls, boolean isURLs) {
        this.imageUrls = imageUrls;
        inflater = LayoutInflater.from(context);

    }


    //To populate banner images in Pager
    public BannerPagerAdapter(Context context, boolean isImages, ArrayList<CoverImage> coverImages) {
        this.coverImages = coverImages;
        inflater = LayoutInflater.from(context);
        Log.e("bannerArrayList", "" + coverImages.size());

    }

    @Override
    public int getCount() {
        if (coverImages != null) {
            return coverImages.size();
        } else {
            return imageUrls.size();
        }
    }

    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // instantiateItem returns the inflated view itself as the key, so an identity check is
        // enough.
        return v == obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the root view from instantiateItem; this cast requires banner_item's root to
        // be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.banner_item, container, false);
        ImageView bannerImageView = (ImageView) itemView.findViewById(R.id.bannerImageView);

        if (coverImages != null) {
            Log.e("Document", "" + coverImages.get(position).getDocument());
            // Picasso shows the loading drawable until the download finishes, and fit() resizes
            // the image to the ImageView's measured bounds.
            RequestCreator creator = Picasso.get().load(coverImages.get(position).getDocument());
            creator.placeholder(R.drawable.loading);
            creator.fit();
            creator.into(bannerImageView);
        } else if (imageUrls != null) {
            Log.e("Document", "" + imageUrls.get(position));
            RequestCreator creator = Picasso.get().load(imageUrls.get(position));
            creator.placeholder(R.drawable.loading);
            creator.fit();
            creator.into(bannerImageView);
        } else {
            // Shows the no_image drawable when neither list is set.
            Picasso.get().load(R.drawable.no_image).into(bannerImageView);
        }
        // The page has to be added to the container here, because the pager expects
        // instantiateItem to attach it.
        container.addView(itemView);
        return itemView;

    }
}

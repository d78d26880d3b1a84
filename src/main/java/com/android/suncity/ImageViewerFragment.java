/*
 * Shows a full-width dialog with a swipeable pager of remote images, starting at a page chosen by
 * the caller. The arguments bundle supplies the start position and one of two parcelable lists,
 * gallery documents or menu images, and bindViews builds the adapter from whichever is present.
 * The adapter inflates one page per position and loads that item's document URL into a zoomable
 * image view through the shared Volley ImageLoader. Back and outside touches are disabled, so the
 * close button dismisses it.
 */
package com.android.suncity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;

import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.model.RestaurentMode.Restaurants.MenuImage;
import com.suncity.android.R;

import java.util.ArrayList;

public class ImageViewerFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ImageView closeButton;
    private ViewPager viewPager;
    private int startPosition;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<RelatedDocument> galleryDocuments;
    private ArrayList<MenuImage> menuImages;
    /**
     * The adapter is built only when "position" is present; the gallery key is checked before the
     * menu-image key, so with both present the gallery wins.
     */
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.mClose);
        viewPager = view.findViewById(R.id.mViewPager);
        if (getArguments() != null && getArguments().containsKey("position")) {
            startPosition = getArguments().getInt("position");
            if(getArguments().containsKey("gallaryDocumentsArray")){
               galleryDocuments = getArguments().getParcelableArrayList("gallaryDocumentsArray");
               pagerAdapter = new ImagePagerAdapter(getActivity(), galleryDocuments, null,startPosition);
            }else if(getArguments().containsKey("MenuImageDocumentsArray")){
                menuImages = getArguments().getParcelableArrayList("MenuImageDocumentsArray");
                pagerAdapter = new ImagePagerAdapter(getActivity(), null, menuImages,startPosition);
            }

        }
        // The current item is set after the adapter because the pager needs the adapter's count to
        // place the start page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);

        viewPager.addOnPageChangeListener(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE; theme 0 leaves the theme to the style.
        setStyle(1, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_show_image_adapter, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Window attributes are applied here because the dialog's window exists by onStart; it is
     * copied, widened to full width with wrapped height, and written back.
     */
    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getDialog().getWindow().getAttributes());
        getDialog().getWindow().setBackgroundDrawable(null);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(lp);
        // With outside touches and back ignored, the user closes the dialog with the close button.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
    }
    /**
     * Only the close button is registered with this listener, so every click here dismisses.
     */
    @Override
    public void onClick(View v) {

        getDialog().dismiss();
    }

    /**
     * The pager listener is registered in bindViews, but its three callbacks do nothing.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageSelected(int i) {

    }


    /**
     * Reads from documents when that list is non-null and otherwise from menuItems, for both the
     * count and each page's URL.
     */
    public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {


        private LayoutInflater inflater;
        private ArrayList<RelatedDocument> documents;
        private ArrayList<MenuImage> menuItems;
        /**
         * Overwritten by each instantiateItem call, so it refers only to the most recently created
         * page.
         */
        private ZoomableImageView imageView;
        private ImageLoader imageLoader;

        public ImagePagerAdapter(Context context, ArrayList<RelatedDocument> myDocuments, ArrayList<MenuImage> myMenuItems, int start) {
            this.documents = myDocuments;
            this.menuItems = myMenuItems;
            inflater = LayoutInflater.from(context);
            imageLoader = RequestManager.getInstance(context).getImageLoader();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Casts to LinearLayout, so the page layout's root must be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return documents != null ? documents.size() : menuItems.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            // Inflated without attaching and then added explicitly; the returned view is also the
            // page key, which isViewFromObject matches by identity.
            View imageLayout = inflater.inflate(R.layout.gallary_image_item, view, false);
            imageView = imageLayout.findViewById(R.id.displayimage);
            // The loading drawable shows until the remote image arrives.
            imageView.setDefaultImageResId(R.drawable.loading);
            if (documents != null)
                imageView.setImageUrl(documents.get(position).getDocument(), imageLoader);
            else
                imageView.setImageUrl(menuItems.get(position).getDocument(), imageLoader);

            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

}

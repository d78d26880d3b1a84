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

import c.a.a.w.k_2;

import com.android.suncity.CommonFiles.utils.ZoomableImageView;
import com.android.suncity.helpers.network.RequestManager;
import com.android.suncity.model.RestaurentMode.Restaurants.MenuImage;
import com.suncity.android.R;

import java.util.ArrayList;

public class ImageViewerFragment extends androidx.fragment.app.c_2 implements View.OnClickListener, ViewPager.j_2 {

    private ImageView closeButton;
    private ViewPager viewPager;
    private int startPosition;
    private ImagePagerAdapter pagerAdapter;
    private ArrayList<RelatedDocument> galleryDocuments;
    private ArrayList<MenuImage> menuImages;
    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.mClose);
        viewPager = view.findViewById(R.id.mViewPager);
        // The adapter is built only when "position" is present; otherwise pagerAdapter stays null
        // and the pager gets no adapter. Gallery documents take precedence over menu images.
        if (I() != null && I().containsKey("position")) {
            startPosition = I().getInt("position");
            if(I().containsKey("gallaryDocumentsArray")){
               galleryDocuments = I().getParcelableArrayList("gallaryDocumentsArray");
               pagerAdapter = new ImagePagerAdapter(A(), galleryDocuments, null,startPosition);
            }else if(I().containsKey("MenuImageDocumentsArray")){
                menuImages = I().getParcelableArrayList("MenuImageDocumentsArray");
                pagerAdapter = new ImagePagerAdapter(A(), null, menuImages,startPosition);
            }

        }
        viewPager.setAdapter(pagerAdapter);
        // startPosition stays 0 when no position was supplied.
        viewPager.setCurrentItem(startPosition);

        viewPager.c(this);
        closeButton.setOnClickListener(this);

    }

    @Override
    public void A0(Bundle savedInstanceState) {
        super.A0(savedInstanceState);
        d2(1, 0);
    }

    @Override
    public View E0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_show_image_adapter, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void X0() {
        super.X0();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps every setting except the width and height
        // overridden below: full width, content height.
        lp.copyFrom(Y1().getWindow().getAttributes());
        Y1().getWindow().setBackgroundDrawable(null);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Y1().getWindow().setAttributes(lp);
        // Outside touches and cancel requests are turned off, leaving the close button's dismiss
        // as the way out.
        Y1().setCanceledOnTouchOutside(false);
        Y1().setCancelable(false);
    }
    @Override
    public void onClick(View v) {

        Y1().dismiss();
    }

    @Override
    public void h(int i, float v, int i1) {

    }

    @Override
    public void l(int i) {

    }

    @Override
    public void u(int i) {

    }


    public class ImagePagerAdapter extends androidx.viewpager.widget.a_2 {


        private LayoutInflater inflater;
        private ArrayList<RelatedDocument> documents;
        private ArrayList<MenuImage> menuItems;
        private ZoomableImageView imageView;
        private k_2 imageLoader;

        public ImagePagerAdapter(Context context, ArrayList<RelatedDocument> myDocuments, ArrayList<MenuImage> myMenuItems, int start) {
            this.documents = myDocuments;
            this.menuItems = myMenuItems;
            inflater = LayoutInflater.from(context);
            imageLoader = RequestManager.b(context).a();
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public int d() {
            // Documents take precedence; when they are null, menuItems must be non-null or this
            // throws.
            return documents != null ? documents.size() : menuItems.size();
        }

        @Override
        public Object h(ViewGroup view, int position) {
            // Inflated without attaching, then added by hand; the returned layout is the page key,
            // so its root must be a LinearLayout for the cast in a and identity check in i.
            View imageLayout = inflater.inflate(R.layout.gallary_image_item, view, false);
            imageView = imageLayout.findViewById(R.id.displayimage);
            imageView.setDefaultImageResId(R.drawable.loading);
            if (documents != null)
                imageView.e(documents.get(position).getDocument(), imageLoader);
            else
                imageView.e(menuItems.get(position).getDocument(), imageLoader);

            view.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public boolean i(View view, Object object) {
            return view == object;
        }

    }

}

/*
 * Shows one restaurant's detail screen. It fills the header, contact, timing and booking controls
 * either from a Restaurant passed in the intent or after requesting the restaurant by id, then
 * runs an auto-advancing image banner with page dots. Menu items are added and removed through the
 * ViewPositionListener callback, which changes the item's quantity, the running item count and the
 * shared SessionCache list, then recomputes the price and count shown in the proceed bar. The
 * proceed card's visibility follows a text watcher on the quantity label, so cart changes must go
 * through updateTotals for the card to appear or hide. Booking, ordering and proceeding each open
 * another screen that carries the restaurant.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ImageViewerFragment;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.ActionListener;
import com.android.suncity.callbacks.ViewPositionListener;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.restaurant.adapter.BannerPagerAdapter;
import com.android.suncity.menu.model.RestaurantMenuList;
import com.android.suncity.model.RestaurentMode.Restaurants.MenuImage;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.suncity.android.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class RestaurantDetailActivity extends AppCompatActivity implements Response.ErrorListener,
        Response.Listener<JSONObject>, View.OnClickListener, ViewPager.OnPageChangeListener, ViewPositionListener, ActionListener {


    /**
     * The full class name, also passed as the request tag when RequestManager sends the detail
     * request.
     */
    private static final String TAG = RestaurantDetailActivity.class.getName();
    private ViewPager imageViewPager;
    private TextView nameText, cuisineText, openHoursText, contactText, totalCostText, bookTableText, bookOrderText, totalQuantityText, totalPriceText, deliveryTimeText;
    private TextView ratingText;
    private CardView proceedCard;
    private RecyclerView restaurantRecycler, menuRecycler;
    private LinearLayoutManager layoutManager;
    private RequestManager apiClient;
    private SessionManager session;
    private AppBarLayout appBarLayout;
    private LinearLayout hintLayout, proceedLayout, openHoursLayout, openDaysLayout;
    private RelativeLayout imageContainer;
    /**
     * Written by the app bar offset listener; it becomes false once the header has moved more than
     * 200 pixels, and the list scroll listener reads it.
     */
    private boolean isAppBarExpanded = true;
    private RestaurantMenuAdapter sectionAdapter;
    private SessionCache cartManager;
    private RestaurantGalleryAdapter galleryAdapter;
    /**
     * Banner counters (dots, current page, page count, cover and main image counts) and the cart
     * unit count, which rises by one per add and falls by one per remove that actually lowers a
     * quantity.
     */
    private int restaurantId, dotsCount, currentPage, pageCount, coverImageCount, mainImageCount, cartItemCount = 0;
    private Menu optionsMenu;
    private LinearLayout dotsLayout;
    private ImageView dotViews[];
    private FloatingActionButton bookTableButton, bookOrderButton;
    private Timer sliderTimer;
    private BannerPagerAdapter imageSliderAdapter;
    private AppCompatImageView headerImage;
    private Handler sliderHandler;
    private Runnable sliderRunnable;
    /**
     * Read only by startSliderTimer; onPause clears it, so a later call would schedule no tasks
     * and add no dots.
     */
    private boolean isSliderRunning = true;
    /**
     * Indexed by section position, then by item position within the section's child list, in
     * onViewPosition.
     */
    private List<RestaurantMenuList> menuSections;
    /**
     * Rebuilt from zero by updateTotals on every cart change and sent to the review screen as
     * "total_price".
     */
    private double cartTotalPrice;
    /**
     * Set only from the intent's "data" extra; handed to the booking, order and review screens.
     */
    private Restaurant restaurant;

    /**
     * Builds the detail URL from the id plus ".json?token=" and the session token, and sends a GET
     * whose response and error go to this activity's own listener methods. Without a network it
     * shows a toast and sends nothing. session must already exist, so bindViews has to run first.
     */
    private void loadRestaurant(int id) {
        if (NetworkUtils.isNetworkAvailable(RestaurantDetailActivity.this)) {
            String URL = ApiUrls.adminRestaurantDetailUrl + id + ".json?token=" + session.getToken();
            // The token is left out of the log
            Log.e("URL", "" + ApiUrls.adminRestaurantDetailUrl + id);
            apiClient = RequestManager.getInstance(getApplicationContext());
            apiClient.sendRequest(TAG, Request.Method.GET, URL, null, this, this);
        } else {
            AppUtils.showToast(RestaurantDetailActivity.this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void bindViews() {
        cartManager = SessionCache.getInstance();
        // The cart list lives in a shared singleton, so it is emptied here to keep items from an
        // earlier restaurant out of this screen's totals.
        cartManager.restaurantMenus.clear();
        session = new SessionManager(this);

        bookTableButton = (FloatingActionButton) findViewById(R.id.mfabBookTable);
        bookOrderButton = (FloatingActionButton) findViewById(R.id.mfabBookOrder);
        // Created on the main thread during onCreate, so runnables that the Timer thread posts to
        // it run on the UI thread.
        sliderHandler = new Handler();
        sliderTimer = new Timer();
        imageContainer = findViewById(R.id.pagerIndicatoRelative);
        headerImage = findViewById(R.id.headerAppCompatImage);
        appBarLayout = findViewById(R.id.appbar);
        dotsLayout = findViewById(R.id.viewPagerCountDots);
        /*Image ViewPager*/
        imageViewPager = findViewById(R.id.restaurantImageCategory);
        nameText = findViewById(R.id.mtxtRestaurantName);
        cuisineText = findViewById(R.id.mtxtRestaurantType);
        contactText = findViewById(R.id.mtxtRestaurantContactNo);
        bookTableText = findViewById(R.id.mtxtBookTable);
        bookOrderText = findViewById(R.id.mtxtBookOrder);
        ratingText = findViewById(R.id.mtxtRating);
        openHoursText = findViewById(R.id.mtxtOpenHours);
        deliveryTimeText = findViewById(R.id.mtxtDeliveryTime);
        totalCostText = findViewById(R.id.mtxtTotalCost);
        CheckBox vegCheckbox = findViewById(R.id.mchkVeg);
        CheckBox nonVegCheckbox = findViewById(R.id.mchkNonVeg);
        LinearLayout menuButton = findViewById(R.id.mbtnMenu);
        hintLayout = (LinearLayout) findViewById(R.id.linearHint);
        proceedLayout = (LinearLayout) findViewById(R.id.proceedLayout);
        proceedCard = (CardView) findViewById(R.id.cardViewProceed);
        openHoursLayout = (LinearLayout) findViewById(R.id.openHourLayout);
        openDaysLayout = (LinearLayout) findViewById(R.id.openDaysLayout);

        restaurantRecycler = findViewById(R.id.mRestaurantRecyclerView);
        restaurantRecycler.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        restaurantRecycler.setLayoutManager(layoutManager);
        restaurantRecycler.setItemAnimator(new DefaultItemAnimator());

        /*Horizontal RecyclerView*/
        menuRecycler = findViewById(R.id.mRecyclerView);
        // This horizontal list gets its gallery adapter later, in showRestaurant.
        LinearLayoutManager galleryLayoutManager = new LinearLayoutManager(this);
        galleryLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuRecycler.setLayoutManager(galleryLayoutManager);

        totalQuantityText = findViewById(R.id.totalQuanties);
        totalPriceText = findViewById(R.id.totalPrices);
        TextView proceedTextView = (TextView) findViewById(R.id.proceedForOreder);

        // Lets onPageSelected move the highlighted dot as the banner changes page.
        imageViewPager.addOnPageChangeListener(this);
        bookTableButton.setFabText("  Table Booking  ");
        bookTableButton.setFabTextAllCaps(true);
        bookTableButton.setOnClickListener(this);

        bookOrderButton.setFabText("  Food Order  ");
        bookOrderButton.setFabTextAllCaps(true);
        bookOrderButton.setOnClickListener(this);
        proceedLayout.setOnClickListener(this);


        // verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses;
        // beyond 200 pixels of travel the bar counts as collapsed. Both branches invalidate the
        // options menu, so onPrepareOptionsMenu runs on every offset change.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.d(RestaurantDetailActivity.class.getSimpleName(), "onOffsetChanged: verticalOffset: " + verticalOffset);

                //  Initialize the size of the scroll
                int screenSize = 200;

                //  Check if the view is collapsed
                if (Math.abs(verticalOffset) > screenSize) {
                    isAppBarExpanded = false;
                    invalidateOptionsMenu();
                } else {
                    isAppBarExpanded = true;
                    invalidateOptionsMenu();
                }
            }
        });

        // While the app bar counts as collapsed, every scroll of the restaurant list jumps it back
        // to position 0.
        restaurantRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isAppBarExpanded) {
                    if (restaurantRecycler.getChildCount() >= 0)
                        restaurantRecycler.scrollToPosition(0);
                }
            }
        });


        // Visibility depends on cartItemCount, not on the text; the watcher fires only because
        // updateTotals rewrites this label on each cart change.
        totalQuantityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cartItemCount == 0) proceedCard.setVisibility(View.GONE);
                else {
                    proceedCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Lists cover image URLs first, then main image URLs; for example 2 cover and 3 main images
     * give 5 pages with the covers at 0 and 1. With no images the static header image replaces the
     * pager container. restaurant must be non-null.
     */
    private void setupImageSlider() {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < restaurant.getCoverImages().size(); i++) {
            images.add(restaurant.getCoverImages().get(i).getDocument());
        }
        for (int i = 0; i < restaurant.getMainImages().size(); i++) {
            images.add(restaurant.getMainImages().get(i).getDocument());
        }
        imageSliderAdapter = new BannerPagerAdapter(this, false, images, false);
        imageSliderAdapter.notifyDataSetChanged();
        imageViewPager.setAdapter(imageSliderAdapter);
        coverImageCount = restaurant.getCoverImages().size();
        mainImageCount = restaurant.getMainImages().size();
        if ((coverImageCount + mainImageCount) == 0) {
            headerImage.setVisibility(View.VISIBLE);
            imageContainer.setVisibility(View.GONE);
        } else {
            headerImage.setVisibility(View.GONE);
            imageContainer.setVisibility(View.VISIBLE);
        }
        startSliderTimer();
    }
    /**
     * Quantity is raised before updateCart so the cart's zero-quantity check sees the new value;
     * the adapter refresh then redraws the changed count.
     */
    private void addMenuItem(RestaurantMenu menuItem) {
        menuItem.setQuantity(menuItem.getQuantity() + 1);
        cartItemCount++;
        updateCart(menuItem);
        sectionAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing for an item already at zero, so neither its quantity nor cartItemCount can drop
     * below zero.
     */
    private void removeMenuItem(RestaurantMenu menuItem) {
        if (menuItem.getQuantity() != 0) {
            menuItem.setQuantity(menuItem.getQuantity() - 1);
            if (cartItemCount != 0) cartItemCount--;
            updateCart(menuItem);
            sectionAdapter.notifyDataSetChanged();
        }
    }
    /**
     * An item with a nonzero quantity is removed and re-added, which moves it to the end of the
     * list; an item at zero is dropped. For example [A, B] with A raised becomes [B, A]. contains
     * and remove use RestaurantMenu's equals. Totals are recomputed afterwards in every case.
     */
    private void updateCart(RestaurantMenu menuItem) {
        if (cartManager.restaurantMenus.size() > 0) {
            if (cartManager.restaurantMenus.contains(menuItem)) {
                if (menuItem.getQuantity() != 0) {
                    cartManager.restaurantMenus.remove(menuItem);
                    cartManager.restaurantMenus.add(menuItem);
                } else {
                    cartManager.restaurantMenus.remove(menuItem);
                }
            } else {
                cartManager.restaurantMenus.add(menuItem);
            }
        } else {
            cartManager.restaurantMenus.add(menuItem);
        }
        updateTotals();
    }
    private void showRestaurant(Restaurant data) {
        // The restaurant with id 7 shows the open-days layout in place of the open-hours layout.
        if (data.getId() == 7) {
            openDaysLayout.setVisibility(View.VISIBLE);
            openHoursLayout.setVisibility(View.GONE);
        } else {
            openDaysLayout.setVisibility(View.GONE);
            openHoursLayout.setVisibility(View.VISIBLE);
        }
        if (data.isCanBookToday()) {
            bookTableButton.setVisibility(View.VISIBLE);
        } else {
            bookTableButton.setVisibility(View.GONE);
        }
        // Ordering needs both today's order flag and getCanOrder equal to 1.
        if (data.isCanOrderToday() && data.getCanOrder() == 1) {
            bookOrderButton.setVisibility(View.VISIBLE);
        } else {
            bookOrderButton.setVisibility(View.GONE);
        }
        if (data.getRating() != null) {
            hintLayout.setVisibility(View.VISIBLE);
            ratingText.setText("" + data.getRating());
        } else {
            hintLayout.setVisibility(View.GONE);
        }

        nameText.setText(data.getName());
        if (data.getCuisines() != null) {
            cuisineText.setText("" + data.getCuisines());
            cuisineText.setVisibility(View.VISIBLE);
        } else {
            cuisineText.setVisibility(View.GONE);
        }
        contactText.setText(data.getContact1());

        // Extra numbers are joined with slashes and null or empty ones are skipped; "111", "",
        // "333" gives "111/333", and all three filled gives "111/222/333".
        if (data.getContact2() != null && !data.getContact2().equals("")) {
            contactText.setText(data.getContact1() + "/" + data.getContact2());
        }
        if (data.getContact3() != null && !data.getContact3().equals("")) {
            contactText.setText(contactText.getText() + "/" + data.getContact3());
        }

        // A cost for two of 500 reads as the rupee symbol, then " 500 /- ".
        totalCostText.setText(getResources().getString(R.string.rupees_symbol) + " " + data.getCostForTwo() + " /- ");
        // Timings are URL-decoded, so "%3A" becomes ":" and "+" becomes a space.
        openHoursText.setText(URLDecoder.decode(data.getTimings()));

        deliveryTimeText.setText(data.getDeliveryTime() + " Mins");
        galleryAdapter = new RestaurantGalleryAdapter(RestaurantDetailActivity.this, data.getMenuImages(), getSupportFragmentManager());
        galleryAdapter.setPreviewListener(this);
        menuRecycler.setAdapter(galleryAdapter);
        // The text labels get click handlers only here, so they respond only after a restaurant
        // has been shown; the floating buttons were wired in bindViews.
        bookTableText.setOnClickListener(this);
        bookOrderText.setOnClickListener(this);
    }
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow reaches onOptionsItemSelected as android.R.id.home and is routed to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
    }

    /**
     * Adds one 15-pixel-wide dot per image and highlights the first. It reads dotViews[0], so
     * count must be at least 1; startSliderTimer calls it only when images exist.
     */
    private void addDots(int count) {
        dotsCount = count;
        Log.e("dotsCount", "" + dotsCount);
        dotViews = new ImageView[dotsCount];
        for (int i = 0; i < dotsCount; i++) {
            dotViews[i] = new ImageView(this);
            dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dotViews[i], params);
        }
        dotViews[0].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
    }
    private void startSliderTimer() {
        // One more than the image count; the runnable wraps currentPage to 0 on reaching pageCount
        // - 1. With 3 images pageCount is 4, and the pages shown cycle 0, 1, 2, 0.
        pageCount = coverImageCount + mainImageCount + 1;
        Log.e("NUM_PAGES", "" + pageCount);
        sliderRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentPage == (pageCount - 1)) currentPage = 0;
                imageViewPager.setCurrentItem(currentPage++, true);
            }
        };
        if (isSliderRunning) {
            // Two tasks post the same runnable and share currentPage: one starts after pageCount ×
            // 10000 ms and repeats every 5000 ms, the other starts at once and repeats every
            // pageCount × 2000 ms. With 3 images that is from 40 s every 5 s, and from 0 every 8
            // s.
            sliderTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sliderHandler.post(sliderRunnable);
                }
            }, pageCount * 10000, 5000);
            sliderTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    sliderHandler.post(sliderRunnable);
                }
            }, 0, pageCount * 2000);
            if ((coverImageCount + mainImageCount) != 0) addDots(coverImageCount + mainImageCount);
        }
    }

    /**
     * Sums the Double.valueOf of each item's display price times its quantity over the shared
     * list; items at "120" × 2 and "80" × 1 give 320.0, shown as the rupee symbol and " 320.0".
     * Writing the count label then fires the proceed-card watcher.
     */
    private void updateTotals() {
        cartTotalPrice = 0.0;
        for (int i = 0; i < cartManager.restaurantMenus.size(); i++) {
            cartTotalPrice = cartTotalPrice + Double.valueOf(cartManager.restaurantMenus.get(i).getDisplayPrice()) *
                    (double) cartManager.restaurantMenus.get(i).getQuantity();
        }
        totalPriceText.setText(getString(R.string.rupees_symbol) + " " + cartTotalPrice);
        totalQuantityText.setText("" + cartItemCount);
    }

    /*ViewPositionListener Call back On Set Quantity*/
    @Override
    public void onViewPosition(View view, int parentPosition, int childPosition) {
        // View ids other than addItem and removeItem are ignored.
        RestaurantMenu menuItem = menuSections.get(parentPosition).getChildList().get(childPosition);
        switch (view.getId()) {
            case R.id.addItem:
                addMenuItem(menuItem);
                break;
            case R.id.removeItem:
                removeMenuItem(menuItem);
                break;
        }
    }
    /**
     * Does not call the default back handling; it opens MySocietyActivity with CLEAR_TOP and
     * "crmItemPosition" 11, which finishes any activities above an existing instance of that
     * screen in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(RestaurantDetailActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("crmItemPosition", 11);
        startActivity(intent);
    }

    /**
     * Each label and its floating button open the same screen; the proceed bar opens the review
     * screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mtxtBookTable:
            case R.id.mfabBookTable:
                Intent tableBooking = new Intent(RestaurantDetailActivity.this, BookRestaurantTableActivity.class);
                tableBooking.putExtra("data", restaurant);
                startActivity(tableBooking);
                break;

            case R.id.mtxtBookOrder:
            case R.id.mfabBookOrder:
                Intent intent = new Intent(RestaurantDetailActivity.this, BookRestaurantOrderActivity.class);
                intent.putExtra("data", restaurant);
                startActivity(intent);
                break;

            case R.id.proceedLayout:
                Intent orderConfirm = new Intent(RestaurantDetailActivity.this, ReviewOrderActivity.class);
                // Count and total are the values last written by updateTotals.
                orderConfirm.putExtra("item_count", cartItemCount);
                orderConfirm.putExtra("total_price", cartTotalPrice);
                orderConfirm.putExtra("data", restaurant);
                startActivity(orderConfirm);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Toolbar and views are set up before loading, because loadRestaurant needs session.
        // "restaurant_id" takes precedence over "data"; when loading by id, restaurant stays null
        // here, so the slider is not set up in onCreate.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_details);
        setupToolbar();
        bindViews();
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("restaurant_id")) {
                restaurantId = getIntent().getExtras().getInt("restaurant_id");
                loadRestaurant(restaurantId);
            } else {
                restaurant = getIntent().getExtras().getParcelable("data");
                showRestaurant(restaurant);
            }
        }
        if (restaurant != null) setupImageSlider();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rest_menu, menu);
        // Kept so onPrepareOptionsMenu can pass this menu to the superclass.
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // dotsCount is 0 until addDots runs; all dots are reset before the selected one is
        // highlighted.
        if (dotsCount != 0) {
            for (int i = 0; i < dotsCount; i++) {
                dotViews[i].setImageDrawable(getResources().getDrawable(R.drawable.circle_128));
            }
            dotViews[position].setImageDrawable(getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPause() {

        super.onPause();
        // A cancelled Timer cannot schedule again; clearing the flag and removing the pending
        // runnable stops any post already queued on the handler.
        sliderTimer.cancel();
        isSliderRunning = false;
        sliderHandler.removeCallbacks(sliderRunnable);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu from the app bar listener.
        if (optionsMenu != null && isAppBarExpanded) {
            optionsMenu.size();
        }
        return super.onPrepareOptionsMenu(optionsMenu);

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onResponse(JSONObject response) {

    }

    @Override
    public void onAction() {

    }

    /**
     * Shows menu images in a horizontal list; tapping one opens ImageViewerFragment as a dialog
     * with the whole list and the tapped position. As an inner class it holds a reference to the
     * activity.
     */
    public class RestaurantGalleryAdapter extends RecyclerView.Adapter<RestaurantGalleryAdapter.GalleryImageViewHolder> implements View.OnClickListener {
        private ArrayList<MenuImage> images;
        private FragmentManager fragmentManager;
        private Context context;

        public RestaurantGalleryAdapter(Context context, ArrayList<MenuImage> data, FragmentManager manager) {
            images = data;
            fragmentManager = manager;

            this.context = context;
        }

        public void setPreviewListener(ActionListener actionListener) {

        }

        @Override
        public RestaurantGalleryAdapter.GalleryImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.gallery_business_list, parent, false);
            return new RestaurantGalleryAdapter.GalleryImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RestaurantGalleryAdapter.GalleryImageViewHolder holder, int position) {
            Log.e("Document", "" + images.get(position).getDocument());
            // Picasso loads the document URL scaled to the view's size, with a loading
            // placeholder.
            RequestCreator creator = Picasso.get().load(images.get(position).getDocument());
            creator.fit();
            creator.placeholder(R.drawable.loading);
            creator.into(holder.imageView);
            // Holders are recycled, so the position tag is set again on every bind for the shared
            // click handler to read.
            holder.imageView.setTag(position);
            holder.imageView.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }

        @Override
        public void onClick(View view) {
            // Reads the adapter position stored as the tag at bind time; only the mImage id opens
            // the viewer.
            int position = (int) view.getTag();
            switch (view.getId()) {
                case R.id.mImage:
                    ImageViewerFragment imageViewer = new ImageViewerFragment();
                    Bundle args = new Bundle();
                    args.putInt("position", position);
                    // The viewer gets the full list under "MenuImageDocumentsArray" and the start
                    // index under "position", and is shown with the tag "PreviewDialog".
                    args.putParcelableArrayList("MenuImageDocumentsArray", images);
                    imageViewer.setArguments(args);
                    imageViewer.show(fragmentManager, "PreviewDialog");
                    break;
            }
        }

        public class GalleryImageViewHolder extends RecyclerView.ViewHolder {
            private ImageView imageView;

            public GalleryImageViewHolder(View itemView) {

                super(itemView);
                imageView = itemView.findViewById(R.id.mImage);
            }
        }
    }
}

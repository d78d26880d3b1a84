/*
 * Lists restaurants in a RecyclerView, and each row holds a ViewPager of cover images backed by
 * BannerPagerAdapter. Binding a row fills its text and chooses between the image pager and a
 * static header image. It also wires a tap that opens RestaurantDetailActivity and calls
 * startAutoScroll. The dot views, dotsLayout, handler and timer are adapter fields reassigned each
 * time a holder is created, while update and pageCount are reassigned each time a row is bound.
 * Those fields therefore point at the most recently created or bound row. A Timer thread posts the
 * update Runnable through the Handler so the pager moves on the thread that created the Handler.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.suncity.ResidentUser.restaurent.Activity.RestaurantDetailActivity;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.model.RestaurentMode.Restaurants.CoverImage;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.suncity.android.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class RestaurantListAdapter extends RecyclerView.Adapter<RestaurantListAdapter.RestaurantViewHolder> implements ViewPager.OnPageChangeListener {

    private ArrayList<Restaurant> restaurants;
    private Context context;
    /**
     * Sized by setupDots; onPageSelected indexes it by page position.
     */
    private ImageView[] dots;
    private LinearLayout dotsLayout;
    private int dotCount;
    private RemoveListener repository;
    private Runnable update;
    /**
     * Next page index the update Runnable will show; it is shared by all rows.
     */
    private int currenPage;
    private int pageCount;
    /**
     * Created in the holder constructor, on the thread that creates holders, so posted updates run
     * there instead of on the Timer thread.
     */
    private Handler handler;
    private Timer timer;
    private boolean autoScroll;

    public class RestaurantViewHolder extends RecyclerView.ViewHolder {
        private ViewPager imagePager;
        private TextView restaurantName, phone, timings, deliveryTime, ratings;
        private RelativeLayout indicatorLayout;
        private LinearLayout clicker, rateLayout;
        private AppCompatImageView headerImage;


        public RestaurantViewHolder(@NonNull View itemView) {
            super(itemView);
            clicker = itemView.findViewById(R.id.llClicker);
            CardView cardView = itemView.findViewById(R.id.cardView);
            // Assigned to the adapter field, so each newly created holder replaces the dotsLayout
            // the dots are added to.
            dotsLayout = itemView.findViewById(R.id.viewPagerCountDots);
            imagePager = itemView.findViewById(R.id.restaurantImageCategory);
            restaurantName = itemView.findViewById(R.id.getResturantName);
            ratings = itemView.findViewById(R.id.mTxtRestaurantsRatings);
            phone = itemView.findViewById(R.id.getResturantPhone);
            timings = itemView.findViewById(R.id.getOpeningTimeDetails);
            deliveryTime = itemView.findViewById(R.id.openingDetails);
            TextView FoodOrder = itemView.findViewById(R.id.mTxtFoodOrder);
            RelativeLayout onClickResturantDetails = itemView.findViewById(R.id.onClickResturantDetails);
            rateLayout = itemView.findViewById(R.id.linearRate);
            headerImage = itemView.findViewById(R.id.headerAppCompatImage);
            indicatorLayout = itemView.findViewById(R.id.pagerIndicatoRelative);
            handler = new Handler();
            // Replaces the adapter's timer for every holder created; any earlier Timer is not
            // cancelled here.
            timer = new Timer();
        }
    }


    //Constructor for RestaurantListAdapter
    public RestaurantListAdapter(ArrayList<Restaurant> restaurants, Context context) {
        this.restaurants = restaurants;
        this.context = context;
        repository = repository;
    }

    @NonNull
    @Override
    public RestaurantViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_list, parent, false);
        return new RestaurantViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RestaurantViewHolder holder, int position) {
        ArrayList<String> strings = new ArrayList<>();
        Restaurant restaurant = restaurants.get(position);

        holder.restaurantName.setText(restaurant.getName());
        // URLDecoder.decode turns %XX escapes and '+' into characters, so "10%3A00+AM" becomes
        // "10:00 AM".
        String timings = URLDecoder.decode(restaurant.getTimings());
        holder.timings.setText(timings);
        holder.restaurantName.setText(restaurant.getName());
        holder.phone.setText(restaurant.getContact1());
        // The delivery time is followed by " Mins", so 30 shows as "30 Mins".
        holder.deliveryTime.setText((restaurant.getDeliveryTime()) + " Mins");


        // Numbers are joined with "/": contact1 alone, then contact1/contact2, then all three. A
        // missing contact2 is left out, so contact1 and contact3 give "111/333".
        if (restaurant.getContact2() != null && !restaurant.getContact2().equals("")) {
            holder.phone.setText(restaurant.getContact1() + "/" + restaurant.getContact2());
        }
        if (restaurant.getContact3() != null && !restaurant.getContact3().equals("")) {
            holder.phone.setText(holder.phone.getText() + "/" + restaurant.getContact3());
        }

        // The rating row is hidden when there is no rating, and both branches set visibility so
        // reused rows reset.
        if (restaurant.getRating() != null) {
            holder.rateLayout.setVisibility(View.VISIBLE);
            holder.ratings.setText("" + (restaurant.getRating()));
        } else {
            holder.rateLayout.setVisibility(View.GONE);
        }


        // With no cover images the pager adapter is not replaced; the header image is shown
        // instead and the indicator is hidden.
        if (restaurants.get(position).getCoverImages().size() != 0) {
            PagerAdapter imagesAdapter = new BannerPagerAdapter(context, false, restaurants.get(position).getCoverImages());
            imagesAdapter.notifyDataSetChanged();
            holder.imagePager.setAdapter(imagesAdapter);
        }

        if (restaurants.get(position).getCoverImages().size() == 0) {
            holder.headerImage.setVisibility(View.VISIBLE);
            holder.indicatorLayout.setVisibility(View.GONE);
        } else {
            holder.headerImage.setVisibility(View.GONE);
            holder.indicatorLayout.setVisibility(View.VISIBLE);
        }

        // The position is stored as the view's tag and read back on click, so the listener uses
        // the position from the last bind.
        holder.clicker.setTag(position);
        holder.clicker.setOnClickListener(new View.OnClickListener() {
            int itemPosition;

            @Override
            public void onClick(View v) {
                itemPosition = (int) v.getTag();
                try {
                    Intent intent = new Intent(context, RestaurantDetailActivity.class);
                    // Restaurant must be Parcelable; otherwise the cast throws, the catch only
                    // prints it, and nothing opens.
                    intent.putExtra("data", (Parcelable) restaurants.get(itemPosition));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        //Starting Auto Scrolling
        startAutoScroll(holder, restaurants.get(position).getCoverImages());

    }


    //Method to setup dots of images according to number of images coming from API
    private void setupDots(int imagesCount) {
        // imagesCount must be at least 1, because dots[0] is set after the loop; 0 would throw
        // ArrayIndexOutOfBoundsException.
        dotCount = imagesCount;

        //setting dots according to number of images
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = new ImageView(context);
            dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.circle_128));
            // Each dot is 15 pixels wide with 1-pixel side margins; these are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(1, 0, 1, 0);
            dotsLayout.addView(dots[i], params);
        }
        // Marks the first dot as selected to match page 0.
        dots[0].setImageDrawable(context.getResources().getDrawable(R.drawable.bullet));
    }


    //Function to start Auto Scrolling for images
    private void startAutoScroll(final RestaurantViewHolder holders, ArrayList<CoverImage> coverImages) {
        //pageCount = coverImages.size()+1 because Viewpager Scrolls only one time and till (Last Image-1) ex....In case 0,1,2 and 3 Scroll till 2 so need to scrolls till <=3

        pageCount = coverImages.size() + 1;//I Need to add here 1 more page because scrolls till last page and we are scrolling from 0 to n in case 0,1,2 we need to scroll till 2 in viewpager
        update = new Runnable() {
            @Override
            public void run() {
                // With 3 images pageCount is 4, so currenPage runs 0, 1, 2, is reset on reaching
                // 3, and the pager cycles through pages 0, 1 and 2.
                if (currenPage == pageCount - 1) {
                    currenPage = 0;
                }
                // Post-increment shows currenPage and then advances it, and the true flag animates
                // the scroll.
                holders.imagePager.setCurrentItem(currenPage++, true);
            }
        };

        // Timers are scheduled only when autoScroll is true. The first would wait pageCount * 10000
        // ms, but its Timer is cancelled below before it runs; the second starts at once and, with
        // 3 images, repeats every 8000 ms.
        if (autoScroll) {

            //this setup time for scrolling between images i.e. for how much time we will wait before got for next scroll
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's own thread, so it only posts update to the
                    // Handler instead of touching the pager.
                    handler.post(update);
                }
            }, pageCount * 10000, 5000L);


            //Timer for auto scrolling i.e. scrolls after given milliseconds given in last parameter
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(update);
                }
            }, 0L, pageCount * 2000);
            // Dots are built only after the repeating task is scheduled, so the first posted
            // update may run before they exist.
            setupDots(coverImages.size());


        }

    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The dotCount check skips this when setupDots has not run; otherwise every dot is reset
        // and only the selected one gets the bullet.
        if (dotCount != 0) {
            for (int i = 0; i < dotCount; i++) {
                dots[i].setImageDrawable(context.getResources().getDrawable(R.drawable.circle_128));
            }
            // position must be below dotCount, or the array access throws.
            dots[position].setImageDrawable(context.getResources().getDrawable(R.drawable.bullet));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

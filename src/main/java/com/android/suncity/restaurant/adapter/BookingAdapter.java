/*
 * Binds table bookings into expandable RecyclerView rows. onBindViewHolder fills each row's text
 * fields and attaches a collapse listener and a BookingExpandListener to the row's two buttons.
 * Collapsing plays the collapse animation and then starts a 500 ms CountDownTimer, whose onFinish
 * swaps which of the details layout and the expand button is visible. Expanding waits the same 500
 * ms and then makes the opposite swap without an animation. Because each position is its own view
 * type, a row holder is reused only for the same position.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.model.RestaurentMode.MyBooking.TableBooking;
import com.suncity.android.R;

import java.util.ArrayList;

public class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {
    private ArrayList<TableBooking> bookings;
    private LayoutInflater inflater;
    private Animation expandAnimation;
    private Animation collapseAnimation;


    /**
     * collapseAnimation is kept and played when a row collapses.
     */
    public BookingAdapter(Animation expandAnimation, Animation collapseAnimation, ArrayList<TableBooking> bookings, Context context) {
        inflater = LayoutInflater.from(context);
        this.expandAnimation = expandAnimation;
        this.collapseAnimation = collapseAnimation;
        this.bookings = bookings;

    }

    @NonNull
    @Override
    public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.my_resturant_booking_details, parent, false);
        return new BookingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BookingViewHolder holder, final int position) {
        final TableBooking mBooking = bookings.get(position);
        // The id is prefixed with "#", so id 42 shows as "#42".
        holder.bookingId.setText("#" + mBooking.getId());
        holder.bookingDate.setText(mBooking.getOnDate());
        holder.restaurantName.setText(mBooking.getRestaurantName());
        holder.cuisineType.setText(mBooking.getCuisines());
        holder.bookingStatus.setText(mBooking.getCurStatus());
        if (mBooking.getOnDate() != null) {
            holder.scheduleDate.setText(mBooking.getOnDate());
        }
        if (mBooking.getOnTime() != null) {
            // Left unchanged when the time is null; otherwise AppUtils.formatTime formats it.
            holder.scheduleTime.setText(AppUtils.formatTime(mBooking.getOnTime()));

        }

        // Concatenating with "" turns the people count into text, so 4 shows as "4".
        holder.personCount.setText("" + mBooking.getPeople());
        Log.e("mBooking.getRequests()", "" + mBooking.getRequests());
        // The extra-requests section appears only for a non-null, non-empty value, and both
        // branches set the visibility so a reused row never keeps the previous state.
        if (bookings.get(position).getRequests() != null && !bookings.get(position).getRequests().equals("")) {
            holder.additionalLayout.setVisibility(View.VISIBLE);
            holder.requestText.setText(mBooking.getRequests());
        } else {
            holder.additionalLayout.setVisibility(View.GONE);
        }
        holder.collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is true only when the layout and all of its ancestors are visible, so
                // collapsing is done only on an expanded row.
                if (holder.expandLayout.isShown()) {
                    holder.expandLayout.startAnimation(collapseAnimation);

                    // The visibility swap waits 500 ms so the collapse animation can play on the
                    // still-visible layout; the 16 ms ticks do nothing.
                    new CountDownTimer(500, 16) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            holder.expandButton.setVisibility(View.VISIBLE);
                            holder.expandLayout.setVisibility(View.GONE);
                        }
                    }.start();
                }

            }
        });
        holder.expandButton.setOnClickListener(new BookingExpandListener(holder));


    }

    /**
     * Holds the row's holder so the delayed onFinish can change that row's views after the click.
     */
    class BookingExpandListener implements View.OnClickListener {
        final BookingViewHolder holder;

        BookingExpandListener(BookingViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Unlike collapse, this is not guarded by a visibility check; the layout is shown
            // after 500 ms without an animation.
            new BookingAdapter.BookingExpandListener.ExpandCountDownTimer(500, 16).start();
        }

        class ExpandCountDownTimer extends CountDownTimer {


            public ExpandCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                holder.expandButton.setVisibility(View.GONE);
                holder.expandLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return bookings.size();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Looks up each row view once per holder so that onBindViewHolder only sets values.
     */
    public class BookingViewHolder extends RecyclerView.ViewHolder {

        private TextView bookingId, bookingDate, restaurantName, scheduleDate, scheduleTime, personCount, requestText, bookingStatus, cuisineType;
        ImageView expandButton;
        private ImageView collapseButton;
        LinearLayout expandLayout;
        private LinearLayout additionalLayout;

        public BookingViewHolder(@NonNull View itemView) {
            super(itemView);
            bookingId = itemView.findViewById(R.id.booking_id);
            bookingDate = itemView.findViewById(R.id.booking_date);
            restaurantName = itemView.findViewById(R.id.mBookingResturantName);
            scheduleDate = itemView.findViewById(R.id.mScheduleBookingDate);
            scheduleTime = itemView.findViewById(R.id.mSheduleBookingTime);
            personCount = itemView.findViewById(R.id.numberOf_Booked_persons);
            requestText = itemView.findViewById(R.id.mAdditonReqquestwithBooking);
            bookingStatus = itemView.findViewById(R.id.status_of_booking);
            cuisineType = itemView.findViewById(R.id.restaurant_type);
            expandButton = itemView.findViewById(R.id.mBookinExpandButton);
            collapseButton = itemView.findViewById(R.id.mBookingCollapseButton);
            LinearLayout stableLayout = itemView.findViewById(R.id.stableLayout);
            expandLayout = itemView.findViewById(R.id.exapndLayout);
            additionalLayout = itemView.findViewById(R.id.additionalLayout);
        }
    }
}

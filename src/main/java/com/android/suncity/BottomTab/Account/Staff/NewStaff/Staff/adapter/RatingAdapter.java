/*
 * Lists staff ratings in a RecyclerView, one staff_rating_child row per ReviewDetail, showing the
 * numeric rating, the reviewer's full name and the flat name. The list is held by reference from
 * the constructor, and getItemCount returns its size.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.model.ReviewDetail;
import com.suncity.android.R;

import java.util.ArrayList;

public class RatingAdapter extends RecyclerView.Adapter<RatingAdapter.RatingHolder> {

    private ArrayList<ReviewDetail> ratings;
    private Context context;

    public RatingAdapter(ArrayList<ReviewDetail> ratings, Context context) {
        this.ratings = ratings;
        this.context = context;
    }

    @Override
    public RatingHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.staff_rating_child, parent, false);
        return new RatingHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RatingHolder holder, int position) {

        // Binding is skipped when the list is empty; getItemCount is then zero anyway.
        if (!ratings.isEmpty()) {

            // The rating is turned into a String before setText. Passing an int to setText would
            // make Android treat it as a string resource id.
            String ratings1 = String.valueOf(ratings.get(position).getRatings());
            holder.ratingText.setText(ratings1);
            holder.userName.setText(ratings.get(position).getReviewerFullName());
            holder.flatName.setText(ratings.get(position).getFlatName());


        }
    }

    @Override
    public int getItemCount() {
        return ratings.size();
    }

    public class RatingHolder extends RecyclerView.ViewHolder {

        /**
         * The holder looks up these three text views once, when it is created, and keeps them so
         * each bind can write to them directly.
         */
        private TextView userName, flatName, ratingText;

        public RatingHolder(View view) {
            super(view);

            userName = (TextView) view.findViewById(R.id.mTextUserName);
            ratingText = (TextView) view.findViewById(R.id.mTextStaffRating);
            flatName = (TextView) view.findViewById(R.id.mTextFlatName);
            ImageView userIcon = (ImageView) view.findViewById(R.id.mStaffUserIcon);

        }
    }
}

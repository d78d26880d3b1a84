/*
 * Lists food orders in a RecyclerView, one row per order, showing id, date, restaurant, status and
 * amount. A tap on a row starts MyOrderDetailActivity and passes that order as a Parcelable extra
 * under the key "data". The context given to the constructor is used both to inflate rows and to
 * start the activity.
 */
package com.android.suncity.restaurant.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Custom.customUi.RahejaCustomTextView;
import com.android.suncity.ResidentUser.restaurent.Activity.MyOrderDetailActivity;
import com.android.suncity.model.RestaurentMode.MyOrders.FoodOrder;
import com.suncity.android.R;

import java.util.ArrayList;

public class FoodOrderAdapter extends RecyclerView.Adapter<FoodOrderAdapter.FoodOrderViewHolder> {
    private ArrayList<FoodOrder> orders;
    /**
     * Must be able to start activities; a context outside an Activity needs
     * FLAG_ACTIVITY_NEW_TASK, which is not set here.
     */
    private Context context;


    public FoodOrderAdapter(ArrayList<FoodOrder> foodOrders, Context context) {
        this.orders = foodOrders;
        this.context = context;
    }

    @NonNull
    @Override
    public FoodOrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_list_child, parent, false);
        return new FoodOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodOrderViewHolder holder, final int position) {
        holder.orderId.setText("#" + orders.get(position).getId());
        // The creation time is shown through AppUtils.formatDateLongWithTime; prefixing "" turns
        // its result into a string.
        holder.orderDate.setText("" + AppUtils.formatDateLongWithTime(orders.get(position).getCreatedAt()));
        holder.restaurantName.setText("" + orders.get(position).getRestaurantName());

        // A missing status shows as "NA" rather than the text "null".
        if (orders.get(position).getOrderStatus() != null) {
            holder.orderStatus.setText("" + orders.get(position).getOrderStatus());
        } else {
            holder.orderStatus.setText("NA");
        }

        // Built from the rupees_symbol string, a space and the total, so a total of 250 ends in "
        // 250".
        holder.amountPaid.setText(context.getResources().getString(R.string.rupees_symbol) + " " + orders.get(position).getTotalAmount());


        // The listener uses the position captured when this row was bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(context, MyOrderDetailActivity.class);
                    // FoodOrder must be Parcelable; otherwise the cast throws, the catch only
                    // prints it, and nothing opens.
                    intent.putExtra("data", (Parcelable) orders.get(position));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }



            }
        });

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Row views are typed as RahejaCustomTextView, so order_list_child must declare these ids with
     * that class.
     */
    public class FoodOrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        RahejaCustomTextView orderId, orderStatus, orderDate, restaurantName, amountPaid;

        public FoodOrderViewHolder(@NonNull View itemView) {
            super(itemView);
            orderId = itemView.findViewById(R.id.txtOrderId);
            orderStatus = itemView.findViewById(R.id.txtOrderStatus);
            orderDate = itemView.findViewById(R.id.txtOrderDate);
            restaurantName = itemView.findViewById(R.id.txtBookingResturantName);
            amountPaid = itemView.findViewById(R.id.txtAmountPaid);
            itemLayout = itemView.findViewById(R.id.linearLayout);

        }
    }
}

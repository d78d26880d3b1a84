/*
 * Shows the details of one restaurant food order: header fields, charges, payment and status
 * values, and one inflated row per ordered item. onCreate sets up the toolbar and binds views,
 * then reads the intent extras. If the intent has "food_order_id", the order is fetched over the
 * network and onResponse parses the JSON with Gson. Otherwise a parcelled FoodOrder is read from
 * the "data" extra and shown directly. Both paths end in populateOrder, which depends on bindViews
 * having run first.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.google.gson.Gson;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Custom.customUi.RahejaCustomTextView;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.MyOrders.FoodOrder;
import com.android.suncity.model.RestaurentMode.MyOrders.Item;
import com.suncity.android.R;

import org.json.JSONObject;

public class MyOrderDetailActivity extends AppCompatActivity implements Response.Listener<JSONObject>, Response.ErrorListener {

    /**
     * Passed as the request tag to RequestManager.sendRequest as well as serving as a name.
     */
    private final String logTag = MyOrderDetailActivity.class.getSimpleName();
    /**
     * Overwritten on every addItemRow call, so it only ever refers to the most recently inflated
     * row.
     */
    private ViewGroup itemRow;
    private RahejaCustomTextView mTxtOrderId, mTxtOrderDate, mTxtRestaurantName, mTxtPaymentStatus, mTxtTransactionId,
            mTxtAmountPaid, txtGrandTotal, txtPaidVia, txtOrderStatus, txtDeliveryCharges,
            txtGSTAmount, txtItemTotal, mTxtConvenienceChargeStatus;
    private LinearLayout itemsLayout;
    /**
     * Assigned only on the parcel path; the network path parses into a local variable in
     * onResponse instead.
     */
    private FoodOrder foodOrder;
    private RequestManager requestManager;
    private String foodOrderId;
    private SessionManager userSession;

    /**
     * Inflates with attachToRoot false so the row can be inserted explicitly at position; because
     * populateOrder clears the container first, positions 0..n-1 simply append in order.
     */
    private void addItemRow(int position, Item item) {
        itemRow = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.layout_order_each,
                itemsLayout, false);

        TextView textItemName = (RahejaCustomTextView) itemRow.findViewById(R.id.textItemName);
        TextView textItemQuantity = (RahejaCustomTextView) itemRow.findViewById(R.id.textItemQuantity);
        TextView textItemTotalPrice = (RahejaCustomTextView) itemRow.findViewById(R.id.textItemTotalPrice);

        textItemName.setText(item.getMenuName());
        // Concatenating with "" turns the quantity into text; passing a bare int to setText would
        // be treated as a string resource id.
        textItemQuantity.setText("" + item.getQuantity());
        textItemTotalPrice.setText(getResources().getString(R.string.rupees_symbol) + " " + item.getTotal());

        itemsLayout.addView(itemRow, position);
    }

    /**
     * Builds base URL + id + ".json?token=" + session token, e.g. id 42 gives
     * ".../42.json?token=...". With no network, only a toast is shown and the screen stays
     * unfilled.
     */
    private void fetchOrderDetails(String foodOrderId) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.foodOrderDetailUrl + foodOrderId + ".json?token=" + userSession.getToken();
            // the token is left out of the log
            Log.e("URL", "" + ApiUrls.foodOrderDetailUrl + foodOrderId + ".json");

            requestManager = RequestManager.getInstance(getApplicationContext());
            // This activity is both the success and the error listener, so results arrive in
            // onResponse or onErrorResponse.
            requestManager.sendRequest(logTag, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void bindViews() {
        // Must be created before fetchOrderDetails reads the token, which is why onCreate calls
        // bindViews before fetching.
        userSession = new SessionManager(this);

        mTxtOrderId = findViewById(R.id.txtOrderId);
        mTxtOrderDate = findViewById(R.id.txtOrderDate);
        mTxtRestaurantName = findViewById(R.id.txtBookingResturantName);

        txtPaidVia = findViewById(R.id.txtPaidVia);
        txtDeliveryCharges = findViewById(R.id.txtDeliveryCharges);
        txtGSTAmount = findViewById(R.id.txtGSTAmount);
        txtItemTotal = findViewById(R.id.txtItemTotal);
        mTxtConvenienceChargeStatus = findViewById(R.id.mTxtConvenienceCharge);
        txtOrderStatus = findViewById(R.id.txtOrderStatus);
        mTxtPaymentStatus = findViewById(R.id.txtPaymentStatus);
        mTxtTransactionId = findViewById(R.id.txtTransactionId);
        mTxtAmountPaid = findViewById(R.id.txtAmountPaid);
        txtGrandTotal = findViewById(R.id.txtGrandTotal);

        LinearLayout linearLayout = findViewById(R.id.linearLayout);

        itemsLayout = (LinearLayout) findViewById(R.id.itemContainerLayout);
    }

    /**
     * Text fields that can be null fall back to "NA". Order id and transaction id get a "#"
     * prefix, and money values get the currency symbol plus a space.
     */
    private void populateOrder(FoodOrder foodOrder) {
        mTxtOrderId.setText("#" + foodOrder.getId());
        mTxtOrderDate.setText("" + AppUtils.formatDateLongWithTime(foodOrder.getCreatedAt()));
        mTxtRestaurantName.setText("" + foodOrder.getRestaurantName());

        txtDeliveryCharges.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getDeliveryCharge());
        mTxtConvenienceChargeStatus.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getConvCharge());
        txtGSTAmount.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getGst());
        txtItemTotal.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getSubTotal());

        if (foodOrder.getOrderStatus() != null) {
            txtOrderStatus.setText("" + foodOrder.getOrderStatus());
        } else {
            txtOrderStatus.setText("NA");
        }

        if (foodOrder.getPaymentMode() != null) {
            txtPaidVia.setText("" + foodOrder.getPaymentMode());
        } else {
            txtPaidVia.setText("NA");
        }


        if (foodOrder.getPgState() != null) {
            mTxtPaymentStatus.setText("" + foodOrder.getPgState());
        } else {
            mTxtPaymentStatus.setText("NA");
        }

        if (foodOrder.getPgTransactionId() != null) {
            mTxtTransactionId.setText("#" + foodOrder.getPgTransactionId());
        } else {
            mTxtTransactionId.setText("NA");
        }

        mTxtAmountPaid.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getPaidAmount());
        txtGrandTotal.setText(getResources().getString(R.string.rupees_symbol) + " " + foodOrder.getTotalAmount());

        //clear old views
        itemsLayout.removeAllViews();

        //adding new views
        for (int i = 0; i < foodOrder.getItems().size(); i++) {
            addItemRow(i, foodOrder.getItems().get(i));
        }
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        // getSupportActionBar() is non-null only because setSupportActionBar was just given the
        // layout's toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Order Details");
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(MyOrderDetailActivity.this, error);
    }

    @Override
    public void onBackPressed() {
        // super is not called; instead MySocietyActivity is started with CLEAR_TOP, which removes
        // activities above an existing instance of it in the task.
        Intent intent = new Intent(MyOrderDetailActivity.this, MySocietyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Passes the fixed extra "crmItemPosition" = 11 to MySocietyActivity.
        intent.putExtra("crmItemPosition", 11);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_restaurant_order_detail);
        setupToolbar();
        bindViews();

        // With no extras nothing is loaded. When both keys are present, "food_order_id" wins and
        // the "data" parcel is ignored.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("food_order_id")) {
                foodOrderId = getIntent().getExtras().getString("food_order_id");
                fetchOrderDetails(foodOrderId);
            } else {
                foodOrder = getIntent().getExtras().getParcelable("data");
                populateOrder(foodOrder);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow goes through the same back navigation as the system back
                // button.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        Log.e("response", "" + response);
        // Only a response carrying an "id" key is shown; any other JSON is silently ignored,
        // leaving the views empty.
        if (response.has("id")) {
            FoodOrder foodOrder = new Gson().fromJson(response.toString(), FoodOrder.class);
            populateOrder(foodOrder);
        }
    }

}

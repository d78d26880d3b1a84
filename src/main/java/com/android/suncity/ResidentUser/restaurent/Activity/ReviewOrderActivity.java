/*
 * Shows the cart of restaurant menu items, keeps the subtotal, GST, delivery and convenience
 * charges in step with quantity changes, and drives checkout. Cart items live in the shared
 * SessionCache. Each plus or minus tap arrives through onRemove, which updates that list and the
 * subtotal text, and the subtotal text watcher then reruns updateCharges. Checkout is a chain of
 * requests: the order is posted, the active payment gateway is asked for, and then either the
 * CCAvenue web view opens or a checksum is fetched and the Paytm SDK starts, whose success result
 * is posted back to the server. Each step relies on fields set from the previous answer, mainly
 * orderResponse and orderId.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppConstants;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.callbacks.listeners.RemoveListener;
import com.android.suncity.core.ccavenue.CcAvenueUtils;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.restaurant.adapter.MenuItemAdapter;
import com.android.suncity.model.AccountApiData.AccountData;
import com.android.suncity.model.RestaurentMode.OrderBookingResponse.OrderResponse;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.suncity.android.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cart review and checkout screen. It is the listener for every request it sends, so the answers
 * from the profile, order, gateway and checksum calls all arrive in onResponse, and their failures
 * arrive in onErrorResponse.
 */
public class ReviewOrderActivity extends AppCompatActivity implements RemoveListener, View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {
    /**
     * Request tags handed to RequestManager with each request of this screen.
     */
    private static final String TAG_ORDER = ReviewOrderActivity.class.getSimpleName();
    private static final String TAG_CHECKSUM = ReviewOrderActivity.class.getSimpleName();
    private static final String TAG_PAYMENT = ReviewOrderActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private TextView tvSubTotal, tvTotalQuantity, tvTotalPrice;
    private TextView tvContactNumber;
    private TextView tvUserName;
    private TextView tvFlatNo;
    private TextView tvGst;
    private TextView tvGrandTotal;
    private TextView tvConvenienceCharge;
    private TextView tvDeliveryCharges;
    private LinearLayout proceedLayout;
    private CardView cardViewProceed;
    private SessionManager userSession;
    /**
     * Shared singleton cache; cart items are read from its restaurantMenus list and
     * getRestaurantMenus, and it also supplies the payment configuration and account data.
     */
    private SessionCache cart;
    /**
     * Total units in the cart. It is seeded from the intent's item_count and moved by one per plus
     * or minus tap, and the quantity watcher hides the proceed card when it is zero.
     */
    private int itemCount = 0;
    /**
     * Seeded from the intent's total_price, then recomputed by recalculateSubTotal as display
     * price times quantity summed over the cart.
     */
    private double subTotal = 0;
    private double grandTotal;
    private double gstAmount;
    private MenuItemAdapter cartAdapter;
    /**
     * Parsed answer to the order submission; its id builds orderId and its total amount is the
     * amount paid through either gateway.
     */
    private OrderResponse orderResponse;
    /**
     * orderId is the order's id joined with -foodorder- and a random number below 1000, e.g. id 57
     * with a draw of 342 gives 57-foodorder-342. checksumUrl and checksumHash carry the Paytm
     * checksum round trip.
     */
    private String orderId, checksumUrl, checksumHash;
    /**
     * Set in buildChecksumUrl from the first cached account and read again by startPaytmPayment
     * for the customer id, mobile and email.
     */
    private AccountData accountData;
    private Restaurant restaurant;
    /**
     * The restaurant's delivery charge while subTotal is below minAmount, otherwise 0.
     */
    private double deliveryCharge;
    /**
     * Restaurant minimum order amount, read in initFromIntent; below it delivery is charged.
     */
    private int minAmount;
    private int orderNumber = 0;
    private double convenienceCharge;
    private RequestManager networkManager;
    private PaytmPGService paytmService = null;
    /**
     * Created by submitOrder, dismissed in onResponse or onErrorResponse, and shown again by
     * sendPaytmSuccess.
     */
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_order);
        setupToolbar();
        initViews();
        // Without extras no restaurant, totals or adapter are set up, and every charge calculation
        // reads restaurant.
        if (getIntent().getExtras() != null) {
            initFromIntent();
        }
    }

    /**
     * Turns on the up arrow, which onOptionsItemSelected turns into a back press.
     */
    private void setupToolbar() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.review_order);
    }

    /**
     * Binds the views, attaches the two text watchers that drive visibility and charges, and
     * starts the profile request.
     */
    private void initViews() {
        userSession = new SessionManager(ReviewOrderActivity.this);
        cart = SessionCache.getInstance();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvContactNumber = (TextView) findViewById(R.id.txtContactNumber);
        tvUserName = (TextView) findViewById(R.id.txtName);
        tvFlatNo = (TextView) findViewById(R.id.txtFlatNo);

        tvTotalQuantity = (TextView) findViewById(R.id.totalQuanties);
        tvSubTotal = (TextView) findViewById(R.id.txtSubTotalPrice);
        tvGrandTotal = (TextView) findViewById(R.id.txtTotalPrice);

        tvConvenienceCharge = (TextView) findViewById(R.id.mTxtConvenienceCharge);
        tvDeliveryCharges = (TextView) findViewById(R.id.txtDeliveryCharges);
        tvGst = (TextView) findViewById(R.id.txtGST);
        tvTotalPrice = (TextView) findViewById(R.id.totalPrices);

        TextView tvProceed = (TextView) findViewById(R.id.proceedForOreder);
        proceedLayout = (LinearLayout) findViewById(R.id.proceedLayout);
        cardViewProceed = (CardView) findViewById(R.id.cardViewProceed);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        // Only the proceed layout gets a click listener; onClick checks for this id.
        proceedLayout.setOnClickListener(this);

        // The quantity text acts only as a signal. Visibility is decided from itemCount, which
        // each caller changes before setting the text.
        tvTotalQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("totalItemCount", "" + itemCount);
                if (itemCount == 0) {
                    cardViewProceed.setVisibility(View.GONE);
                } else {
                    cardViewProceed.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every subtotal text change, including the one in initFromIntent and each one from
        // recalculateSubTotal, reruns the whole charge chain.
        tvSubTotal.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCharges();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The profile answer is matched in onResponse by its id and spree_api_key fields and
        // refreshes the shown name.
        fetchUserProfile();
    }

    /**
     * Shared failure path for every request sent with this activity as its error listener. It
     * closes the dialog if one is showing, then hands the error to ErrorHandler.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ErrorHandler.handleError(ReviewOrderActivity.this, error);
    }

    @Override
    public void onResponse(JSONObject response) {
        // All requests of this screen answer here; the fields of the response tell them apart.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.e("Response", "" + response.names());
        Gson parser = new Gson();

        try {
            // The checks run in this order, so a response matching more than one branch takes the
            // first. Profile answer: the names are stored in the session and read back for
            // display.
            if (response.has("id") && response.has("spree_api_key")) {
                String firstname = response.getString("firstname");
                String lastname = response.getString("lastname");
                userSession.setFirstName(firstname);
                userSession.setLastName(lastname);
                tvUserName.setText(userSession.getFirstName() + " " + userSession.getLastName());
            } else if (response.has("payment_mode")) {
                if (response.getString("payment_mode").equals("null")) {
                    orderResponse = parser.fromJson(response.toString(), OrderResponse.class);
                    createOrder();
                } else {
                    if (response.has("pg_transaction_id") && !response.getString("pg_transaction_id").equals("null")) {
                        Intent intent = new Intent(this, RestaurantThankUBookingActivity.class);
                        intent.putExtra("data", response.toString());
                        intent.putExtra("from", 1);
                        startActivity(intent);
                    }
                }
            } else if (response.has("CHECKSUMHASH")) {
                checksumHash = response.getString("CHECKSUMHASH");
                startPaytmPayment();
            } else if (response.has("pg")) {
                Random random = new Random();
                orderNumber = random.nextInt(1000);
                // For example, an order id of 57 and orderNumber 342 give 57-foodorder-342, which
                // is used as the gateway order id.
                orderId = orderResponse.getId() + "-foodorder-" + orderNumber;
                if (response.getString("pg").equals("ccavenue")) {
                    startCcavenuePayment();
                } else {
                    buildChecksumUrl();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Raises the item and the unit count, writes the item back into the cart, then redraws the
     * list.
     */
    private void increaseQuantity(RestaurantMenu cartItem, int position) {
        cartItem.setQuantity(cartItem.getQuantity() + 1);
        itemCount++;
        updateCart(cartItem, position);
        cartAdapter.notifyDataSetChanged();
    }

    /**
     * Lowers the item by one unless it is already at zero. itemCount is kept from going below
     * zero, and an item that reaches zero is dropped from the cart by updateCart.
     */
    private void decreaseQuantity(RestaurantMenu cartItem, int position) {
        // If we've got 0 of these, return early.
        if (cartItem.getQuantity() == 0) {
            return;
        }
        cartItem.setQuantity(cartItem.getQuantity() - 1);
        if (itemCount != 0) {
            itemCount--;
        }
        updateCart(cartItem, position);
        cartAdapter.notifyDataSetChanged();

    }

    /**
     * The amount is the total from the server's order response, not the locally shown grandTotal.
     * The order id is the suffixed one built in onResponse.
     */
    private void startCcavenuePayment() {
        Intent intent = new Intent(ReviewOrderActivity.this, WebViewActivity.class);
        intent.putExtra("from", "FOODORDER");
        intent.putExtra("id", orderResponse.getId());
        // Each value is passed through CcAvenueUtils.nullSafe and trimmed before being set as an
        // extra.
        intent.putExtra("access_code", CcAvenueUtils.nullSafe(getResources().getString(R.string.ccavenue_access_code)).toString().trim());
        intent.putExtra("merchant_id", CcAvenueUtils.nullSafe(getResources().getString(R.string.ccavenue_merchant_id)).toString().trim());
        intent.putExtra("order_id", CcAvenueUtils.nullSafe(orderId).toString().trim());
        intent.putExtra("currency", CcAvenueUtils.nullSafe(getResources().getString(R.string.ccavenue_currency)).toString().trim());
        intent.putExtra("amount", CcAvenueUtils.nullSafe(orderResponse.getTotalAmount()).toString().trim());
        intent.putExtra("redirect_url", CcAvenueUtils.nullSafe(ApiUrls.ccavenueCallbackUrl).toString().trim());
        intent.putExtra("cancel_url", CcAvenueUtils.nullSafe(ApiUrls.ccavenueCallbackHttpsUrl).toString().trim());
        intent.putExtra("rsa_key_url", CcAvenueUtils.nullSafe(ApiUrls.ccavenueRsaUrl).toString().trim());

        // The sub-account extra is added only when the cached configuration has one.
        if (cart.getConfiguration().getCcaSubAccount() != null) {
            Log.e("cca_sub_account", cart.getConfiguration().getCcaSubAccount());
            intent.putExtra("sub_account_id", cart.getConfiguration().getCcaSubAccount());
        }

        startActivity(intent);
    }

    /**
     * An item already in the list is written back at position while its quantity is nonzero, and
     * removed when it reaches zero. An item not in the list is appended. position comes from
     * onRemove, which read the item from that same index.
     */
    private void updateCart(RestaurantMenu cartItem, int position) {
        if (cart.restaurantMenus.size() > 0) {
            if (cart.restaurantMenus.contains(cartItem)) {
                if (cartItem.getQuantity() != 0) {
                    cart.restaurantMenus.set(position, cartItem);
                } else {
                    cart.restaurantMenus.remove(cartItem);
                }
            } else {
                cart.restaurantMenus.add(cartItem);
            }
        } else {
            cart.restaurantMenus.add(cartItem);
        }
        // The subtotal is rebuilt from the whole list, not adjusted for the one item.
        recalculateSubTotal();
    }


    /**
     * Reads item_count, total_price and the Restaurant parcelable under data, then fills the user
     * details and the first totals.
     */
    private void initFromIntent() {

        itemCount = getIntent().getExtras().getInt("item_count");
        subTotal = getIntent().getExtras().getDouble("total_price");
        restaurant = getIntent().getExtras().getParcelable("data");

        //set user details
        tvFlatNo.setText(userSession.getFlatNo());
        tvUserName.setText(userSession.getFirstName() + " " + userSession.getLastName());
        tvContactNumber.setText(userSession.getContactNumber());

        // Until the charges run, the bottom total shows the plain subtotal and GST shows 0.
        tvTotalPrice.setText("" + subTotal);
        tvGst.setText("0");
        // Setting this text fires the subtotal watcher. updateCharges therefore runs here while
        // minAmount still holds its default of 0, and the call at the end repeats it with the
        // restaurant's minimum.
        tvSubTotal.setText("" + subTotal);
        tvTotalQuantity.setText("" + itemCount);

        Log.e("Min Amount :", "" + minAmount);
        Log.e("GST ", "" + restaurant.getGst());

        minAmount = restaurant.getMinAmount();
        // The adapter gets this activity as its RemoveListener, so item button taps arrive in
        // onRemove.
        cartAdapter = new MenuItemAdapter(this, cart.getRestaurantMenus(), this);
        recyclerView.setAdapter(cartAdapter);

        updateCharges();
    }

    /**
     * Adds the four parts that updateCharges computed just before. For example, subtotal 200, GST
     * 10, delivery 30 and convenience 4.8 give 244.8, shown in both total views.
     */
    private void updateGrandTotal() {
        grandTotal = subTotal + gstAmount + deliveryCharge + convenienceCharge;
        tvGrandTotal.setText("" + grandTotal);
        tvTotalPrice.setText("" + grandTotal);
    }

    /**
     * Each display price is parsed with Double.valueOf, so price text that is not a number throws.
     * For example, an item at 120 with quantity 2 and one at 45 with quantity 1 give 285.0.
     */
    private void recalculateSubTotal() {
        subTotal = 0.0f;
        for (int i = 0; i < cart.restaurantMenus.size(); i++) {
            subTotal += Double.valueOf(cart.restaurantMenus.get(i).getDisplayPrice()) * cart.restaurantMenus.get(i).getQuantity();
        }
        tvSubTotal.setText("" + subTotal);
        // Setting the quantity text after itemCount has changed refreshes the proceed card's
        // visibility.
        tvTotalQuantity.setText("" + itemCount);
    }


    /**
     * The session token is appended to the URL. The dialog stays open until onResponse receives the
     * answer.
     */
    private void submitOrder(JSONObject orderJson) {
        if (NetworkUtils.isNetworkAvailable(ReviewOrderActivity.this)) {
            progressDialog = ProgressDialog.show(ReviewOrderActivity.this, "", "Please Wait...", false);
            String request = ApiUrls.foodOrdersUrl + userSession.getToken();
            Log.e("url", "" + ApiUrls.foodOrdersUrl);
            // This activity is both listener and error listener, so an answer carrying
            // payment_mode lands in the order branch of onResponse.
            RequestManager.getInstance(ReviewOrderActivity.this).sendRequest(TAG_ORDER, Request.Method.POST, request, orderJson, this, this);
        } else {
            AppUtils.showToast(ReviewOrderActivity.this, ReviewOrderActivity.this.getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * With a fee type of "fixed", the configured rate is the charge itself. With any other or a
     * null type, the rate is a percentage of totalPrice. A zero rate or a zero total gives 0. For
     * example, a total of 240 with rate 2 gives 4.8 as a percentage, or 2 when fixed.
     */
    private void calculateConvenienceCharge(double totalPrice) {
        if (totalPrice != 0) {
            // The total is narrowed to float through its string form, so the percentage is worked
            // out in float precision.
            float price = Float.parseFloat(String.valueOf(totalPrice));
            if (cart.getConfiguration().getFeeType() != null && cart.getConfiguration().getFeeType().equals("fixed")) {
                if (cart.getConfiguration().getRate() != 0) {
                    Log.e("A", "1");
                    float rate = cart.getConfiguration().getRate();
                    convenienceCharge = rate;
                    tvConvenienceCharge.setText("" + rate);
                } else {
                    Log.e("A", "2");
                    convenienceCharge = 0;
                    tvConvenienceCharge.setText("" + convenienceCharge);
                }

            } else {
                Log.e("A", "3");
                if (cart.getConfiguration().getRate() != 0) {
                    Log.e("A", "4");
                    float charge = (price * cart.getConfiguration().getRate()) / 100;
                    convenienceCharge = charge;
                    tvConvenienceCharge.setText("" + charge);
                } else {
                    Log.e("A", "5");
                    convenienceCharge = 0;
                    tvConvenienceCharge.setText("" + convenienceCharge);
                }
            }
        } else {
            Log.e("A", "6");
            convenienceCharge = 0;
            tvConvenienceCharge.setText("0.0");
        }


    }

    /**
     * getGst is applied as a percentage of the subtotal alone, leaving delivery and convenience
     * untaxed; 200 at 5 gives 10.0.
     */
    private void calculateGst() {
        gstAmount = (subTotal * (restaurant.getGst())) / 100;
        tvGst.setText("" + gstAmount);
    }

    /**
     * Builds {food_order: {restaurant_id, user_society_id, requests: "", items_attributes:
     * [{menu_id, quantity}, ...]}} from the cart. An empty cart gives an empty JSON object.
     */
    private JSONObject buildOrderJson() {
        JSONObject mainJsonObject = new JSONObject();
        if (cart.getRestaurantMenus().size() != 0) {
            JSONObject subJsonObject = new JSONObject();
            JSONArray jsonArrayMenuList = new JSONArray();
            try {
                subJsonObject.put("restaurant_id", restaurant.getId());
                subJsonObject.put("user_society_id", userSession.getUserSocietyId());
                subJsonObject.put("requests", "");

                Log.e("Restaurant Menu list", "" + cart.getRestaurantMenus().size());
                for (int i = 0; i < cart.getRestaurantMenus().size(); i++) {
                    JSONObject restaurantMenuObject = new JSONObject();

                    restaurantMenuObject.put("menu_id", cart.getRestaurantMenus().get(i).getId());
                    restaurantMenuObject.put("quantity", cart.getRestaurantMenus().get(i).getQuantity());
                    jsonArrayMenuList.put(restaurantMenuObject);
                }
                subJsonObject.put("items_attributes", jsonArrayMenuList);
                mainJsonObject.put("food_order", subJsonObject);
                Log.e("mainJsonObject", "" + mainJsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mainJsonObject;
    }

    /**
     * No progress dialog is opened for this request. Without a network it only shows a toast.
     */
    private void fetchUserProfile() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = ApiUrls.personalInfoUrl + userSession.getToken();
            Log.e("url", "" + ApiUrls.personalInfoUrl);
            RequestManager.getInstance(this).sendRequest(TAG_ORDER, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    /**
     * Start paytmPayment Gateway from here
     */
    public void startPaytmPayment() {
        // Uses the gateway's production environment.
        paytmService = PaytmPGService.getProductionService();

        Map<String, String> paramMap = new HashMap<String, String>();
        // The parameters match those sent in buildChecksumUrl, plus the returned hash. orderId,
        // accountData and orderResponse must already be set by the earlier steps.
        paramMap.put("ORDER_ID", "" + orderId);
        paramMap.put("MID", AppConstants.KEY_VALUE);
        paramMap.put("CUST_ID", accountData.getId() + "");
        paramMap.put("CHANNEL_ID", AppConstants.WAP_TYPE);
        paramMap.put("INDUSTRY_TYPE_ID", AppConstants.RETAIL_CODE);
        paramMap.put("WEBSITE", AppConstants.WEBSITE_VALUE);
        paramMap.put("TXN_AMOUNT", orderResponse.getTotalAmount() + "");
        paramMap.put("REQUEST_TYPE", AppConstants.DEFAULT_TYPE);
        paramMap.put("THEME", AppConstants.MERCHANT_TYPE);
        paramMap.put("MOBILE_NO", accountData.getMobile());
        paramMap.put("EMAIL", accountData.getEmail());
        paramMap.put("CHECKSUMHASH", checksumHash);
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);

        Log.e("paramMap", "" + paramMap);


        PaytmOrder orderParams = new PaytmOrder(paramMap);

        Log.e("GenerateCheckSumUrl", "" + ApiUrls.generateChecksumUrl);


        paytmService.initialize(orderParams, null);

        // The callbacks below handle the SDK outcomes; only a TXN_SUCCESS status is reported to
        // the server.
        paytmService.startPaymentTransaction(this, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            @SuppressLint("LongLogTag")
            public void onBackPressedCancelTransaction() {
                Log.e("onBackPressedCancelTransaction", "called");
                Intent intent = new Intent(ReviewOrderActivity.this, MySocietyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("crmItemPosition", 11);
                startActivity(intent);
            }

            @Override
            public void networkNotAvailable() {
                Log.e("networkNotAvailable", "called");
                AppUtils.showToast(ReviewOrderActivity.this, ReviewOrderActivity.this.getResources().getString(R.string.connection_error));
            }

            @Override
            public void onErrorLoadingWebPage(int i, String s, String s1) {
                Log.e("onErrorLoadingWebPage", "called " + s);
                AppUtils.showToast(ReviewOrderActivity.this, s);
            }

            @Override
            @SuppressLint("LongLogTag")
            public void clientAuthenticationFailed(String s) {
                Log.e("clientAuthenticationFailed", "called " + s);
                AppUtils.showToast(ReviewOrderActivity.this, s);
            }

            @Override
            public void onTransactionResponse(Bundle inResponse) {
                Log.e("bundle", "" + inResponse);

                // Copies the gateway's result fields into JSON for the server callback. A missing
                // key gives null from Bundle.getString, and JSONObject.put with null drops that
                // key rather than failing.
                if (inResponse != null) {

                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("STATUS", inResponse.getString("STATUS"));
                        jsonObject.put("BANKNAME", inResponse.getString("BANKNAME"));
                        jsonObject.put("ORDERID", inResponse.getString("ORDERID"));
                        jsonObject.put("TXNAMOUNT", inResponse.getString("TXNAMOUNT"));
                        jsonObject.put("TXNDATE", inResponse.getString("TXNDATE"));
                        jsonObject.put("MID", inResponse.getString("MID"));
                        jsonObject.put("TXNID", inResponse.getString("TXNID"));
                        jsonObject.put("RESPCODE", inResponse.getString("RESPCODE"));
                        jsonObject.put("PAYMENTMODE", inResponse.getString("PAYMENTMODE"));
                        jsonObject.put("BANKTXNID", inResponse.getString("BANKTXNID"));
                        jsonObject.put("CURRENCY", inResponse.getString("CURRENCY"));
                        jsonObject.put("GATEWAYNAME", inResponse.getString("GATEWAYNAME"));
                        jsonObject.put("IS_CHECKSUM_VALID", inResponse.getString("IS_CHECKSUM_VALID"));
                        jsonObject.put("RESPMSG", inResponse.getString("RESPMSG"));
                        Log.e("jsonObjectTxnSuccessful", "" + jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.e("JSONException", "" + e.getMessage());
                    }

                    // STATUS is read again from the bundle. Statuses other than TXN_SUCCESS and
                    // TXN_FAILURE are not acted on.
                    String status = inResponse.getString("STATUS");
                    if (status.equals("TXN_SUCCESS")) {
                        sendPaytmSuccess(jsonObject);
                    } else if (status.equals("TXN_FAILURE")) {
                        // On failure, a dialog whose OK button returns to MySocietyActivity the
                        // same way as a back-press cancel.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReviewOrderActivity.this);
                        builder.setMessage("TRANSECTION FAILURE" + "\n  # 256");
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(ReviewOrderActivity.this, MySocietyActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("crmItemPosition", 11);
                                startActivity(intent);
                            }
                        });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }

            }

            @Override
            public void someUIErrorOccurred(String s) {
                Log.e("someUIErrorOccurred", "called " + s);
                AppUtils.showToast(ReviewOrderActivity.this, s);
            }

        });
    }

    @Override
    public void onRemove(View v, int position) {
        Log.e("P0s", "" + position);
        RestaurantMenu cartItem = cart.restaurantMenus.get(position);
        switch (v.getId()) {
            case R.id.addItem:
                increaseQuantity(cartItem, position);
                break;
            case R.id.removeItem:
                decreaseQuantity(cartItem, position);
                break;
        }
    }

    /**
     * Its answer reaches onResponse. A response with payment_mode and a non-"null"
     * pg_transaction_id opens the thank-you screen.
     */
    public void sendPaytmSuccess(JSONObject jsonObjectTxnSuccessful) {
        // Shows again the dialog that submitOrder created, so it covers this request until
        // onResponse dismisses it.
        progressDialog.show();
        // The token is appended as a token= query parameter to paytmCallbackUrl.
        String url = ApiUrls.paytmCallbackUrl + "token=" + userSession.getToken();
        Log.e("paytmSuccessUrl", "" + ApiUrls.paytmCallbackUrl);
        Log.e("jsonObjectTxnSuccessful", "" + jsonObjectTxnSuccessful);
        RequestManager.getInstance(this).sendRequest(TAG_PAYMENT, Request.Method.POST, url, jsonObjectTxnSuccessful, this, this);
    }

    /**
     * The order matters: delivery depends on subTotal against minAmount, GST on subTotal,
     * convenience on subtotal plus GST plus delivery, and the grand total on all four. For
     * example, subTotal 200 with minAmount 300 takes a delivery charge of, say, 30, GST at 5 adds
     * 10, and a 2 percent rate on 240 adds 4.8.
     */
    public void updateCharges() {
        // A subtotal equal to minAmount already waives delivery.
        if (subTotal < minAmount) {
            deliveryCharge = restaurant.getDeliveryCharge();
        } else {
            deliveryCharge = 0.0;
        }
        //calculate gst Amount
        calculateGst();
        Log.e("Price for Convenience", "" + subTotal + gstAmount + deliveryCharge);
        //calculate convenience Charge
        calculateConvenienceCharge(subTotal + gstAmount + deliveryCharge);

        updateGrandTotal();
        tvDeliveryCharges.setText("" + deliveryCharge);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.proceedLayout) {
            JSONObject jsonObject = buildOrderJson();
            submitOrder(jsonObject);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as a plain back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Query values are joined raw except mobile, email and the callback URL. These are
     * URI-encoded, since the callback URL itself holds ? and = characters.
     */
    public void buildChecksumUrl() {
        // Takes the first account, so an empty account list throws here. orderId must already be
        // set by the gateway branch in onResponse.
        accountData = cart.getAccountData().get(0);
        checksumUrl = ApiUrls.generateChecksumUrl
                + "ORDER_ID" + "=" + orderId
                + "&" + "MID" + "=" + AppConstants.KEY_VALUE
                + "&" + "CUST_ID" + "=" + (accountData.getId() + "")
                + "&" + "CHANNEL_ID" + "=" + AppConstants.WAP_TYPE
                + "&" + "INDUSTRY_TYPE_ID" + "=" + AppConstants.RETAIL_CODE
                + "&" + "WEBSITE" + "=" + AppConstants.WEBSITE_VALUE
                + "&" + "TXN_AMOUNT" + "=" + (orderResponse.getTotalAmount() + "")
                + "&" + "REQUEST_TYPE" + "=" + AppConstants.DEFAULT_TYPE
                + "&" + "THEME" + "=" + AppConstants.MERCHANT_TYPE
                + "&" + "MOBILE_NO" + "=" + Uri.encode(accountData.getMobile())
                + "&" + "EMAIL" + "=" + Uri.encode(accountData.getEmail())
                + "&" + "CALLBACK_URL" + "=" + Uri.encode("https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId)
                + "&token=" + userSession.getToken();

        // The checksum answer returns through onResponse's CHECKSUMHASH branch.
        requestChecksum();
    }

    /**
     * Its answer is expected to carry "pg", which onResponse uses to choose between CCAvenue and
     * Paytm.
     */
    public void createOrder() {
        // The token is appended directly to activePgUrl, with no network check or dialog here.
        String url = ApiUrls.activePgUrl + userSession.getToken();
        RequestManager.getInstance(this).sendRequest(TAG_ORDER, Request.Method.GET, url, null, this, this);
    }

    /**
     * The URL is fully built by buildChecksumUrl. An answer with CHECKSUMHASH starts the Paytm
     * flow in onResponse.
     */
    public void requestChecksum() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = checksumUrl;
            Log.e("getCheckSumHash", "" + ApiUrls.generateChecksumUrl);
            networkManager = RequestManager.getInstance(this);
            // Sent as a POST with no body; every parameter travels in the query string.
            networkManager.sendRequest(TAG_CHECKSUM, Request.Method.POST, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }
}

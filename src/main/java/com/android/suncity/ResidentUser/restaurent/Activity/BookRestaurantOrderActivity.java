/*
 * Lets a resident build a food order from a restaurant passed in the launching intent, then hands
 * the order to a review screen. onCreate sets up the toolbar and views, clears the shared
 * SessionCache cart, requests the FNB module settings for the society and builds expandable menu
 * sections from the restaurant's categories. The adapter reports add and remove taps through
 * onViewPosition. Each tap adjusts the section count, the item quantity and totalItemCount, syncs
 * the item into the shared cart and recomputes the totals. Writing the count into
 * totalQuantityText fires a watcher that shows the proceed card only while the count is above
 * zero.
 */
package com.android.suncity.ResidentUser.restaurent.Activity;

import android.content.Intent;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.suncity.CommonFiles.utils.ApiUrls;
import com.android.suncity.CommonFiles.utils.AppUtils;
import com.android.suncity.core.api.ErrorHandler;
import com.android.suncity.core.api.RequestManager;
import com.android.suncity.callbacks.ViewPositionListener;
import com.android.suncity.cache.SessionCache;
import com.android.suncity.network.NetworkUtils;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.Restaurants.Category;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.model.RestaurentMode.Restaurants.RestaurantMenu;
import com.android.suncity.restaurant.expandable.ExpandableMenuAdapter;
import com.android.suncity.restaurant.expandable.MenuSection;
import com.suncity.android.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BookRestaurantOrderActivity. Adds and removes items in the order.
 */

public class BookRestaurantOrderActivity extends AppCompatActivity implements ViewPositionListener,
        View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {
    private RecyclerView recyclerView;
    /**
     * Sections built from the restaurant's categories. Indices here are the section positions the
     * adapter reports, not server category indices, because categories with empty menus are
     * dropped.
     */
    private ArrayList<MenuSection> categories;
    private LinearLayoutManager layoutManager;
    private ExpandableMenuAdapter categoryAdapter;
    /**
     * Recomputed from the cart on every change and sent to the review screen.
     */
    private double totalPrice;
    /**
     * Counts units across all items, not distinct items, so two of one dish and one of another
     * give 3.
     */
    private int totalItemCount = 0;
    private TextView totalQuantityText, totalPriceText;
    private LinearLayout proceedLayout;
    private CardView proceedCard;
    private RequestManager apiRequester;
    private SessionCache cartManager;
    private SessionManager session;
    private Restaurant restaurant;
    /**
     * Set only by onResponse. It stays null until the module request returns with the key, so a
     * tap on proceed before then sends null.
     */
    private String ccaSubAccount;

    private void setupCategories(Restaurant restaurant) {
        loadCategories(restaurant.getCategories());
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.order_food);
    }

    private void updateTotals() {
        // Rebuilds the sum from scratch on each call rather than adjusting it, so it always
        // matches the cart. For example, a display price of "120" at quantity 2 and "50" at
        // quantity 1 give 290.0, shown after the rupee string.
        totalPrice = 0;
        for (int i = 0; i < cartManager.restaurantMenus.size(); i++) {
            // The display price is parsed from a string, and a non-numeric value throws
            // NumberFormatException.
            totalPrice += Double.valueOf(cartManager.restaurantMenus.get(i).getDisplayPrice()) * cartManager.restaurantMenus.get(i).getQuantity();
        }
        totalPriceText.setText(getString(R.string.rupees_symbol) + " " + totalPrice);
        // Setting this text triggers the watcher added in setupViews, which toggles the proceed
        // card.
        totalQuantityText.setText(totalItemCount + "");
    }


    private void fetchMenu() {
        boolean connection_status = NetworkUtils.isNetworkAvailable(this);
        if (connection_status) {
            // The society id, module name and token go into the query string. The response is
            // handled in onResponse, and failures go to onErrorResponse.
            String url = ApiUrls.moduleForSocietyUrl + session.getSocietyId() + "&module=FNB&token=" + session.getToken();
            // The token is left out of the log
            Log.e("url", "" + url.substring(0, url.indexOf("&token=")));
            apiRequester = RequestManager.getInstance(this);
            String TAG = "TAG";
            apiRequester.sendRequest(TAG, Request.Method.GET, url, null, this, this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.internet_connection_error));
        }
    }

    private void setupViews() {
        session = new SessionManager(this);
        cartManager = SessionCache.getInstance();
        // The cart is a process-wide singleton, so it is cleared here to keep items from an
        // earlier screen out of this order's totals.
        cartManager.restaurantMenus.clear();
        proceedLayout = findViewById(R.id.proceedLayout);
        proceedCard = findViewById(R.id.cardViewProceed);
        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setNestedScrollingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        totalQuantityText = (TextView) findViewById(R.id.totalQuanties);
        totalPriceText = (TextView) findViewById(R.id.totalPrices);
        TextView proceedText = findViewById(R.id.proceedForOreder);
        proceedLayout = findViewById(R.id.proceedLayout);
        proceedCard = findViewById(R.id.cardViewProceed);
        proceedLayout.setOnClickListener(this);
        // Card visibility follows totalItemCount rather than the text itself. Because updateTotals
        // rewrites the text on every add or remove, the card hides as soon as the count returns to
        // zero.
        totalQuantityText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.e("totalItemCount", "" + totalItemCount);
                if (totalItemCount == 0) {
                    proceedCard.setVisibility(View.GONE);
                } else {
                    proceedCard.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    // This builds the MenuSection category for respective categories
    public static MenuSection createCategory(ArrayList<Category> categoryArrayList, int position) {
        // Copies the name, description, quantity and menu list of the category at position into a
        // new section.
        return new MenuSection(categoryArrayList.get(position).getName(),
                categoryArrayList.get(position).getDescription(),
                categoryArrayList.get(position).getQuantity(),
                categoryArrayList.get(position).getMenu());
    }

    // This builds the MenuSection
    public static ArrayList<MenuSection> buildCategories(ArrayList<Category> server_categories) {
        // Categories with an empty menu are skipped, so section indices shift: server categories A
        // (3 items), B (0 items) and C (2 items) become section A at 0 and section C at 1.
        ArrayList<MenuSection> sections = new ArrayList<>();
        for (int i = 0; i < server_categories.size(); i++) {
            if (server_categories.get(i).getMenu().size() != 0)
                sections.add(createCategory(server_categories, i));
        }
        return sections;
    }

    //Add the item
    private void addItem(int position, RestaurantMenu menu) {
        // Section count, item quantity and the overall count are raised together so the three stay
        // in step.
        categories.get(position).setCount(categories.get(position).getCount() + 1);
        menu.setQuantity(menu.getQuantity() + 1);
        totalItemCount++;
        // updateCart also recomputes the totals, so notifyDataSetChanged runs after the new values
        // are in place.
        updateCart(menu);
        categoryAdapter.notifyDataSetChanged();
    }

    //Remove the item
    private void removeItem(int position, RestaurantMenu menu) {
        // Nothing changes when the item is already at zero, which keeps quantities and counts from
        // going negative.
        if (menu.getQuantity() != 0) {
            if (categories.get(position).getCount() != 0)
                categories.get(position).setCount(categories.get(position).getCount() - 1);
            menu.setQuantity(menu.getQuantity() - 1);
            if (totalItemCount != 0) {
                totalItemCount--;
            }
            updateCart(menu);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    private void loadCategories(ArrayList<Category> categories) {
        this.categories = buildCategories(categories);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Change animations are turned off because every tap calls notifyDataSetChanged, which
        // would otherwise animate the updated rows.
        if (itemAnimator instanceof DefaultItemAnimator)
            ((DefaultItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        categoryAdapter = new ExpandableMenuAdapter(BookRestaurantOrderActivity.this, this.categories, this);
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    //Update the cart
    private void updateCart(RestaurantMenu menu) {
        // Keeps one entry per item. A present item with a nonzero quantity is removed and
        // re-added, which moves it to the end. A present item at zero is dropped, and an absent
        // item is appended. Membership uses the list's equality checks on RestaurantMenu.
        if (cartManager.restaurantMenus.size() > 0) {
            if (cartManager.restaurantMenus.contains(menu)) {
                if (menu.getQuantity() != 0) {
                    cartManager.restaurantMenus.remove(menu);
                    cartManager.restaurantMenus.add(menu);
                } else {
                    cartManager.restaurantMenus.remove(menu);
                }
            } else {
                cartManager.restaurantMenus.add(menu);
            }
        } else {
            cartManager.restaurantMenus.add(menu);
        }
        updateTotals();
    }


    /*
    * Respective Overrides methods for events
    * */
    /*----onOptionsItemSelected for handling menu click(arrow)---*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ErrorHandler.handleError(this, error);
    }

    @Override
    public void onViewPosition(View v, int sectionPosition, int menuPosition) {
        Log.e("Category Position", "" + sectionPosition);
        Log.e("Menu Position", "" + menuPosition);
        // Positions come from the adapter, and the section position indexes the filtered list in
        // categories.
        RestaurantMenu menu = categories.get(sectionPosition).getItems().get(menuPosition);
        // Only the add and remove buttons act here; other view ids fall through.
        switch (v.getId()) {
            case R.id.addItem:
                addItem(sectionPosition, menu);
                break;
            case R.id.removeItem:
                removeItem(sectionPosition, menu);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.proceedLayout:
                // Hands the review screen the count, total, restaurant parcel and sub-account. The
                // cart items themselves stay in the shared SessionCache.
                Intent intent = new Intent(this, ReviewOrderActivity.class);
                intent.putExtra("item_count", totalItemCount);
                intent.putExtra("total_price", totalPrice);
                intent.putExtra("data", restaurant);
                intent.putExtra("cca_sub_account", ccaSubAccount);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_book_order);
        setupToolbar();
        setupViews();
        // fetchMenu runs before the restaurant is read from the extras, because the request needs
        // only session data.
        fetchMenu();
        if (getIntent().getExtras() != null) {
            // Without extras, restaurant stays null and no sections are built.
            restaurant = getIntent().getExtras().getParcelable("data");
            setupCategories(restaurant);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // The sub-account is stored only when module is "FNB", active is true and the key
            // exists. Any other response leaves it untouched. A missing "active" key throws
            // JSONException, which is logged.
            if (response.has("module")) {
                if (response.getString("module") != null) {
                    if (response.getString("module").equals("FNB")) {
                        if (response.getBoolean("active")) {
                            if (response.has("cca_sub_account")) {
                                ccaSubAccount = response.getString("cca_sub_account");
                                Log.e("cca_sub_account", "" + ccaSubAccount);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

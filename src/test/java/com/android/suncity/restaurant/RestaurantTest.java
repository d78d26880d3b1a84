/*
 * Tests of the restaurant tab, table booking, food ordering and the lists of bookings and orders.
 * Each test starts signed in with the account cached, which the order screens read. The tests then
 * drive screens through Robolectric and check both what the backend store holds and what list
 * fragments hosted with hostPage render. seededRestaurant turns a stored row into the model that
 * the screens take as their "data" extra. orderTwoItems is the shared path from menu to review
 * screen used by both pricing tests. The last test only round-trips an OrderResponse through a
 * Parcel.
 */
package com.android.suncity.restaurant;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.suncity.ResidentUser.restaurent.Activity.BookRestaurantOrderActivity;
import com.android.suncity.ResidentUser.restaurent.Activity.BookRestaurantTableActivity;
import com.android.suncity.ResidentUser.restaurent.Activity.MyOrderDetailActivity;
import com.android.suncity.ResidentUser.restaurent.Activity.ReviewOrderActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.model.RestaurentMode.OrderBookingResponse.OrderResponse;
import com.android.suncity.model.RestaurentMode.Restaurants.Restaurant;
import com.android.suncity.testing.AppTest;
import com.android.suncity.ui.fragment.BookingListFragment;
import com.android.suncity.ui.fragment.RestaurantOrderFragment;
import com.google.gson.Gson;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Enjoi Cafe tab: restaurants and menus, table booking, food order, my bookings and orders. */
public class RestaurantTest extends AppTest {

    @Before
    public void signInResident() throws Exception {
        // The session's token is the key under which cacheAccount stores the account.
        SessionManager session = signIn("resident@example.com");
        // the account the app keeps after signing in (the order screens read it from the cache)
        cacheAccount(session.getToken());
    }

    /**
     * Gson maps the store's JSON onto the Restaurant model, so the seeded field names must match
     * the model's mapping.
     */
    private Restaurant seededRestaurant(int id) {
        return new Gson().fromJson(backend.store.find("restaurants", id).toString(), Restaurant.class);
    }

    @Test
    public void tabShowsTheSocietysOpenRestaurantsAndOneOpensItsMenu() {
        RestaurantTabsFragment tabs = new RestaurantTabsFragment();
        android.app.Activity host = hostPage(tabs);
        // The list loads asynchronously, so the test polls the screen text until the first
        // restaurant's name appears.
        waitFor(() -> screenText(host).contains("Enjoi Cafe"));
        // the open restaurants of the user's society only: not the closed one, not another society's
        RecyclerView list = host.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getItemCount());

        // The restaurant is passed as an intent extra, so the model has to satisfy one of
        // putExtra's Parcelable or Serializable overloads.
        Intent order = new Intent(context(), BookRestaurantOrderActivity.class).putExtra("data", seededRestaurant(1));
        BookRestaurantOrderActivity menu = Robolectric.buildActivity(BookRestaurantOrderActivity.class, order).setup().get();
        // Lets the menu request complete so the section titles are on screen.
        settle();
        String menuText = screenText(menu);
        assertTrue(menuText.contains("Starters"));
        assertTrue(menuText.contains("Main Course"));
    }

    @Test
    public void tabOfASocietyWithoutRestaurantSetUpSaysSo() {
        // Deleting fee row 8 is what leaves the society without its restaurant setup in this test.
        backend.store.delete("lock_fees", 8);
        android.app.Activity host = hostPage(new RestaurantTabsFragment());
        // the screen says why it has no tabs instead of staying empty
        waitFor(() -> !text(host, R.id.noNotices).isEmpty());
        // Besides the message, the tab container is hidden.
        assertEquals(android.view.View.GONE, host.findViewById(R.id.linearLayout).getVisibility());
    }

    @Test
    public void tableBookedForADateShowsInMyBookings() {
        Intent intent = new Intent(context(), BookRestaurantTableActivity.class).putExtra("data", seededRestaurant(1));
        BookRestaurantTableActivity screen = Robolectric.buildActivity(BookRestaurantTableActivity.class, intent).setup().get();
        // what the date and time pickers write into their labels
        ((TextView) screen.findViewById(R.id.mTxtDateOfBookingText)).setText("2026-12-24");
        ((TextView) screen.findViewById(R.id.mTxtTimeOfBookingText)).setText("19:30");
        // Each tap raises the number of individuals by one, so two taps give two.
        screen.findViewById(R.id.mTxtAddIndividuals).performClick();
        screen.findViewById(R.id.mTxtAddIndividuals).performClick();
        ((EditText) screen.findViewById(R.id.mEdtAdditionalRequest)).setText("Window seat");
        screen.findViewById(R.id.mTxtBookTable).performClick();

        // Waits for the booking POST and checks that the date from the label is sent as on_date.
        BackendServer.Call call = waitForCall("POST", "/crm/admin/table_bookings\\.json");
        assertEquals("2026-12-24", call.body.optJSONObject("table_booking").optString("on_date"));
        // Seeing the request is not enough; this waits until the booking row is actually stored.
        waitFor(() -> backend.store.all("table_bookings").size() == 1);

        android.app.Activity host = hostPage(new BookingListFragment());
        waitFor(() -> screenText(host).contains("Enjoi Cafe"));
        assertTrue(screenText(host).contains("2026-12-24"));
        // The booking time is only shown after the row is expanded.
        host.findViewById(R.id.mBookinExpandButton).performClick();
        // 19:30 becomes 07:30 PM: 19 − 12 = 7 on a zero-padded 12-hour clock.
        assertEquals("07:30 PM", text(host, R.id.mSheduleBookingTime));
    }

    @Test
    public void tableBookingWithoutADateIsRefused() {
        Intent intent = new Intent(context(), BookRestaurantTableActivity.class).putExtra("data", seededRestaurant(1));
        BookRestaurantTableActivity screen = Robolectric.buildActivity(BookRestaurantTableActivity.class, intent).setup().get();
        // The same steps as a real booking, but the date label is never filled in.
        screen.findViewById(R.id.mTxtAddIndividuals).performClick();
        screen.findViewById(R.id.mTxtBookTable).performClick();
        settle();
        assertEquals("Please Select Date", ShadowToast.getTextOfLatestToast());
        // An empty table shows the refusal happens before anything is stored.
        assertTrue(backend.store.all("table_bookings").isEmpty());
    }

    private ReviewOrderActivity orderTwoItems() {
        Intent intent = new Intent(context(), BookRestaurantOrderActivity.class).putExtra("data", seededRestaurant(1));
        BookRestaurantOrderActivity menu = Robolectric.buildActivity(BookRestaurantOrderActivity.class, intent).setup().get();
        // Each layOut gives the list a 4000-pixel height so the rows are bound.
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, and
        // every click changes the adapter, so the list is laid out again before each lookup.
        // Position 0 is the section header, and positions 1 and 2 are its first two items.
        RecyclerView list = menu.findViewById(R.id.mRecyclerView);
        // open the first section (Starters) and add one Paneer Tikka and one Spring Roll
        layOut(list, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layOut(list, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.addItem).performClick();
        layOut(list, 4000);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.addItem).performClick();
        // Robolectric records the started review activity instead of launching it, so it is built
        // by hand from the recorded intent.
        menu.findViewById(R.id.proceedLayout).performClick();

        Intent review = shadowOf(menu).getNextStartedActivity();
        assertEquals(ReviewOrderActivity.class.getName(), review.getComponent().getClassName());
        return Robolectric.buildActivity(ReviewOrderActivity.class, review).setup().get();
    }

    @Test
    public void twoItemsOrderedShowInMyOrdersWithTheirTotal() {
        ReviewOrderActivity reviewScreen = orderTwoItems();
        // no delivery charge: the subtotal is not below the restaurant's minimum (none set)
        assertEquals("388.5", text(reviewScreen, R.id.txtTotalPrice));
        // Proceeding from the review screen places the order.
        reviewScreen.findViewById(R.id.proceedLayout).performClick();

        waitFor(() -> backend.store.all("food_orders").size() == 1);
        JSONObject order = backend.store.all("food_orders").get(0);
        // 370 + 18.5 tax = 388.5, where 18.5 is 5% of 370.
        assertEquals(370.0, order.optDouble("sub_total"), 0.001);
        assertEquals(388.5, order.optDouble("total_amount"), 0.001);

        android.app.Activity host = hostPage(new RestaurantOrderFragment());
        waitFor(() -> screenText(host).contains("Enjoi Cafe"));
        assertTrue(screenText(host).contains("388.5"));

        // The order id is passed as a String extra, not an int.
        Intent detail = new Intent(context(), MyOrderDetailActivity.class).putExtra("food_order_id", String.valueOf(order.optInt("id")));
        MyOrderDetailActivity detailScreen = Robolectric.buildActivity(MyOrderDetailActivity.class, detail).setup().get();
        waitFor(() -> screenText(detailScreen).contains("Paneer Tikka"));
        assertTrue(screenText(detailScreen).contains("Veg Spring Roll"));
    }

    @Test
    public void aPercentConvenienceFeeIsThatShareOfTheTotal() throws Exception {
        // The fee becomes a 2% percentage before the tab is hosted and loaded, and ordering starts
        // only after that load.
        backend.store.update("lock_fees", 8, new JSONObject().put("fee_type", "percentage").put("rate", 2));
        android.app.Activity tabs = hostPage(new RestaurantTabsFragment());
        waitFor(() -> screenText(tabs).contains("Enjoi Cafe"));

        ReviewOrderActivity reviewScreen = orderTwoItems();
        // 2 % of 388.5 (subtotal 370 and GST 18.5)
        assertEquals(7.77, Double.parseDouble(text(reviewScreen, R.id.mTxtConvenienceCharge)), 0.001);
        assertEquals(396.27, Double.parseDouble(text(reviewScreen, R.id.txtTotalPrice)), 0.001);
    }

    @Test
    public void anOrderCrossesAParcelWithItsItems() {
        OrderResponse order = new Gson().fromJson("{\"id\": 9, \"restaurant_name\": \"Spice Court\", "
                + "\"items\": [{\"id\": 1, \"menu_name\": \"Paneer Tikka\", \"quantity\": 2}]}", OrderResponse.class);
        // parcelled writes the object to a Parcel and reads it back through CREATOR. The
        // assertions check that the nested item list survives the trip.
        OrderResponse copy = parcelled(order, OrderResponse.CREATOR);

        assertEquals("Spice Court", copy.getRestaurantName());
        assertEquals("Paneer Tikka", copy.getItems().get(0).getMenuName());
        assertEquals(2, copy.getItems().get(0).getQuantity());
    }
}

/*
 * Holds one restaurant's details as parsed from JSON by Gson, keyed by the snake_case names in
 * each @SerializedName, and lets the object be flattened into an Android Parcel and rebuilt from
 * one. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * since a Parcel carries no field names, only a sequence of values. Nested image and category
 * lists are parceled through their own CREATOR objects. cancelBefore and rating are never written,
 * so an object rebuilt from a Parcel has both null.
 */
package com.android.suncity.model.RestaurentMode.Restaurants;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Restaurant implements Parcelable {

    /**
     * Typed as Object, so Gson fills it with whatever JSON value arrives: null, a String, a Double
     * for any number, or a map for a nested object. It is not parceled.
     */
    @SerializedName("cancel_before")
    @Expose
    private Object cancelBefore;
    /**
     * The image and category lists stay null when the JSON key is missing or null, so callers must
     * check for null before iterating.
     */
    @SerializedName("cover_images")
    @Expose
    private ArrayList<CoverImage> coverImages = null;
    @SerializedName("main_images")
    @Expose
    private ArrayList<MainImage> mainImages = null;
    @SerializedName("menu_images")
    @Expose
    private ArrayList<MenuImage> menuImages = null;
    /**
     * Mapped from the JSON key "sub_categories" although the Java name is categories.
     */
    @SerializedName("sub_categories")
    @Expose
    private ArrayList<Category> categories = null;
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("company_id")
    @Expose
    private int companyId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * One int per weekday, parceled in order from Monday to Sunday; the code gives the values no
     * meaning and checks no range.
     */
    @SerializedName("mon")
    @Expose
    private int mon;
    @SerializedName("tue")
    @Expose
    private int tue;
    @SerializedName("wed")
    @Expose
    private int wed;
    @SerializedName("thu")
    @Expose
    private int thu;
    @SerializedName("fri")
    @Expose
    private int fri;
    @SerializedName("sat")
    @Expose
    private int sat;
    @SerializedName("sun")
    @Expose
    private int sun;
    /**
     * Opening, closing and break times are each held as a separate hour int and minute int;
     * nothing here checks their ranges or that a start comes before its end.
     */
    @SerializedName("start_hour")
    @Expose
    private int startHour;
    @SerializedName("start_minute")
    @Expose
    private int startMinute;
    @SerializedName("end_hour")
    @Expose
    private int endHour;
    @SerializedName("end_minute")
    @Expose
    private int endMinute;
    @SerializedName("break_start_hour")
    @Expose
    private int breakStartHour;
    @SerializedName("break_start_minute")
    @Expose
    private int breakStartMinute;
    @SerializedName("break_end_hour")
    @Expose
    private int breakEndHour;
    @SerializedName("break_end_minute")
    @Expose
    private int breakEndMinute;
    @SerializedName("contact1")
    @Expose
    private String contact1;
    @SerializedName("contact2")
    @Expose
    private String contact2;
    @SerializedName("contact3")
    @Expose
    private String contact3;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("cuisines")
    @Expose
    private String cuisines;
    @SerializedName("cost_for_two")
    @Expose
    private int costForTwo;
    @SerializedName("terms")
    @Expose
    private String terms;
    @SerializedName("disclaimer")
    @Expose
    private String disclaimer;
    @SerializedName("booking_allowed")
    @Expose
    private int bookingAllowed;
    @SerializedName("booking_closed")
    @Expose
    private String bookingClosed;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("city_id")
    @Expose
    private int cityId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("delivery_time")
    @Expose
    private int deliveryTime;
    /**
     * In both parcel read and write, the last-order minute comes before the last-order hour, the
     * reverse of the other times; keep both sides matching if this order changes.
     */
    @SerializedName("last_order_minute")
    @Expose
    private int lastOrderMinute;
    @SerializedName("last_order_hour")
    @Expose
    private int lastOrderHour;
    @SerializedName("can_order")
    @Expose
    private int canOrder;
    /**
     * A float, carried through the Parcel with writeFloat and readFloat rather than as an int.
     */
    @SerializedName("gst")
    @Expose
    private float gst;
    @SerializedName("min_amount")
    @Expose
    private int minAmount;
    @SerializedName("delivery_charge")
    @Expose
    private int deliveryCharge;
    @SerializedName("timings")
    @Expose
    private String timings;
    @SerializedName("alcohol")
    @Expose
    private String alcohol;
    @SerializedName("wheelchair")
    @Expose
    private String wheelchair;
    /**
     * These booleans go into the Parcel as a single byte each, 1 for true and 0 for false.
     */
    @SerializedName("pure_veg")
    @Expose
    private boolean pureVeg;
    @SerializedName("cod")
    @Expose
    private String cod;
    @SerializedName("min_people")
    @Expose
    private int minPeople;
    @SerializedName("max_people")
    @Expose
    private int maxPeople;
    @SerializedName("order_not_allowed")
    @Expose
    private String orderNotAllowed;
    @SerializedName("booking_not_allowed")
    @Expose
    private String bookingNotAllowed;
    @SerializedName("can_order_today")
    @Expose
    private boolean canOrderToday;
    @SerializedName("can_book_today")
    @Expose
    private boolean canBookToday;

    /**
     * Typed as Object like cancelBefore, so a JSON number arrives as a Double; it is not parceled.
     */
    @SerializedName("rating")
    @Expose
    private Object rating;

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a step on only one side shifts every later value. For example, after a skipped readInt, the
     * name read would take bytes meant for the next field.
     */
    protected Restaurant(Parcel in) {
        id = in.readInt();
        companyId = in.readInt();
        name = in.readString();
        mon = in.readInt();
        tue = in.readInt();
        wed = in.readInt();
        thu = in.readInt();
        fri = in.readInt();
        sat = in.readInt();
        sun = in.readInt();
        startHour = in.readInt();
        startMinute = in.readInt();
        endHour = in.readInt();
        endMinute = in.readInt();
        breakStartHour = in.readInt();
        breakStartMinute = in.readInt();
        breakEndHour = in.readInt();
        breakEndMinute = in.readInt();
        contact1 = in.readString();
        contact2 = in.readString();
        contact3 = in.readString();
        address = in.readString();
        cuisines = in.readString();
        costForTwo = in.readInt();
        terms = in.readString();
        disclaimer = in.readString();
        bookingAllowed = in.readInt();
        bookingClosed = in.readString();
        status = in.readInt();
        cityId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        deliveryTime = in.readInt();
        lastOrderMinute = in.readInt();
        lastOrderHour = in.readInt();
        canOrder = in.readInt();
        // Must stay a readFloat, matching writeFloat; readInt here would turn the float's bits
        // into a wrong int and misalign nothing else, since both take four bytes.
        gst = in.readFloat();
        minAmount = in.readInt();
        deliveryCharge = in.readInt();
        // createTypedArrayList returns null when writeTypedList recorded a null list, and an empty
        // list when it recorded zero items. Each element is rebuilt by that element type's
        // CREATOR.
        coverImages = in.createTypedArrayList(CoverImage.CREATOR);
        mainImages = in.createTypedArrayList(MainImage.CREATOR);
        menuImages = in.createTypedArrayList(MenuImage.CREATOR);
        categories = in.createTypedArrayList(Category.CREATOR);
        timings = in.readString();
        alcohol = in.readString();
        wheelchair = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        pureVeg = in.readByte() != 0;
        cod = in.readString();
        minPeople = in.readInt();
        maxPeople = in.readInt();
        orderNotAllowed = in.readString();
        bookingNotAllowed = in.readString();
        canOrderToday = in.readByte() != 0;
        canBookToday = in.readByte() != 0;
    }

    /**
     * Android's Parcel machinery needs this public static CREATOR to rebuild instances.
     * RestaurantList also passes it to createTypedArrayList to read its list of restaurants.
     */
    public static final Creator<Restaurant> CREATOR = new Creator<Restaurant>() {
        @Override
        public Restaurant createFromParcel(Parcel in) {
            return new Restaurant(in);
        }

        @Override
        public Restaurant[] newArray(int size) {
            // Gives back an array of the requested size with every slot null, for callers that
            // unparcel into arrays.
            return new Restaurant[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getAlcohol() {
        return alcohol;
    }

    public int getBookingAllowed() {
        return bookingAllowed;
    }

    public String getBookingClosed() {
        return bookingClosed;
    }

    public String getBookingNotAllowed() {
        return bookingNotAllowed;
    }

    public int getBreakEndHour() {
        return breakEndHour;
    }

    public int getBreakEndMinute() {
        return breakEndMinute;
    }

    public int getBreakStartHour() {
        return breakStartHour;
    }

    public int getBreakStartMinute() {
        return breakStartMinute;
    }

    public int getCanOrder() {
        return canOrder;
    }

    public Object getCancelBefore() {
        return cancelBefore;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object. It
     * may be null, as noted at the field.
     */
    public ArrayList<Category> getCategories() {
        return categories;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCod() {
        return cod;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getContact1() {
        return contact1;
    }

    public String getContact2() {
        return contact2;
    }

    public String getContact3() {
        return contact3;
    }

    public int getCostForTwo() {
        return costForTwo;
    }

    public ArrayList<CoverImage> getCoverImages() {
        return coverImages;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCuisines() {
        return cuisines;
    }

    public int getDeliveryCharge() {
        return deliveryCharge;
    }

    public int getDeliveryTime() {
        return deliveryTime;
    }

    public String getDisclaimer() {
        return disclaimer;
    }

    public int getEndHour() {
        return endHour;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public int getFri() {
        return fri;
    }

    public float getGst() {
        return gst;
    }

    public int getId() {
        return id;
    }

    public int getLastOrderHour() {
        return lastOrderHour;
    }

    public int getLastOrderMinute() {
        return lastOrderMinute;
    }

    public ArrayList<MainImage> getMainImages() {
        return mainImages;
    }

    public int getMaxPeople() {
        return maxPeople;
    }

    public ArrayList<MenuImage> getMenuImages() {
        return menuImages;
    }

    public int getMinAmount() {
        return minAmount;
    }

    public int getMinPeople() {
        return minPeople;
    }

    public int getMon() {
        return mon;
    }

    public String getName() {
        return name;
    }

    public String getOrderNotAllowed() {
        return orderNotAllowed;
    }

    /**
     * The runtime type depends on the JSON, for example a Double for a number, so callers must
     * check before casting.
     */
    public Object getRating() {
        return rating;
    }

    public int getSat() {
        return sat;
    }

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStatus() {
        return status;
    }

    public int getSun() {
        return sun;
    }

    public String getTerms() {
        return terms;
    }

    public int getThu() {
        return thu;
    }

    public String getTimings() {
        return timings;
    }

    public int getTue() {
        return tue;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getWed() {
        return wed;
    }

    public String getWheelchair() {
        return wheelchair;
    }

    public boolean isCanBookToday() {
        return canBookToday;
    }

    public boolean isCanOrderToday() {
        return canOrderToday;
    }

    public boolean isPureVeg() {
        return pureVeg;
    }

    /**
     * Like every setter here, this stores the value as given with no validation or null check.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setAlcohol(String alcohol) {
        this.alcohol = alcohol;
    }

    public void setBookingAllowed(int bookingAllowed) {
        this.bookingAllowed = bookingAllowed;
    }

    public void setBookingClosed(String bookingClosed) {
        this.bookingClosed = bookingClosed;
    }

    public void setBookingNotAllowed(String bookingNotAllowed) {
        this.bookingNotAllowed = bookingNotAllowed;
    }

    public void setBreakEndHour(int breakEndHour) {
        this.breakEndHour = breakEndHour;
    }

    public void setBreakEndMinute(int breakEndMinute) {
        this.breakEndMinute = breakEndMinute;
    }

    public void setBreakStartHour(int breakStartHour) {
        this.breakStartHour = breakStartHour;
    }

    public void setBreakStartMinute(int breakStartMinute) {
        this.breakStartMinute = breakStartMinute;
    }

    public void setCanBookToday(boolean canBookToday) {
        this.canBookToday = canBookToday;
    }

    public void setCanOrder(int canOrder) {
        this.canOrder = canOrder;
    }

    public void setCanOrderToday(boolean canOrderToday) {
        this.canOrderToday = canOrderToday;
    }

    public void setCancelBefore(Object cancelBefore) {
        this.cancelBefore = cancelBefore;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through
     * getCategories.
     */
    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCod(String cod) {
        this.cod = cod;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setContact1(String contact1) {
        this.contact1 = contact1;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public void setContact3(String contact3) {
        this.contact3 = contact3;
    }

    public void setCostForTwo(int costForTwo) {
        this.costForTwo = costForTwo;
    }

    public void setCoverImages(ArrayList<CoverImage> coverImages) {
        this.coverImages = coverImages;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCuisines(String cuisines) {
        this.cuisines = cuisines;
    }

    public void setDeliveryCharge(int deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public void setDeliveryTime(int deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setFri(int fri) {
        this.fri = fri;
    }

    public void setGst(float gst) {
        this.gst = gst;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastOrderHour(int lastOrderHour) {
        this.lastOrderHour = lastOrderHour;
    }

    public void setLastOrderMinute(int lastOrderMinute) {
        this.lastOrderMinute = lastOrderMinute;
    }

    public void setMainImages(ArrayList<MainImage> mainImages) {
        this.mainImages = mainImages;
    }

    public void setMaxPeople(int maxPeople) {
        this.maxPeople = maxPeople;
    }

    public void setMenuImages(ArrayList<MenuImage> menuImages) {
        this.menuImages = menuImages;
    }

    public void setMinAmount(int minAmount) {
        this.minAmount = minAmount;
    }

    public void setMinPeople(int minPeople) {
        this.minPeople = minPeople;
    }

    public void setMon(int mon) {
        this.mon = mon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNotAllowed(String orderNotAllowed) {
        this.orderNotAllowed = orderNotAllowed;
    }

    public void setPureVeg(boolean pureVeg) {
        this.pureVeg = pureVeg;
    }

    public void setRating(Object rating) {
        this.rating = rating;
    }

    public void setSat(int sat) {
        this.sat = sat;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSun(int sun) {
        this.sun = sun;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setThu(int thu) {
        this.thu = thu;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public void setTue(int tue) {
        this.tue = tue;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWed(int wed) {
        this.wed = wed;
    }

    public void setWheelchair(String wheelchair) {
        this.wheelchair = wheelchair;
    }

    /**
     * Writes values in the same sequence the Parcel constructor reads them. cancelBefore and
     * rating are left out because they are typed as Object, so they are lost across a parcel round
     * trip. The flags argument is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(companyId);
        dest.writeString(name);
        dest.writeInt(mon);
        dest.writeInt(tue);
        dest.writeInt(wed);
        dest.writeInt(thu);
        dest.writeInt(fri);
        dest.writeInt(sat);
        dest.writeInt(sun);
        dest.writeInt(startHour);
        dest.writeInt(startMinute);
        dest.writeInt(endHour);
        dest.writeInt(endMinute);
        dest.writeInt(breakStartHour);
        dest.writeInt(breakStartMinute);
        dest.writeInt(breakEndHour);
        dest.writeInt(breakEndMinute);
        dest.writeString(contact1);
        dest.writeString(contact2);
        dest.writeString(contact3);
        dest.writeString(address);
        dest.writeString(cuisines);
        dest.writeInt(costForTwo);
        dest.writeString(terms);
        dest.writeString(disclaimer);
        dest.writeInt(bookingAllowed);
        dest.writeString(bookingClosed);
        dest.writeInt(status);
        dest.writeInt(cityId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(deliveryTime);
        dest.writeInt(lastOrderMinute);
        dest.writeInt(lastOrderHour);
        dest.writeInt(canOrder);
        // Paired with readFloat in the constructor at the same position.
        dest.writeFloat(gst);
        dest.writeInt(minAmount);
        dest.writeInt(deliveryCharge);
        // writeTypedList writes -1 for a null list, and otherwise the item count followed by each
        // item's own writeToParcel output. That lets the reader restore null, empty and filled
        // lists.
        dest.writeTypedList(coverImages);
        dest.writeTypedList(mainImages);
        dest.writeTypedList(menuImages);
        dest.writeTypedList(categories);
        dest.writeString(timings);
        dest.writeString(alcohol);
        dest.writeString(wheelchair);
        // Booleans are written as one byte each, since the constructor reads them back with
        // readByte.
        dest.writeByte((byte) (pureVeg ? 1 : 0));
        dest.writeString(cod);
        dest.writeInt(minPeople);
        dest.writeInt(maxPeople);
        dest.writeString(orderNotAllowed);
        dest.writeString(bookingNotAllowed);
        dest.writeByte((byte) (canOrderToday ? 1 : 0));
        dest.writeByte((byte) (canBookToday ? 1 : 0));
    }
}

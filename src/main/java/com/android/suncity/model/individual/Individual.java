/*
 * Holds one person's id, names, flat and block as mapped by Gson, plus a local selected flag that
 * the list adapters read and set. It can pass between Android components as a Parcelable. Reading
 * from and writing to the Parcel must keep the same field order.
 */
package com.android.suncity.model.individual;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Individual implements Parcelable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("firstname")
    private String firstName;
    @Expose
    @SerializedName("lastname")
    private String lastName;
    @Expose
    @SerializedName("flat")
    private String flat;
    @Expose
    @SerializedName("block")
    private String block;
    private boolean selected;

    public Individual(int id, String firstName, String lastName,String flat, String block){
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.flat = flat;
        this.block = block;
    }


    public String getBlock() {
        return block;
    }


    public String getFirstName() {
        return firstName;
    }



    public String getFlat() {
        return flat;
    }


    public int getId() {
        return id;
    }



    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same spot in both.
     */
    protected Individual(Parcel in) {
        id = in.readInt();
        firstName = in.readString();
        lastName = in.readString();
        flat = in.readString();
        block = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        selected = in.readByte() != 0;
    }

    public static final Creator<Individual> CREATOR = new Creator<Individual>() {
        @Override
        public Individual createFromParcel(Parcel in) {
            return new Individual(in);
        }

        @Override
        public Individual[] newArray(int size) {
            return new Individual[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(flat);
        dest.writeString(this.block);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public String getLastName() {
        return lastName;
    }

    public boolean isSelected() {
        return selected;
    }
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}

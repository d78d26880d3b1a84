/*
 * Holds one gatekeeper mimo record that Gson binds from JSON and that travels between Android
 * components as a Parcelable. The Parcel constructor reads id through documents in the same order
 * writeToParcel writes them, and the document list is rebuilt through Document's own CREATOR. The
 * Object-typed fields active, approve and approvedBy are filled only by Gson and are left out of
 * the parcel, so they are null on a copy rebuilt from one.
 */
package com.android.suncity.model.expectedVisitor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GatekeeperMimo implements Parcelable {

    /**
     * Android locates this field by name to rebuild instances. createFromParcel delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<GatekeeperMimo> CREATOR = new Creator<GatekeeperMimo>() {
        @Override
        public GatekeeperMimo createFromParcel(Parcel in) {
            return new GatekeeperMimo(in);
        }

        @Override
        public GatekeeperMimo[] newArray(int size) {
            return new GatekeeperMimo[size];
        }
    };
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("gatekeeper_id")
    private int gatekeeperId;
    @Expose
    @SerializedName("mimo_type")
    private String mimoType;
    @Expose
    @SerializedName("item_number")
    private int itemNumber;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("need_approval")
    private int needApproval;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    /**
     * Starts empty, but a Parcel rebuild replaces it with the result of createTypedArrayList,
     * which is null when null was written.
     */
    @Expose
    @SerializedName("documents")
    private ArrayList<Document> documents = new ArrayList<>();
    /**
     * Typed as Object, so Gson stores numbers as Double, strings as String and objects as maps.
     * The same holds for approve and approvedBy, and callers must check the type before casting.
     */
    @Expose
    @SerializedName("active")
    private Object active;
    @Expose
    @SerializedName("approve")
    private Object approve;
    @Expose
    @SerializedName("approved_by")
    private Object approvedBy;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any change to one method
     * must be made in the other too.
     */
    protected GatekeeperMimo(Parcel in) {
        id = in.readInt();
        gatekeeperId = in.readInt();
        mimoType = in.readString();
        itemNumber = in.readInt();
        details = in.readString();
        needApproval = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
        // Each element is rebuilt by Document.CREATOR. A count of -1 in the parcel yields null
        // rather than an empty list.
        documents = in.createTypedArrayList(Document.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the eight scalar and string fields and then the document list. active, approve and
     * approvedBy are not written.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(gatekeeperId);
        parcel.writeString(mimoType);
        parcel.writeInt(itemNumber);
        parcel.writeString(details);
        parcel.writeInt(needApproval);
        parcel.writeString(createdAt);
        parcel.writeString(updatedAt);
        parcel.writeTypedList(documents);
    }

    public Object getActive() {
        return active;
    }

    public void setActive(Object active) {
        this.active = active;
    }

    public Object getApprove() {
        return approve;
    }

    public void setApprove(Object approve) {
        this.approve = approve;
    }

    public Object getApprovedBy() {
        return approvedBy;
    }

    public void setApprovedBy(Object approvedBy) {
        this.approvedBy = approvedBy;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /**
     * Returns the live list, so a caller's changes act on this record.
     */
    public ArrayList<Document> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<Document> documents) {
        this.documents = documents;
    }

    public int getGatekeeperId() {
        return gatekeeperId;
    }

    public void setGatekeeperId(int gatekeeperId) {
        this.gatekeeperId = gatekeeperId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(int itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getMimoType() {
        return mimoType;
    }

    public void setMimoType(String mimoType) {
        this.mimoType = mimoType;
    }

    public int getNeedApproval() {
        return needApproval;
    }

    public void setNeedApproval(int needApproval) {
        this.needApproval = needApproval;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}

/*
 * Plain mutable holder for one notification row: one int id and fifteen text fields, each with a
 * getter and setter and no checks. The notification DAO reads these fields when binding an insert
 * and fills them from a cursor in getByNoticeId. Each field pairs with one column of the
 * notification table.
 */
package com.android.suncity.BottomTab.Account.Staff.NewStaff.Staff.LocalDataBase;

public class NotificationRecord {

/**
 * Maps to not_id. The default 0 makes an insert assign a new id, while a nonzero value replaces
 * any row already holding that id.
 */
private int notId;
/**
 * Every String field may be null. A null is stored as SQL NULL and read back as null.
 */
private String title;
private String message;
private String image;
private String timestamp;
private String userId;
private String ntype;
private String noticeId;
private String eventId;
private String gatekeeperId;
private String senderId;
/**
 * Kept as text like the other fields rather than as a boolean; the DAO passes the stored string
 * through unchanged.
 */
private String forceClose;
private String complaintId;
private String osrAppointmentId;
private String facilityBookingId;
private String invoiceId;

public String getComplaintId() {
return complaintId;
}

public String getEventId() {
return eventId;
}

public String getFacilityBookingId() {
return facilityBookingId;
}

public String getForceClose() {
return forceClose;
}

public String getGatekeeperId() {
return gatekeeperId;
}

public String getImage() {
return image;
}

public String getInvoiceId() {
return invoiceId;
}

public String getMessage() {
return message;
}

public int getNotId() {
return notId;
}

public String getNoticeId() {
return noticeId;
}

public String getNtype() {
return ntype;
}

public String getOsrAppointmentId() {
return osrAppointmentId;
}

public String getSenderId() {
return senderId;
}

public String getTimestamp() {
return timestamp;
}

public String getTitle() {
return title;
}

public String getUserId() {
return userId;
}

public void setNotId(int notId) {
this.notId = notId;
}

public void setTitle(String title) {
this.title = title;
}

public void setMessage(String message) {
this.message = message;
}

public void setImage(String image) {
this.image = image;
}

public void setTimestamp(String timestamp) {
this.timestamp = timestamp;
}

public void setUserId(String userId) {
this.userId = userId;
}

public void setNtype(String ntype) {
this.ntype = ntype;
}

public void setNoticeId(String noticeId) {
this.noticeId = noticeId;
}

public void setEventId(String eventId) {
this.eventId = eventId;
}

public void setGatekeeperId(String gatekeeperId) {
this.gatekeeperId = gatekeeperId;
}

public void setSenderId(String senderId) {
this.senderId = senderId;
}

public void setForceClose(String forceClose) {
this.forceClose = forceClose;
}

public void setComplaintId(String complaintId) {
this.complaintId = complaintId;
}

public void setOsrAppointmentId(String osrAppointmentId) {
this.osrAppointmentId = osrAppointmentId;
}

public void setFacilityBookingId(String facilityBookingId) {
this.facilityBookingId = facilityBookingId;
}

public void setInvoiceId(String invoiceId) {
this.invoiceId = invoiceId;
}
}

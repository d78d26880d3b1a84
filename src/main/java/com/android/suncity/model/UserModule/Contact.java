package com.android.suncity.model.UserModule;

/**
 * One phone number of a device contact: the phone row's id, the contact's name, the number and
 * its type label.
 */
public class Contact {

    public String id;
    public String name;
    public String phone;
    public String label;

    public Contact(String id, String name, String phone, String label) {
        this.id = id;
        this.name = name;
        this.phone = phone;
        this.label = label;
    }

    @Override
    public String toString() {
        return name + "\n" + phone + (label == null ? "" : " (" + label + ")");
    }
}

/*
 * Keeps contacts in insertion order and finds them by matching each stored string id against the
 * decimal form of a number.
 */
package com.android.suncity.model.UserModule;

import java.util.ArrayList;

/**
 * A list of contacts looked up by contact id.
 */
public class ContactsList {

    public ArrayList<Contact> contactArrayList;

    public ContactsList() {
        contactArrayList = new ArrayList<>();
    }

    public int getCount() {
        return contactArrayList.size();
    }

    public void addContact(Contact contact) {
        contactArrayList.add(contact);
    }

    /**
     * Removes only the first entry whose id equals the given contact's id. Later duplicates stay,
     * and nothing happens when no entry matches.
     */
    public void removeContact(Contact contact) {
        for (int i = 0; i < contactArrayList.size(); i++) {
            if (contactArrayList.get(i).id.equals(contact.id)) {
                contactArrayList.remove(i);
                return;
            }
        }
    }

    public Contact getContact(int id) {
        for (Contact contact : contactArrayList) {
            // Compares with the decimal string of id, so getContact(42) matches "42" but not
            // "042". The first match in insertion order wins.
            if (contact.id.equals(String.valueOf(id))) {
                return contact;
            }
        }
        return null;
    }

    public String getNumber(int id) {
        Contact contact = getContact(id);
        // Returns null when no contact has this id, passing on getContact's null.
        return contact == null ? null : contact.phone;
    }

    public String getName(int id) {
        Contact contact = getContact(id);
        return contact == null ? null : contact.name;
    }
}

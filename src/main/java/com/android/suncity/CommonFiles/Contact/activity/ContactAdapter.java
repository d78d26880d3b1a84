/*
 * Backs a ListView of contact checkboxes and tracks which contacts the user has ticked. The full
 * list grows through addContacts, and each addition re-runs the current name filter so the visible
 * list stays a filtered view of it. getView binds each row's checkbox to a contact by setting the
 * checkbox id to the numeric contact id, and the check listener uses that id to look the contact
 * up again. Every tick or untick updates the selected contacts and two parallel lists of cleaned
 * numbers and names, then hands those lists to the listener.
 */
package com.android.suncity.CommonFiles.Contact.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.suncity.callbacks.TextListPairCallback;
import com.android.suncity.model.UserModule.Contact;
import com.android.suncity.model.UserModule.ContactsList;
import com.suncity.android.R;

import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter {

    Context context;
    ContactsList visibleContacts, allContacts;
    ContactsList selectedContacts;
    private final ArrayList<String> selectedNumbers = new ArrayList<>();
    private final ArrayList<String> selectedNames = new ArrayList<>();
    TextListPairCallback listener;
    String currentFilter;

    public static class ViewHolder {
        CheckBox checkBox;
    }

    ContactAdapter(Context context, ContactsList contactsList) {
        this.context = context;
        allContacts = contactsList;
        visibleContacts = new ContactsList();
        selectedContacts = new ContactsList();
        currentFilter = "";
    }

    /**
     * Every "+91" is removed first, then spaces, dashes, stars, hashes and brackets, e.g. "+91
     * (98) 765-4321" becomes "987654321"; because "+91" is matched before spaces are removed, "+
     * 91" keeps its plus sign and digits.
     */
    private String normalizePhone(String number) {
        String ret = number.replace("+91", "");
        ret = ret.replace(" ", "");
        ret = ret.replace("-", "");
        ret = ret.replace("*", "");
        ret = ret.replace("#", "");
        ret = ret.replace("(","");
        ret = ret.replace(")","");
        return ret;
    }

    /**
     * Re-running the stored filter makes contacts that arrive in later batches appear already
     * filtered.
     */
    public void addContacts(ArrayList<Contact> contacts) {
        allContacts.contactArrayList.addAll(contacts);
        applyFilter(currentFilter);
    }
    /**
     * An id that is not a decimal integer throws NumberFormatException here, as it also does in
     * getView and getItemId.
     */
    public boolean isSelected(Contact contact) {
        return selectedContacts.getContact(Integer.parseInt(contact.id)) != null;
    }

    /**
     * Matches the trimmed, lower-cased filter as a substring of each lower-cased name. Whitespace
     * such as "  " passes the non-empty check but trims to "". Every name contains "", so all
     * contacts are shown and the stored filter becomes "" anyway.
     */
    public void applyFilter(String filter) {
        visibleContacts.contactArrayList.clear();
        if (!filter.isEmpty() && filter.length() >= 1) {
            currentFilter = filter.toLowerCase().trim();
            for (int i = 0; i < allContacts.contactArrayList.size(); i++) {
                if (allContacts.contactArrayList.get(i).name.toLowerCase().contains(currentFilter)) {
                    visibleContacts.addContact(allContacts.contactArrayList.get(i));
                }
            }
        } else {
            visibleContacts.contactArrayList.addAll(allContacts.contactArrayList);
            currentFilter = "";
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return visibleContacts.getCount();
    }

    @Override
    public Contact getItem(int pos) {
        return visibleContacts.contactArrayList.get(pos);
    }

    @Override
    public long getItemId(int position) {
        Contact contact = getItem(position);
        return Long.parseLong(contact.id);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(R.layout.contact_item, parent, false);
            holder = new ViewHolder();
            holder.checkBox = view.findViewById(R.id.chk_contact);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.checkBox.setText(visibleContacts.contactArrayList.get(position).toString());
        // The view id carries the contact id so the check listener can find the toggled contact
        // through getId.
        holder.checkBox.setId(Integer.parseInt(visibleContacts.contactArrayList.get(position).id));
        // Detaching the listener first stops setChecked on a recycled row from firing the previous
        // binding's listener and changing the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isSelected(visibleContacts.contactArrayList.get(position)));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Contact contact = visibleContacts.getContact(buttonView.getId());
                String number = visibleContacts.getNumber(buttonView.getId());
                String name = visibleContacts.getName(buttonView.getId());
                if (contact != null && isChecked && !isSelected(contact)) {
                    number = normalizePhone(number);
                    // For example, "0123-456" is cleaned to "0123456" and stored as "123456".
                    if (!number.isEmpty() && number.charAt(0) == '0')
                        number = number.substring(1);
                    selectedNames.add(name);
                    selectedNumbers.add(number);
                    selectedContacts.addContact(contact);
                } else if (contact != null && !isChecked) {
                    number = normalizePhone(number);
                    // strip the leading zero the same way as when the number was added
                    if (!number.isEmpty() && number.charAt(0) == '0')
                        number = number.substring(1);
                    // ArrayList.remove(Object) drops the first equal entry, so the number needs
                    // exactly the same cleaning as on add in order to match.
                    selectedNames.remove(name);
                    selectedNumbers.remove(number);
                    selectedContacts.removeContact(contact);
                }
                // Fires after every change, even a tick that added nothing, so setListener must
                // have run before any row can be toggled.
                listener.onTextLists(selectedNumbers, selectedNames);
            }
        });

        return view;
    }

    public void setListener(TextListPairCallback listener) {
        this.listener = listener;
    }
}

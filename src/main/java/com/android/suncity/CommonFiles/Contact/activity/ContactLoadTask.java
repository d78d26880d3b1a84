/*
 * Reads phone contacts from the system contacts provider on a background thread and feeds them
 * into a ContactAdapter in batches. doInBackground walks contacts sorted by display name. For each
 * contact that has a phone number, it queries that contact's phone rows and adds one Contact per
 * number to a buffer shared with the UI thread. Each contact row triggers a progress update, which
 * moves the buffer into the adapter once it holds at least 100 entries; onPostExecute moves
 * whatever remains and hides the progress text.
 */
package com.android.suncity.CommonFiles.Contact.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.android.suncity.model.UserModule.Contact;

import java.util.ArrayList;

public class ContactLoadTask extends AsyncTask<String, Void, Void> {
    /**
     * Set by the caller after construction; while it is null, no progress is shown.
     */
    TextView progressText;
    int totalCount;
    int processedCount;
    private ArrayList<Contact> loadedContacts;
    Context context;
    ContactAdapter adapter;
    ContactLoadTask(Context context, ContactAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        loadedContacts = new ArrayList<>();
        processedCount = totalCount = 0;
        progressText = null;
    }
    @Override
    protected Void doInBackground(String[] params) {

        // params[0] must be present; a non-empty value is passed unchanged as the LIKE pattern,
        // while an empty string selects every contact.
        String newFilter = params[0];
        ContentResolver cr = context.getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER};
        Cursor result;
        if (newFilter.length() > 0) {
            result = cr.query(uri,
                    projection,
                    ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?",
                    new String[]{newFilter},
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        } else {
            result = cr.query(uri,
                    projection,
                    null,
                    null,
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC");
        }
        totalCount = result.getCount();
        if (result.getCount() > 0) {
            while (result.moveToNext()) {
                if (Integer.parseInt(result.getString(result.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    String id = result.getString(result.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = result.getString(result.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{id}, null);
                    if (phones != null && phones.getCount() > 0) {
                        while (phones.moveToNext()) {
                            // The stored id is the phone row's own _ID rather than the contact id,
                            // so a contact with two numbers yields two entries with distinct ids.
                            String contactID = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                            String type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL));
                            type = (String) ContactsContract.CommonDataKinds.Phone.getTypeLabel(context.getResources(),
                                    phones.getInt(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)), type);
                            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // Locked because onProgressUpdate drains the same list on the UI
                            // thread.
                            synchronized (loadedContacts) {
                                loadedContacts.add(new Contact(contactID, name, phoneNumber, type));
                            }
                        }
                    }
                    if (phones != null) {
                        phones.close();
                    }
                }
                ++processedCount;
                publishProgress();
            }
        }
        result.close();
        return null;
    }
    @Override
    protected void onPostExecute(Void param) {
        // Runs on the UI thread after the loop and flushes entries below the batch size, e.g. the
        // last 37 of 237. AsyncTask skips this method for a cancelled task.
        adapter.addContacts(loadedContacts);
        loadedContacts.clear();
        if (progressText != null) {
            progressText.setText("");
            progressText.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onProgressUpdate(Void[] progress) {
        synchronized (loadedContacts) {
            // Updates are posted once per contact but run later on the UI thread, so the buffer
            // may already exceed 100 when drained. The message shows the counts at that moment,
            // e.g. "Loading...(250/1000)".
            if (loadedContacts.size() >= 100) {
                adapter.addContacts(loadedContacts);
                loadedContacts.clear();
                if (progressText != null) {
                    progressText.setVisibility(View.VISIBLE);
                    String progressValue = "Loading...(" + processedCount + "/" + totalCount + ")";
                    progressText.setText(progressValue);
                }
            }
        }
    }
}

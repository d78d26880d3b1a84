/*
 * Answers contact queries from fixed in-memory cursors. Any URI under the phone-numbers content
 * URI returns the numbers of the contact whose id is the first selection argument. Every other URI
 * returns the same three contacts, the third reporting no phone number and having no phone rows.
 * Nothing is stored: insert and getType return null, and delete and update report zero rows.
 */
package com.android.suncity.docspush;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** The phone's contacts as the contacts provider answers: three people, one without a number. */
public class FakeContactsProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // There is nothing to load; returning true reports the provider as started.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Matching by string prefix means a phone URI with extra path segments or a query is
        // answered the same way.
        if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
            MatrixCursor phones = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone._ID,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.LABEL,
                    ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Only the first selection argument is read, taken as the contact id. With no
            // arguments, or any id other than 1 or 2, the cursor has its columns but no rows.
            String contactId = selectionArgs == null ? null : selectionArgs[0];
            if ("1".equals(contactId)) {
                // LABEL is null because TYPE gives the kind of number: mobile for contact 1 and
                // home for contact 2.
                phones.addRow(new Object[]{"11", "1", null, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "+91 98220-12345"});
            } else if ("2".equals(contactId)) {
                phones.addRow(new Object[]{"21", "2", null, ContactsContract.CommonDataKinds.Phone.TYPE_HOME, "(020) 2612 3456"});
            }
            return phones;
        }
        // HAS_PHONE_NUMBER is 1 for ids 1 and 2 and 0 for id 3, matching which ids get phone rows
        // above.
        MatrixCursor contacts = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
        contacts.addRow(new Object[]{"1", "Anita Kale", "1"});
        contacts.addRow(new Object[]{"2", "Rohit Nair", "1"});
        contacts.addRow(new Object[]{"3", "No Number", "0"});
        return contacts;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.android.suncity.model.AccountApiData;

/** A postal address of the user; its callers only pass it on. */
public class AddressMain {
}

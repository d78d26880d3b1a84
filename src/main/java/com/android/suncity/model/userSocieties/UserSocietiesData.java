/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.android.suncity.model.userSocieties;

public class UserSocietiesData {
}

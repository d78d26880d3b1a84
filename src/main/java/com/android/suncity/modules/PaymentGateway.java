/*
 * Names the two payment gateways; the constants are lowercase identifiers.
 */
package com.android.suncity.modules;

public enum PaymentGateway {
    paytm,
    ccavenue
}

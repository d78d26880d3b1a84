// Stand-in for the Paytm payment gateway SDK's PaytmClientCertificate (com.paytm.pgsdk), an outside
// payment service: the app passes only null for it.
package com.paytm.pgsdk;

public class PaytmClientCertificate {
}

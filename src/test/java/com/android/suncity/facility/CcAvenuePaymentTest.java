/*
 * Robolectric tests of prepaid booking through CCAvenue, selected by setting the gateway in the
 * backend store before sign-in. The shared helper books the Party Hall and follows the started
 * intents to the payment WebView screen. From there a test either backs out or plays the gateway:
 * it encrypts a reply with the store's working key and feeds it back as the redirect page's HTML
 * through the page's JavaScript bridge. The backend callback, the stored status and the screen
 * started next are then checked.
 */
package com.android.suncity.facility;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.suncity.CommonFiles.CCAvenueUtility.activity.ResponseRedirectActivity;
import com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity;
import com.android.suncity.Home.activity.MySocietyActivity;
import com.android.suncity.ResidentUser.Facility.activity.CreateFacilityActivity;
import com.android.suncity.ResidentUser.Facility.activity.FacilityThankActivity;
import com.suncity.android.R;
import com.suncity.backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A prepaid booking goes to CCAvenue when the backend names it; unpaid it ends cancelled, paid it is confirmed. */
public class CcAvenuePaymentTest extends FacilityTestSupport {

    @Test
    public void anUnpaidCcAvenueBookingEndsCancelledAndTheUserIsTold() throws Exception {
        WebViewActivity gateway = bookPartyHallOnCcAvenue();

        // The gateway page loads nothing here: the resident leaves it without paying.
        gateway.onBackPressed();
        // Pressing back on the gateway shows a warning dialog, and its negative button leaves
        // without paying.
        AlertDialog leave = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("To complete the payment you should stay on this page", shadowOf(leave).getMessage().toString());
        leave.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The \d+ in the pattern accepts whatever id the booking was given.
        waitForCall("PUT", "/crm/admin/facility_bookings/\\d+\\.json");
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        waitFor(() -> stored.optString("current_status").equals("Cancelled"));
        assertEquals("FAILED", stored.getString("pg_state"));
        // peek leaves the intent in place, so the following get can still take it.
        waitFor(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        Intent next = shadowOf(gateway).getNextStartedActivity();
        assertEquals(MySocietyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("My Club", next.getStringExtra("moduleName"));
    }

    @Test
    public void aPaidCcAvenueBookingIsConfirmed() throws Exception {
        WebViewActivity gateway = bookPartyHallOnCcAvenue();
        String encResp = answerAsGateway(gateway, "Success");

        BackendServer.Call callback = waitForCall("POST", "/ccavenue_network_callback\\.json");
        // The app must pass the gateway's encResp on to the backend callback unchanged.
        assertEquals(encResp, callback.body.getString("encResp"));
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        assertEquals("Confirmed", stored.getString("current_status"));
        // The tracking_id inside the encrypted reply, CCA-77, becomes the booking's
        // pg_transaction_id.
        assertEquals("CCA-77", stored.getString("pg_transaction_id"));
        waitFor(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        // start consumes the gateway screen's started intent and requires it to name the thank-you
        // screen.
        FacilityThankActivity thanks = start(FacilityThankActivity.class, gateway);
        assertEquals("Thank you! Your booking of Party Hall is Confirmed.",
                ((TextView) thanks.findViewById(R.id.txtThankMessage)).getText().toString());
    }

    @Test
    public void aPaymentTheGatewayReportsFailedEndsCancelledAndTheUserIsTold() throws Exception {
        WebViewActivity gateway = bookPartyHallOnCcAvenue();
        answerAsGateway(gateway, "Failure");

        waitForCall("POST", "/ccavenue_network_callback\\.json");
        JSONObject stored = backend.store.all("facility_bookings").get(0);
        assertEquals("Cancelled", stored.getString("current_status"));
        waitFor(() -> shadowOf(gateway).peekNextStartedActivity() != null);
        ResponseRedirectActivity result = start(ResponseRedirectActivity.class, gateway);
        assertEquals("Your transaction has been cancelled.",
                ((TextView) result.findViewById(R.id.getBookingMessage)).getText().toString());
    }

    /**
     * From here the test plays the gateway: it returns to the redirect page, whose HTML carries its
     * encrypted answer for the order; returns that encResp.
     */
    private String answerAsGateway(WebViewActivity gateway, String orderStatus) throws Exception {
        // The order id the booking flow put on the gateway intent goes into the reply, so the
        // backend can match it to the booking.
        String orderId = gateway.getIntent().getStringExtra("order_id");
        WebView webView = gateway.findViewById(R.id.webview);
        ShadowWebView shadowWebView = shadowOf(webView);
        WebViewClient client = shadowWebView.getWebViewClient();
        // Calling onPageFinished with the redirect URL makes the app load a javascript: URL that
        // asks the page for its HTML, which the next assertion checks.
        client.onPageFinished(webView, gateway.getIntent().getStringExtra("redirect_url"));
        assertTrue(shadowWebView.getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML"));
        // The reply is key=value pairs joined by &, in the form the encrypt helper expects; the
        // amount of 500.0 matches the Party Hall price checked earlier.
        String encResp = encrypt("order_id=" + orderId + "&tracking_id=CCA-77&order_status=" + orderStatus
                        + "&payment_mode=Net Banking&amount=500.0",
                backend.store.object("payment_gateway").getString("ccavenue_working_key"));
        // The bridge object is the one the app registered as HTMLOUT, and processHTML is called by
        // reflection because only its name is known here.
        Object bridge = shadowWebView.getJavascriptInterface("HTMLOUT");
        java.lang.reflect.Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        // The HTML hands back encResp in a form input, as a redirect page would.
        processHtml.invoke(bridge,
                "<html><body><form><input name=\"encResp\" value=\"" + encResp + "\"></form></body></html>");
        return encResp;
    }

    /** With CCAvenue as the backend's gateway, the resident books the prepaid Party Hall and reaches the payment page. */
    private WebViewActivity bookPartyHallOnCcAvenue() throws Exception {
        // The gateway must be set before signInAs, because loadHome reads it from /active_pg.json.
        backend.store.object("payment_gateway").put("pg", "ccavenue");
        signInAs("resident@example.com");
        CreateFacilityActivity booking = openBooking("Party Hall");
        addAdult(booking);
        pickDay(booking);
        pickSlot(booking, "09:00 AM to 10:00 AM");
        agreeAndSubmit(booking);
        // Submitting must start the next screen, which start then requires to be the payment
        // WebView.
        waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
        WebViewActivity gateway = start(WebViewActivity.class, booking);
        assertEquals("FACILITY", gateway.getIntent().getStringExtra("from"));
        assertEquals("500.0", gateway.getIntent().getStringExtra("amount"));
        // The payment screen must request the RSA key before the page can go on.
        waitForCall("POST", "/ccavenue/GetRSA\\.php");
        // The WebViewClient is set only once the page setup has run, and answerAsGateway needs
        // that client.
        waitFor(() -> shadowOf((WebView) gateway.findViewById(R.id.webview)).getWebViewClient() != null);
        return gateway;
    }

    /** The gateway's encResp: AES/CBC with the MD5 of the working key, IV 0..15, as hex. */
    private static String encrypt(String text, String workingKey) throws Exception {
        // The MD5 digest is 16 bytes, so the key is AES-128.
        byte[] key = MessageDigest.getInstance("MD5").digest(workingKey.getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[16];
        // The IV is the bytes 0, 1, ... 15.
        for (int i = 0; i < 16; i++) iv[i] = (byte) i;
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        StringBuilder hex = new StringBuilder();
        // Each byte becomes two lowercase hex digits, so 0x0a gives "0a"; with padding the
        // ciphertext is a multiple of 16 bytes, so the hex length is a multiple of 32.
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

package com.android.suncity.tabs;

import android.content.Intent;
import android.os.Bundle;

import com.android.suncity.ResidentUser.BillPayment.activity.InvoiceDetailActivity;
import com.android.suncity.features.bills.view.BillsFragment;
import com.android.suncity.modules.PermissionManager;
import com.paytm.pgsdk.PaytmPGService;
import com.suncity.android.R;
import com.android.suncity.testing.AppTest;
import com.android.suncity.testing.PageHostActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Bills & Payment": invoices, receipts and ledger; an invoice opens in its detail and is paid through the gateway. */
public class BillsTest extends AppTest {

    @After
    public void resetGateway() {
        // Both values are static and outlive the test, so without this a gateway choice or a
        // canned reply would reach the next test.
        PermissionManager.paymentGateway = "";
        PaytmPGService.testResponse = null;
    }

    /**
     * Starts the detail screen for an invoice id given as a string extra. It returns once the
     * reply has been shown: either the pay button appears or the word paid is on screen.
     */
    private InvoiceDetailActivity openInvoice(String id) {
        Intent intent = new Intent(context(), InvoiceDetailActivity.class).putExtra("invoice_id", id);
        InvoiceDetailActivity activity = Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.invoicePay).isShown() || screenText(activity).contains("paid"));
        return activity;
    }

    @Test
    public void theBillsTabShowsInvoicesReceiptsAndLedgerAndOpensAnInvoice() {
        signIn("resident@example.com");
        PageHostActivity activity = hostPage(new BillsFragment());

        waitFor(() -> screenText(activity).contains("INV-1002") && screenText(activity).contains("RCPT-INV-1001")
                && screenText(activity).contains("Receipt RCPT-INV-1001"));
        assertTrue(screenText(activity).contains("Maintenance December"));
        assertTrue(screenText(activity).contains("https://www.portal.example/receipts/1.pdf"));
        // The list must leave out INV-2001 for this user.
        assertFalse(screenText(activity).contains("INV-2001"));

        viewWith(activity, "INV-1002").performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), open.getComponent().getClassName());
        // Invoice INV-1002 is opened by its id, passed as the string "2", the same form
        // openInvoice uses.
        assertEquals("2", open.getStringExtra("invoice_id"));
    }

    @Test
    public void anUnpaidInvoiceGoesToPaytmWhichAnswersFailed() {
        signIn("resident@example.com");
        PermissionManager.paymentGateway = "paytm";
        // No canned reply is set, so PaytmPGService.testResponse stays null and the gateway
        // answers with a failure.
        InvoiceDetailActivity activity = openInvoice("2");
        assertTrue(screenText(activity).contains("INV-1002"));
        assertTrue(screenText(activity).contains("2500.0"));

        activity.findViewById(R.id.invoicePay).performClick();

        // The backend is asked for a checksum even though the payment then fails.
        waitForCall("POST", "/api/generate_checksum");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("Payment failed"));
        // A failed payment leaves the backend's invoice 2 unpaid.
        assertEquals("unpaid", backend.store.find("invoices", 2).optString("status"));
    }

    @Test
    public void aPaymentTheGatewayConfirmsMarksTheInvoicePaidWithAReceipt() {
        signIn("resident@example.com");
        PermissionManager.paymentGateway = "paytm";
        Bundle paid = new Bundle();
        // This reply carries a success status and an amount of 2500.0, equal to the invoice's
        // shown total.
        paid.putString("STATUS", "TXN_SUCCESS");
        paid.putString("TXNAMOUNT", "2500.0");
        paid.putString("TXNID", "PTM-77");
        PaytmPGService.testResponse = paid;
        InvoiceDetailActivity activity = openInvoice("2");

        activity.findViewById(R.id.invoicePay).performClick();

        waitForCall("POST", "/api/admin_invoices/2/recieve_payment");
        waitFor(() -> !activity.findViewById(R.id.invoicePay).isShown());
        JSONObject invoice = backend.store.find("invoices", 2);
        assertEquals("paid", invoice.optString("status"));
        // Recording the payment also creates a receipt row pointing at invoice 2.
        assertNotNull(backend.store.first("receipts", "invoice_id", 2));
        assertTrue(screenText(activity).contains("paid"));
    }

    @Test
    public void withCcavenueAnInvoiceOpensThePaymentPageForTheInvoice() {
        signIn("resident@example.com");
        PermissionManager.paymentGateway = "ccavenue";
        InvoiceDetailActivity activity = openInvoice("2");

        activity.findViewById(R.id.invoicePay).performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.suncity.CommonFiles.CCAvenueUtility.activity.WebViewActivity", page.getComponent().getClassName());
        assertEquals("INVOICE", page.getStringExtra("from"));
        // The invoice id reaches the payment page as the int 2, while the amount stays the string
        // 2500.0.
        assertEquals(2, page.getIntExtra("id", 0));
        assertEquals("2500.0", page.getStringExtra("amount"));
    }

    @Test
    public void anotherUsersInvoiceIsRefused() {
        signIn("resident@example.com");
        // Built directly rather than through openInvoice, whose wait expects a loaded invoice;
        // invoice 3 is answered only with a toast.
        Intent intent = new Intent(context(), InvoiceDetailActivity.class).putExtra("invoice_id", "3");
        Robolectric.buildActivity(InvoiceDetailActivity.class, intent).setup().get();

        waitFor(() -> "invoice not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}

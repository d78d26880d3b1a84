/*
 * Robolectric tests of the update prompt, opened as the push would open it, with a message extra
 * and a force_close flag. Each test starts the prompt activity and reads the AlertDialog it shows.
 * It then taps a button and checks which activity was started and whether the screen is finishing.
 */
package com.android.suncity.docspush;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.suncity.CommonFiles.pushnotification.UpdateAppActivity;
import com.android.suncity.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update prompt as the "updateapp" push opens it, with its message and force_close. */
public class UpdatePromptTest extends AppTest {

    /**
     * force_close decides what the negative button does; the message extra is the text the dialog
     * must show.
     */
    private UpdateAppActivity openPrompt(boolean forceClose) {
        signIn("resident@example.com");
        Intent intent = new Intent(context(), UpdateAppActivity.class)
                .putExtra("force_close", forceClose).putExtra("message", "Version 2 is out");
        return Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
    }

    private AlertDialog prompt() {
        // The prompt is the latest dialog, and it must still be showing whenever a test asks for
        // it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void updateOpensTheStoreListing() {
        UpdateAppActivity screen = openPrompt(false);
        assertEquals("Version 2 is out", ((TextView) prompt().findViewById(android.R.id.message)).getText().toString());

        prompt().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Update must start an ACTION_VIEW on the store link built from the app's own package
        // name, and then finish the prompt.
        Intent market = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + screen.getPackageName(), market.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notNowClosesThePromptWhenUpdatingIsOptional() {
        UpdateAppActivity screen = openPrompt(false);
        prompt().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void notNowOnlyLeavesForTheHomeScreenWhenUpdatingIsForced() {
        UpdateAppActivity screen = openPrompt(true);
        AlertDialog dialog = prompt();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();

        // With forcing on, Not now sends the user to the home screen through ACTION_MAIN with
        // CATEGORY_HOME, but the prompt activity itself stays alive.
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }
}

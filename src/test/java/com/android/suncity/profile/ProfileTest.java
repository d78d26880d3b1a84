package com.android.suncity.profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.suncity.Home.activity.HomeActivity;
import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The profile area's tests: the signed-in state the app holds when the account screens open
 * (session, cached account, roles; AppTest reads them from the backend stand-in as the home screen
 * does) and the list dialogs of the account screens.
 */
public abstract class ProfileTest extends AppTest {

    /**
     * The legacy landing opened for a visitor who is not signed in (it still sends the stored
     * token), on the page "HomeActivityCalled" asks for; signed out, no account reply reloads it.
     */
    protected HomeActivity openLegacyAsVisitor(SessionManager session, int clickedString) {
        session.setLoggedIn(false);
        Intent intent = new Intent(context(), HomeActivity.class);
        intent.putExtra("HomeActivityCalled", context().getString(clickedString));
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    /** Taps the item at position of a list dialog (AlertDialog.Builder.setItems). */
    protected static void tapItem(Dialog dialog, int position) {
        ListView list = ((androidx.appcompat.app.AlertDialog) dialog).getListView();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

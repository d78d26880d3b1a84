package com.android.suncity.services;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.suncity.core.session.SessionManager;
import com.android.suncity.testing.AppTest;

import org.json.JSONObject;

/**
 * What the services tests share: the signed-in state the home screen leaves (session, roles, the
 * cached account) and the dialogs the screens show.
 */
public abstract class ServicesTestBase extends AppTest {

    /** Signs in, applies the user's role and caches the account, as the home screen does. */
    protected SessionManager signInAs(String email) throws Exception {
        SessionManager session = signIn(email);
        loadRoles(session.getToken());
        cacheAccount(session.getToken());
        return session;
    }

    /** The dialog a fragment with this tag shows, once it is up. */
    protected Dialog dialog(FragmentActivity activity, String tag) {
        waitFor(() -> {
            Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null;
        });
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** The appointment as the server holds it now. */
    protected JSONObject appointment(int id) {
        return backend.store.find("osr_appointments", id);
    }
}

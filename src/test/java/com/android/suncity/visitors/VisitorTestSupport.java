package com.android.suncity.visitors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.android.suncity.modules.PermissionManager;
import com.android.suncity.testing.AppTest;


import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** What the visitor tests share: the role the shell loads after sign-in, the gate's calls, finding rows. */
public abstract class VisitorTestSupport extends AppTest {

    /** Loads the signed-in user's role as the home screen does after sign-in. */
    protected void loadRole(String token) throws Exception {
        PermissionManager.getInstance().init(context(), http("GET", "/admin/get_role.json?token=" + token, null));
    }

    /** A call to the backend from outside the app (the gate's own client). */
    protected String http(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.hasNext() ? scanner.next() : "";
        }
    }

    /** The first view under root (itself included) that is a TextView showing exactly this text. */
    protected static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row (a direct child of the list) that shows this text. */
    protected static View rowWith(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findText(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        return null;
    }
}

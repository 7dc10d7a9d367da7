/*
 * Boots the app under Robolectric with network calls sent to a local StubServer, walks the chain
 * of launched activities and prints the visible text of the last one. VolleyService reads the
 * StubServer's address from a system property. That property is set before any activity starts,
 * and in finally it is cleared and the server stopped.
 */
package com.seltaro.onlinemoneyearngames;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.onlinemoneyearngames.ws.VolleyService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): runs the app in its host, Robolectric, against the server replacement on
 * 127.0.0.1. It launches the launcher activity as Android would, follows the activities that it
 * starts and prints the screen that it reaches. Run with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(VolleyService.SERVER_PROPERTY, server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = null;
            while (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() drives the activity through create, start and resume, which is where it
                // may start the next one.
                activity = Robolectric.buildActivity(cls, intent).setup().get();
                // The loop ends when an activity starts no other; the last one built is the screen
                // reported.
                intent = shadowOf(app).getNextStartedActivity();
            }
            StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
            texts(activity.getWindow().getDecorView(), screen);
            System.out.println(screen);
        } finally {
            System.clearProperty(VolleyService.SERVER_PROPERTY);
            server.stop();
        }
    }

    private static void texts(View view, StringBuilder out) {
        // An invisible view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // Empty text falls back to the hint, so blank input fields still show what they ask
            // for.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                out.append("  ").append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children are visited in child order, so the output lists texts depth first.
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

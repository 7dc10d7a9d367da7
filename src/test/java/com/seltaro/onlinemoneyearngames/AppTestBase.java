package com.seltaro.onlinemoneyearngames;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.seltaro.onlinemoneyearngames.activities.RegistrationActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the server replacement on 127.0.0.1, with the setting
 * pointed at it and the launch permissions granted.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        serverUp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
    }

    @After
    public void stopServer() {
        System.clearProperty(VolleyService.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests run on Volley's own threads. */
    protected void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the app at a port on this machine where no server listens, as when the server is down. */
    protected void serverDown() {
        ShadowToast.reset();
        System.setProperty(VolleyService.SERVER_PROPERTY, "http://127.0.0.1:1");
    }

    protected void serverUp() {
        System.setProperty(VolleyService.SERVER_PROPERTY, server.baseUrl());
    }

    /** Waits for the message that a failed request shows; a request that is retried for ever never shows it. */
    protected void awaitFailure() {
        await(() -> app.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    /** Waits for the next activity that the app starts and takes it. */
    protected Intent nextStarted() {
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    protected TinyDB db() {
        return new TinyDB(app);
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Registers through RegistrationActivity and takes the VerifyOTPActivity intent. */
    protected Intent register(String mobile, String referral) {
        RegistrationActivity activity = start(RegistrationActivity.class);
        type(activity, R.id.etFname, "Asha");
        type(activity, R.id.etLname, "Rao");
        type(activity, R.id.etMobile, mobile);
        type(activity, R.id.etReferral, referral);
        type(activity, R.id.etPassword, "secret1");
        type(activity, R.id.etConfirmPassword, "secret1");
        activity.findViewById(R.id.tvRegister).performClick();
        return nextStarted();
    }

    /** The OTP that the server wrote to its log in place of an SMS. */
    protected String otp(String mobile) {
        String prefix = "OTP for " + mobile + ": ";
        for (String line : server.log()) {
            if (line.startsWith(prefix)) {
                return line.substring(prefix.length()).trim();
            }
        }
        throw new AssertionError("no OTP logged for " + mobile);
    }
}

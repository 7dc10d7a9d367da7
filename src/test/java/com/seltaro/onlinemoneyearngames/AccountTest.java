/*
 * Robolectric tests of the account flow: splash permissions and IMEI storage, registration, OTP
 * verification and login. Each is checked through field errors, toasts, stored TinyDB values and
 * the next activity started. The helpers below click and check one field error, wait for a toast,
 * and check which activity was launched; start, db, type, register, serverDown and the like come
 * from AppTestBase.
 */
package com.seltaro.onlinemoneyearngames;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaro.onlinemoneyearngames.activities.LoginActivity;
import com.seltaro.onlinemoneyearngames.activities.MainActivity;
import com.seltaro.onlinemoneyearngames.activities.RegistrationActivity;
import com.seltaro.onlinemoneyearngames.activities.SplashActivity;
import com.seltaro.onlinemoneyearngames.activities.VerifyOTPActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;

import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.Manifest.permission.*;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * Order matters: the permission test compares this array with the one the activity requested,
     * element by element.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE, READ_EXTERNAL_STORAGE};

    private void error(Activity a, int button, int field, int msg) {
        // Validation runs on the click, so the error is read right after it; when the field
        // passed, getError is null, which String.valueOf turns into "null", failing the
        // comparison.
        a.findViewById(button).performClick();
        assertEquals(a.getString(msg), String.valueOf(((EditText) a.findViewById(field)).getError()));
    }

    private String toast() {
        // Replies arrive asynchronously, so the test waits until a toast has been shown.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private void opens(Class<?> cls) {
        assertEquals(cls.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void splashStoresImeiAndOpensLogin() {
        // This value becomes the device id the splash reads, and it must come back unchanged from
        // storage.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        assertTrue(start(SplashActivity.class).isFinishing());
        assertEquals("356938035643809", db().getString(AppConstants.DEVICE_IMEI));
        opens(LoginActivity.class);
    }

    @Test
    public void splashAsksForPermissionsAndClosesWhenRefused() {
        shadowOf(app).denyPermissions(PERMS);
        SplashActivity a = start(SplashActivity.class);
        // 999 is the request code the activity asks with; the result below must be delivered under
        // the same code.
        assertEquals(999, shadowOf(a).getLastRequestedPermission().requestCode);
        assertArrayEquals(PERMS, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // One denial among three is enough to close the splash.
        a.onRequestPermissionsResult(999, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED});
        assertTrue(a.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity().getAction()); // the permission prompt
        assertNull(shadowOf(app).getNextStartedActivity());
        // No IMEI is stored when permission is refused.
        assertEquals("", db().getString(AppConstants.DEVICE_IMEI));
        SplashActivity b = start(SplashActivity.class);
        shadowOf(app).grantPermissions(PERMS);
        // Drains the prompt intent that starting b produced, so opens() below sees the Login
        // intent.
        shadowOf(app).getNextStartedActivity();
        b.onRequestPermissionsResult(999, PERMS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertNotEquals("", db().getString(AppConstants.DEVICE_IMEI));
        opens(LoginActivity.class);
    }

    @Test
    public void registrationSavesUserAndOpensVerifyOtp() {
        // Registering a fresh mobile number leads to OTP verification, flagged to show the welcome
        // dialog later.
        Intent next = register("9876543210", "");
        assertEquals(VerifyOTPActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(AppConstants.SHOW_WELCOME_DIALOG, false));
        // Registration alone already marks the user as logged in, before any OTP.
        assertTrue(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        assertEquals("9876543210", db().getString(AppConstants.ANDRO_USER_MOBILE));
        assertEquals("Asha Rao", db().getString(AppConstants.ANDRO_USER_NAME));
    }

    @Test
    public void registrationChecksRulesInOrderAndShowsRefusal() {
        // Registers the number first so that the final valid submit below is refused as a
        // duplicate.
        register("9876543210", "");
        RegistrationActivity a = start(RegistrationActivity.class);
        int b = R.id.tvRegister;
        // Each error appears only once every earlier rule passes. That fixes the order: first
        // name, last name, empty mobile, password, confirmation, mismatch, password length, and
        // mobile validity last.
        error(a, b, R.id.etFname, R.string.enter_first_name);
        type(a, R.id.etFname, "Ravi");
        error(a, b, R.id.etLname, R.string.enter_last_name);
        type(a, R.id.etLname, "Iyer");
        error(a, b, R.id.etMobile, R.string.enter_mobile_number);
        // Five digits pass the empty check here but are rejected only at the end, after the
        // password rules.
        type(a, R.id.etMobile, "98765");
        error(a, b, R.id.etPassword, R.string.enter_password);
        type(a, R.id.etPassword, "abc");
        error(a, b, R.id.etConfirmPassword, R.string.confirm_password);
        type(a, R.id.etConfirmPassword, "abd");
        error(a, b, R.id.etConfirmPassword, R.string.password_not_match);
        type(a, R.id.etConfirmPassword, "abc");
        error(a, b, R.id.etPassword, R.string.password_six_char);
        type(a, R.id.etPassword, "abcdef");
        type(a, R.id.etConfirmPassword, "abcdef");
        error(a, b, R.id.etMobile, R.string.enter_valid_mobile_number);
        type(a, R.id.etMobile, "9876543210");
        a.findViewById(b).performClick();
        assertEquals("This mobile number is already registered", toast());
        // After a refusal the button is back so the user can retry.
        assertEquals(View.VISIBLE, a.findViewById(b).getVisibility());
        serverDown();
        a.findViewById(b).performClick();
        awaitFailure();
        assertEquals(View.VISIBLE, a.findViewById(b).getVisibility());
        // With no Bluetooth address, and then with no Bluetooth at all, the activity refuses with
        // its generic error toast, read right after the click without waiting.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress(null);
        a.findViewById(b).performClick();
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        a.findViewById(b).performClick();
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvLogin).performClick();
        opens(LoginActivity.class);
    }

    @Test
    public void verifyOtpOpensMainWithWelcomeDialog() {
        // Verification starts from the intent that registration produced.
        VerifyOTPActivity a = start(VerifyOTPActivity.class, register("9876543210", ""));
        error(a, R.id.btnVerify, R.id.etOtp, R.string.enter_otp);
        // A wrong code gives the refusal toast and leaves the verified flag unset.
        type(a, R.id.etOtp, "0");
        a.findViewById(R.id.btnVerify).performClick();
        assertEquals("Wrong OTP", toast());
        assertFalse(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED));
        // The code from otp() is accepted once the server is back up.
        type(a, R.id.etOtp, otp("9876543210"));
        serverDown();
        a.findViewById(R.id.btnVerify).performClick();
        awaitFailure();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnVerify).getVisibility());
        serverUp();
        a.findViewById(R.id.btnVerify).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(AppConstants.SHOW_WELCOME_DIALOG, false));
        assertTrue(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED));
        // Starting Main with that intent shows the welcome-balance dialog.
        start(MainActivity.class, main);
        TextView msg = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
        assertEquals("You got 10.00 as your welcome balance.", msg.getText().toString());
    }

    @Test
    public void loginSavesUserAndOpensMain() {
        register("9876543210", "");
        // Saved before clearing storage, so the asserts below show that login restored these
        // values from the reply, not from leftover local data.
        String uid = db().getString(AppConstants.ANDRO_USER_UNIQUE_ID), bal = db().getString(AppConstants.ANDRO_USER_BALANCE);
        db().clear();
        LoginActivity a = start(LoginActivity.class);
        type(a, R.id.etMobile, "9876543210");
        type(a, R.id.etPassword, "secret1");
        a.findViewById(R.id.btnLogin).performClick();
        opens(MainActivity.class);
        assertTrue(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        assertEquals("9876543210", db().getString(AppConstants.ANDRO_USER_MOBILE));
        assertEquals("Asha Rao", db().getString(AppConstants.ANDRO_USER_NAME));
        assertEquals(bal, db().getString(AppConstants.ANDRO_USER_BALANCE));
        assertEquals(uid, db().getString(AppConstants.ANDRO_USER_UNIQUE_ID));
        // With the login state saved, a new Login screen forwards straight to Main.
        start(LoginActivity.class);
        opens(MainActivity.class);
    }

    @Test
    public void loginShowsErrorsAndRefusalAndLinksToRegister() {
        register("9876543210", "");
        db().clear();
        LoginActivity a = start(LoginActivity.class);
        // Mobile is checked before password.
        error(a, R.id.btnLogin, R.id.etMobile, R.string.enter_mobile_number);
        type(a, R.id.etMobile, "9876543210");
        error(a, R.id.btnLogin, R.id.etPassword, R.string.enter_password);
        type(a, R.id.etPassword, "nope");
        // A wrong password is refused with a toast and leaves the user logged out.
        a.findViewById(R.id.btnLogin).performClick();
        assertEquals("Wrong mobile number or password", toast());
        assertFalse(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        serverDown();
        a.findViewById(R.id.btnLogin).performClick();
        awaitFailure();
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnLogin).getVisibility());
        a.findViewById(R.id.tvSignUp).performClick();
        opens(RegistrationActivity.class);
    }

    @Test
    public void loginSkipsToMainOrVerifyForStoredUser() {
        // With both flags set, Login finishes at once and goes to Main.
        db().putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
        db().putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);
        assertTrue(start(LoginActivity.class).isFinishing());
        opens(MainActivity.class);
        // Logged in but not verified, Login goes to OTP verification instead.
        db().putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, false);
        start(LoginActivity.class);
        opens(VerifyOTPActivity.class);
    }
}

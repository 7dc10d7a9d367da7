/*
 * Drives MainActivity's side menu and the screens it opens, against the stub server. The screens
 * covered are profile, referrals, redeem, notifications, settings, password change, contact and
 * privacy policy, plus logout. A test usually registers a user, shows the menu through the toolbar
 * home item, clicks an icon, and waits until content_frame holds the expected fragment before
 * reading that fragment's view. TinyDB is the state shared between steps: registration fills it,
 * login and logout rewrite or clear it, and tests read it directly. Several tests finish with
 * serverDown and check that a failed request hides the progress bar or keeps the button usable.
 */
package com.seltaro.onlinemoneyearngames;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaro.onlinemoneyearngames.activities.ChangePasswordActivity;
import com.seltaro.onlinemoneyearngames.activities.ContactUsActivity;
import com.seltaro.onlinemoneyearngames.activities.LoginActivity;
import com.seltaro.onlinemoneyearngames.activities.MainActivity;
import com.seltaro.onlinemoneyearngames.adapter.ReferralsAdp;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.fragments.HelpFragment;
import com.seltaro.onlinemoneyearngames.fragments.HotOfferFragment;
import com.seltaro.onlinemoneyearngames.fragments.MenuFragment;
import com.seltaro.onlinemoneyearngames.fragments.MyProfileFragment;
import com.seltaro.onlinemoneyearngames.fragments.MyReferralFragment;
import com.seltaro.onlinemoneyearngames.fragments.NotificationFragment;
import com.seltaro.onlinemoneyearngames.fragments.RedeemFragment;
import com.seltaro.onlinemoneyearngames.fragments.SettingFragment;
import com.seltaro.onlinemoneyearngames.ws.models.Referrals;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MenuTest extends AppTestBase {

    /**
     * Pressing the toolbar home item shows the menu frame, so that the menu icons can be clicked.
     */
    private MainActivity main() {
        MainActivity a = start(MainActivity.class);
        shadowOf(a).clickMenuItem(android.R.id.home);
        return a;
    }

    /**
     * Registers first, so the main screen opens for a newly stored user.
     */
    private MainActivity user(String mobile) {
        register(mobile, "");
        return main();
    }

    /**
     * The fragment currently in content_frame, or null when none has been added.
     */
    private Fragment content(MainActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * A fragment swap is seen only after the looper runs. So the test waits until the frame holds
     * an instance of the wanted class, then returns that fragment's view.
     */
    private View open(MainActivity a, int icon, Class<? extends Fragment> cls) {
        a.findViewById(icon).performClick();
        await(() -> cls.isInstance(content(a)));
        return content(a).getView();
    }

    /**
     * Takes the next started intent and checks that it targets the given activity class.
     */
    private Intent next(Class<?> cls) {
        Intent i = nextStarted();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * String.valueOf turns a missing error into "null", so a field without an error fails the
     * comparison instead of throwing.
     */
    private static String err(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /**
     * Loops the main looper until the latest toast has exactly this text.
     */
    private void toast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the list has laid out at least one child and returns the first one; only the
     * first row is checked.
     */
    private View row(View v, int rv) {
        RecyclerView r = v.findViewById(rv);
        await(() -> r.getChildCount() > 0);
        return r.getChildAt(0);
    }

    /**
     * Clears every stored value before logging in, so whatever TinyDB holds afterwards comes from
     * this login. The caller checks the outcome.
     */
    private void login(String mobile, String password) {
        db().clear();
        LoginActivity l = start(LoginActivity.class);
        type(l, R.id.etMobile, mobile);
        type(l, R.id.etPassword, password);
        l.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void mainScreenMenuAndShare() {
        register("9000000001", "");
        MainActivity a = start(MainActivity.class);
        // The hot offer fragment is the default content, and the menu starts hidden.
        assertTrue(content(a) instanceof HotOfferFragment);
        View menu = a.findViewById(R.id.menu_frame);
        assertEquals(View.GONE, menu.getVisibility());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, menu.getVisibility());
        open(a, R.id.ivSetting, SettingFragment.class);
        // Opening a menu item hides the menu again and sets the title to that item's name.
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(MenuFragment.SETTINGS, a.getTitle().toString());
        a.findViewById(R.id.ivShare).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must contain the user's referral code with a space on each side.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" " + db().getString(AppConstants.ANDRO_USER_REFERRAL) + " "));
    }

    @Test
    public void myProfileShowsUser() {
        View v = open(user("9000000002"), R.id.ivMyProfile, MyProfileFragment.class);
        assertEquals("Asha Rao", text(v, R.id.tvUserName));
        // The same balance is shown as "10" in one field and "10.00" in the welcome field.
        assertEquals("10", text(v, R.id.tvBalance));
        assertEquals("10.00", text(v, R.id.tvWelBalance));
        assertEquals("0", text(v, R.id.tvReferral));
        assertEquals(6, db().getString(AppConstants.ANDRO_USER_REFERRAL).length());
        assertEquals(db().getString(AppConstants.ANDRO_USER_REFERRAL), text(v, R.id.tvUserReferral));
    }

    @Test
    public void logoutAsksThenClearsUser() {
        MainActivity a = user("9000000003");
        // Stores a value under DEVICE_IMEI to show that logout clears user data but keeps this
        // key.
        db().putString(AppConstants.DEVICE_IMEI, "356938035643809");
        a.findViewById(R.id.ivLogout).performClick();
        AlertDialog d = dialog();
        // The negative button only dismisses the dialog, so the user stays logged in.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> !d.isShowing());
        assertTrue(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        a.findViewById(R.id.ivLogout).performClick();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent i = next(LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the login screen replace the whole task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, i.getFlags());
        assertFalse(db().getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN));
        assertEquals("", db().getString(AppConstants.ANDRO_USER_ID));
        assertEquals("356938035643809", db().getString(AppConstants.DEVICE_IMEI));
    }

    @Test
    public void myReferralsListMaskedOrNone() {
        View v = open(user("9000000004"), R.id.ivMyReferrals, MyReferralFragment.class);
        View noRef = v.findViewById(R.id.noRef);
        // A new user has no referrals, so the noRef view must become visible.
        await(() -> noRef.getVisibility() == View.VISIBLE);
        String code = db().getString(AppConstants.ANDRO_USER_REFERRAL);
        // Registers a second number with the first user's code, then logs back in as the first
        // user so the referral is listed.
        db().clear();
        register("9876543257", code);
        login("9000000004", "secret1");
        next(MainActivity.class);
        View r = row(open(main(), R.id.ivMyReferrals, MyReferralFragment.class), R.id.rvReferrals);
        assertEquals("Asha Rao", text(r, R.id.txt_Name));
        // Only the last two digits stay visible: "9876543257" is shown as "XXXXXXXX57".
        assertEquals("XXXXXXXX57", text(r, R.id.txt_Number));
        // Feeds the adapter directly with a five-digit number. "98765" still gives eight X's
        // followed by "65", so the mask does not follow the number's length.
        ReferralsAdp adp = new ReferralsAdp(main(), List.of(new Gson().fromJson("{\"mobile\":\"98765\"}", Referrals.DataBean.class)));
        ReferralsAdp.MyViewHolder h = adp.createViewHolder(new FrameLayout(app), 0);
        adp.bindViewHolder(h, 0);
        assertEquals("XXXXXXXX65", h.txt_Number.getText().toString());
        serverDown();
        v = open(main(), R.id.ivMyReferrals, MyReferralFragment.class);
        View pb = v.findViewById(R.id.pb);
        await(() -> pb.getVisibility() == View.GONE);
    }

    @Test
    public void redeemOnceThenRefused() {
        View v = open(user("9000000005"), R.id.ivRedeemNow, RedeemFragment.class);
        TextView balance = v.findViewById(R.id.tvBalance);
        // Redeeming 10.00 sets both the view and the stored balance to "0". A second attempt is
        // then refused, with a message showing 0.00.
        assertEquals("10.00", balance.getText().toString());
        v.findViewById(R.id.btnRedeem).performClick();
        toast("Redeem of 10.00 requested; it will be paid to you soon");
        assertEquals("0", balance.getText().toString());
        assertEquals("0", db().getString(AppConstants.ANDRO_USER_BALANCE));
        v.findViewById(R.id.btnRedeem).performClick();
        toast("Your balance is 0.00, nothing to redeem");
        assertEquals("0", balance.getText().toString());
        serverDown();
        v.findViewById(R.id.btnRedeem).performClick();
        awaitFailure();
        // After a failed request the redeem button stays visible, so the user can try again.
        assertEquals(View.VISIBLE, v.findViewById(R.id.btnRedeem).getVisibility());
    }

    @Test
    public void notificationsListedAndShown() {
        View r = row(open(user("9000000006"), R.id.ivNotification, NotificationFragment.class), R.id.rvNotification);
        String msg = "Welcome! 10.00 welcome balance added to your wallet";
        assertEquals(msg, text(r, R.id.txt_Notification));
        // The date is shown as year-month-day followed by hours and minutes.
        assertTrue(text(r, R.id.txt_NotificationDate).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        // Clicking a row shows the full notification text as the message of a dialog.
        r.performClick();
        assertEquals(msg, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        serverDown();
        View v = open(main(), R.id.ivNotification, NotificationFragment.class);
        View pb = v.findViewById(R.id.pb);
        await(() -> pb.getVisibility() == View.GONE);
    }

    /**
     * Fills the current, new and confirm fields, then submits.
     */
    private void change(ChangePasswordActivity c, String cur, String pw, String confirm) {
        type(c, R.id.etCurrentPass, cur);
        type(c, R.id.etNewPass, pw);
        type(c, R.id.etConfirmPassword, confirm);
        c.findViewById(R.id.btnChangePassword).performClick();
    }

    @Test
    public void changePassword() {
        View v = open(user("9000000007"), R.id.ivSetting, SettingFragment.class);
        v.findViewById(R.id.tvChangePassword).performClick();
        // Starts the screen from the intent that the settings click produced.
        ChangePasswordActivity c = start(ChangePasswordActivity.class, next(ChangePasswordActivity.class));
        // Three invalid cases: mismatched confirmation, wrong current password, and a new password
        // equal to the current one. Each must set an error on the field at fault.
        change(c, "secret1", "newpass1", "newpass2");
        assertEquals("Confirm password does not match", err(c, R.id.etConfirmPassword));
        change(c, "secret9", "newpass1", "newpass1");
        assertEquals("Wrong password", err(c, R.id.etCurrentPass));
        change(c, "secret1", "secret1", "secret1");
        assertEquals("New password and current password are same.", err(c, R.id.etNewPass));
        serverDown();
        change(c, "secret1", "newpass1", "newpass1");
        awaitFailure();
        // After a failed request the button stays visible, so the same change can be retried once
        // the server is back.
        assertEquals(View.VISIBLE, c.findViewById(R.id.btnChangePassword).getVisibility());
        serverUp();
        change(c, "secret1", "newpass1", "newpass1");
        // Success finishes the activity and stores the new password locally.
        await(c::isFinishing);
        assertEquals("newpass1", db().getString(AppConstants.ANDRO_USER_PASSWORD));
        // The old password must now be refused, while the new one logs in and opens MainActivity.
        login("9000000007", "secret1");
        toast("Wrong mobile number or password");
        login("9000000007", "newpass1");
        next(MainActivity.class);
    }

    @Test
    public void contactUsMailsQuery() {
        View v = open(user("9000000008"), R.id.ivHelp, HelpFragment.class);
        v.findViewById(R.id.tvContactUs).performClick();
        ContactUsActivity c = start(ContactUsActivity.class, next(ContactUsActivity.class));
        // Submitting an empty query sets an error on the field.
        c.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please put your query here", err(c, R.id.etQuery));
        type(c, R.id.etQuery, "Where is my money?");
        c.findViewById(R.id.tvSubmit).performClick();
        // The mail goes through a chooser, and its inner ACTION_SEND intent carries the query as
        // its text.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Where is my money?", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyPolicyOpensBrowser() {
        View v = open(user("9000000009"), R.id.ivSetting, SettingFragment.class);
        v.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent i = nextStarted();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The privacy policy opens in a browser through ACTION_VIEW, with the URL from
        // AppConstants.
        assertEquals(Uri.parse(AppConstants.PRIVACYPOLICY), i.getData());
    }
}

/*
 * Shows the side menu as a set of icons and turns each tap into navigation. onClick maps an icon
 * to a position from 0 to 9, either directly or through showAd, which tries a Facebook
 * interstitial, then a Google one, then a StartApp ad before opening the page. selectItem then
 * swaps the matching page fragment into R.id.content_frame with a back-stack entry, records its
 * title in TinyDB and asks the host to close the menu through MenuListener. The listener and
 * TinyDB must both be in place before any tap: the listener comes from newInstance or setListener,
 * TinyDB from onCreateView.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.VolleyLog;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.models.DataModel;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Found in setupControls and wired in initGlobal; each view's id is a case in onClick.
     */
    private ImageView ivHome, ivWatch_n_Earn, ivMyProfile, ivNotification, ivSetting, ivMyReferrals, ivRedeemNow, ivHelp, ivShare, ivLogout, iv_close_menu;

    /**
     * Page names used three ways in selectItem: as the toolbar title stored in TinyDB, as the
     * back-stack entry name and as the key in isClicked.
     */
    public static final String HOT_OFFER = "Hot Offer";
    public static final String MY_PROFILE = "My Profile";
    public static final String MY_REFERRALS = "My Referral";
    public static final String REDEEM_NOW = "Redeem";
    public static final String NOTIFICATIONS = "Notification";
    public static final String SETTINGS = "Setting";
    public static final String SHARE = "Share Us";
    public static final String HELP = "Help";
    public static final String LOGOUT = "Logout";
    public static final String WATCH_N_EARN = "Watch & Earn";

    private TinyDB tinyDB;
    private ArrayList<DataModel> drawerItem = new ArrayList<>();
    /**
     * Maps a page name to whether it was the last one picked; selectItem first sets every name in
     * drawerItem to false, then the chosen one to true. Only names present in drawerItem are
     * reset, so an empty drawerItem resets nothing.
     */
    private HashMap<String, Boolean> isClicked = new HashMap<>();

    /**
     * Callbacks to the host; onMenuClose is called after a page fragment is committed and when the
     * close icon is tapped.
     */
    public interface MenuListener {
        void onMenuNavigation(String pageName);

        void onMenuClose();

        void onHomeNavigation();
    }

    /**
     * Held only in this field, so a MenuFragment built with the no-argument constructor has no
     * listener until setListener runs; onClick and selectItem call it without a null check.
     */
    MenuListener listener;

    /**
     * Fragments need a public no-argument constructor for recreation; newInstance is the path that
     * also sets the listener.
     */
    public MenuFragment() {

    }

    public static MenuFragment newInstance(MenuListener listener) {
        MenuFragment fragment = new MenuFragment();
        fragment.setListener(listener);
        return fragment;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu, container, false);
        // Created here rather than in onViewCreated; selectItem and shareApp use it, so both
        // depend on the view having been created.
        tinyDB = new TinyDB(getActivity());
        return rootView;
    }

    private void setupControls(View view) {
        ivHome = view.findViewById(R.id.ivHome);
        ivWatch_n_Earn = view.findViewById(R.id.ivWatch_n_Earn);
        ivMyProfile = view.findViewById(R.id.ivMyProfile);
        ivNotification = view.findViewById(R.id.ivNotification);
        ivSetting = view.findViewById(R.id.ivSetting);
        ivMyReferrals = view.findViewById(R.id.ivMyReferrals);
        ivRedeemNow = view.findViewById(R.id.ivRedeemNow);
        ivHelp = view.findViewById(R.id.ivHelp);
        ivShare = view.findViewById(R.id.ivShare);
        // Endless blinking of the share icon
        Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);
        // Alpha falls from 1 to 0 over 1000 ms, then REVERSE plays it back from 0 to 1, so one
        // full blink takes 2 seconds.
        startAnimation.setDuration(1000);
        startAnimation.setInterpolator(new LinearInterpolator());
        startAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation.setRepeatMode(Animation.REVERSE);
        ivShare.startAnimation(startAnimation);
        ivLogout = view.findViewById(R.id.ivLogout);
        iv_close_menu = view.findViewById(R.id.iv_close_menu);
    }

    /**
     * Routes every icon, including the close icon, to onClick.
     */
    private void initGlobal() {
        iv_close_menu.setOnClickListener(this);
        ivHome.setOnClickListener(this);
        ivWatch_n_Earn.setOnClickListener(this);
        ivMyProfile.setOnClickListener(this);
        ivNotification.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        ivMyReferrals.setOnClickListener(this);
        ivRedeemNow.setOnClickListener(this);
        ivHelp.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivLogout.setOnClickListener(this);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setupControls finds the views that initGlobal then attaches listeners to;
        // reversed, initGlobal would dereference null fields.
        setupControls(view);
        initGlobal();
    }


    @Override
    public void onClick(View view) {
        // Icon to position: Home 0, Watch & Earn 9, Notification 4, Setting 5, Share 6 and Logout
        // 8 open at once; Profile 1, Referrals 2, Redeem 3 and Help 7 go through showAd, which
        // opens the page only from its ad callbacks.
        switch (view.getId()) {
            case R.id.iv_close_menu:
                listener.onMenuClose();
                break;
            case R.id.ivHome:
                selectItem(0);
                break;
            case R.id.ivWatch_n_Earn:
                selectItem(9);
                break;
            case R.id.ivMyProfile:
                showAd(1);
                break;
            case R.id.ivNotification:
                selectItem(4);
                // The StartApp ad is requested right after selectItem has committed the new page.
                StartAppAd.showAd(getActivity());
                break;
            case R.id.ivSetting:
                selectItem(5);
                StartAppAd.showAd(getActivity());
                break;
            case R.id.ivMyReferrals:
                showAd(2);
                break;
            case R.id.ivRedeemNow:
                showAd(3);
                break;
            case R.id.ivHelp:
                showAd(7);
                break;
            case R.id.ivShare:
                selectItem(6);
                break;
            case R.id.ivLogout:
                selectItem(8);
                break;
        }
    }

    /**
     * Passes the row position straight to selectItem, so any list using it must order its rows to
     * match the position cases there.
     */
    private class DrawerItemClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }

    /**
     * Builds a new fragment for the position and replaces the content frame with it, adding a
     * named back-stack entry so Back returns to the previous page. Example: position 2 creates
     * MyReferralFragment, stores My Referral as the toolbar title, commits, then calls
     * onMenuClose. Positions 6 and 8 leave fragment null, so the transaction is begun but never
     * committed and the menu stays open; a position outside 0 to 9 only resets the flags.
     */
    private void selectItem(int position) {

        for (int i = 0; i < drawerItem.size(); i++) {
            isClicked.put(drawerItem.get(i).getName(), false);
        }

        Fragment fragment = null;
        FragmentManager fragmentManager;
        FragmentTransaction fragmentTransaction;
        // Requires the fragment to be attached, since getActivity() must be non-null here; this
        // also holds when the call comes from an ad callback.
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                fragment = new HotOfferFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, HOT_OFFER);
                fragmentTransaction.addToBackStack(HOT_OFFER);
                isClicked.put(HOT_OFFER, true);
                break;
            case 1:
                fragment = new MyProfileFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, MY_PROFILE);
                fragmentTransaction.addToBackStack(MY_PROFILE);
                isClicked.put(MY_PROFILE, true);
                break;
            case 2:
                fragment = new MyReferralFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, MY_REFERRALS);
                fragmentTransaction.addToBackStack(MY_REFERRALS);
                isClicked.put(MY_REFERRALS, true);
                break;
            case 3:
                fragment = new RedeemFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, REDEEM_NOW);
                fragmentTransaction.addToBackStack(REDEEM_NOW);
                isClicked.put(REDEEM_NOW, true);
                break;
            case 4:
                fragment = new NotificationFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, NOTIFICATIONS);
                fragmentTransaction.addToBackStack(NOTIFICATIONS);
                isClicked.put(NOTIFICATIONS, true);
                break;
            case 5:
                fragment = new SettingFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, SETTINGS);
                fragmentTransaction.addToBackStack(SETTINGS);
                isClicked.put(SETTINGS, true);
                break;
            case 6:
                // Share opens a chooser instead of a page, so no fragment or back-stack entry is
                // created.
                shareApp();
                isClicked.put(SHARE, true);
                break;
            case 7:
                fragment = new HelpFragment();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, HELP);
                fragmentTransaction.addToBackStack(HELP);
                isClicked.put(HELP, true);
                break;

            case 8:
                isClicked.put(LOGOUT, true);
                // Logout is handled by the dialog helper, which receives tinyDB; nothing is
                // committed here.
                Utility.showLogoutDialog(getActivity(), tinyDB);
                break;
            case 9:
                fragment = new Watch_N_EarnFrag();
                tinyDB.putString(AppConstants.TOOLBAR_TITLE, WATCH_N_EARN);
                fragmentTransaction.addToBackStack(WATCH_N_EARN);
                isClicked.put(WATCH_N_EARN, true);
                break;
        }

        // Only page positions reach the commit; commit() is carried out asynchronously on the main
        // thread, and the menu is closed right after scheduling it.
        if (fragment != null) {
            fragmentTransaction.replace(R.id.content_frame, fragment).commit();
            listener.onMenuClose();
        }
    }

    /**
     * Sends plain text made of share_string1, the user's referral code from TinyDB and
     * share_string2, separated by spaces, then a newline and the app's store page URL built from
     * getPackageName.
     */
    private void shareApp() {
        String shareBody = "\n https://play.google.com/store/apps/details?id=" + getActivity().getPackageName();
        Intent i = new Intent(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_string1)
                + " " + tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL) + " "
                + getString(R.string.share_string2)
                + "\n" + shareBody);
        i.setType("text/plain");
        // createChooser makes the system show the app picker on each share instead of a remembered
        // default app.
        startActivity(Intent.createChooser(i, "Share via..."));
    }

    /**
     * Shows a Facebook interstitial, falling back to Google and then StartApp, and opens the menu item afterwards.
     */
    private void showAd(final int position) {
        // The toast appears before any ad has loaded; navigation waits for the ad callbacks below.
        Toast.makeText(getActivity(), "Showing Ad...", Toast.LENGTH_SHORT).show();
        // Both interstitials are obtained up front, but the Google one gets its listener only
        // after the Facebook one reports an error.
        final InterstitialAd fbInter = com.seltaro.onlinemoneyearngames.ws.utils.Utility.loadFBInterstital(getActivity(),
                com.seltaro.onlinemoneyearngames.ws.utils.Utility.getSingleAdId());
        final com.google.android.gms.ads.InterstitialAd gInter = com.seltaro.onlinemoneyearngames.ws.utils.Utility.loadGInter(getActivity(),
                com.seltaro.onlinemoneyearngames.ws.utils.Utility.getSingleGoogleAdId());
        fbInter.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                fbInter.show();
                super.onAdLoaded(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
                // Navigation happens when the ad is displayed, not when it is dismissed, so the
                // page opens while the ad is on screen.
                selectItem(position);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(VolleyLog.TAG, "onError: FB_ERROR::::" + ad.toString());
                // Fallback chain: a loaded Google ad is shown and the page opens when it is
                // closed; if Google also fails, the page opens at once and a StartApp ad is shown.
                gInter.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        gInter.show();
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e(VolleyLog.TAG, "onAdFailedToLoad: G ERROR:::" + i);
                        selectItem(position);
                        StartAppAd.showAd(getActivity());
                        super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdClosed() {
                        selectItem(position);
                        super.onAdClosed();
                    }
                });
                super.onError(ad, adError);
            }

        });
    }

}

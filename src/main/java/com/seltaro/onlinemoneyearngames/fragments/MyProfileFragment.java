/*
 * Fills the profile screen from values cached in TinyDB and loads a Facebook banner into
 * rlAdContainer. onViewCreated creates TinyDB first, then setupControls finds the views, starts
 * the banner and calls initGlobal to write the name, balance, welcome balance, referral count and
 * referral code into the text views. No request is made here, so the screen shows whatever was
 * last stored.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.MainActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.CustomPoppinsTextView;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

import java.text.DecimalFormat;

public class MyProfileFragment extends Fragment {
    private TinyDB tinyDB;
    private CustomPoppinsTextView tvUserName, tvBalance, tvUserReferral, tvReferral, tvWelBalance;
    private RelativeLayout rlAdContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.my_profile, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come before setupControls, because initGlobal reads from it.
        tinyDB = new TinyDB(getActivity());

        setupControls(view);

        super.onViewCreated(view, savedInstanceState);

    }

    private void setupControls(View view) {
        tvUserName = view.findViewById(R.id.tvUserName);
        tvBalance = view.findViewById(R.id.tvBalance);
        tvUserReferral = view.findViewById(R.id.tvUserReferral);
        tvReferral = view.findViewById(R.id.tvReferral);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        tvWelBalance = view.findViewById(R.id.tvWelBalance);

        String adId = "YOUR_FB_PROFILE_BANNER_PLACEMENT_ID";
        Utility.loadFBBanner(getActivity(), rlAdContainer, adId);
        initGlobal();
    }

    private void initGlobal() {
        String balance = tinyDB.getString(AppConstants.ANDRO_USER_BALANCE);
        // The stored balance is parsed and reformatted with at most two decimals and no trailing
        // zeros, e.g. 3.14159 becomes 3.14 and 7.0 becomes 7; a missing or non-numeric value makes
        // parseDouble throw.
        tvBalance.setText(String.format(new DecimalFormat("##.##")
                .format(Double.parseDouble(balance))));
        tvWelBalance.setText(String.format(tinyDB.getString(AppConstants.ANDRO_USER_WELCOME_BALANCE)));
        tvUserName.setText(tinyDB.getString(AppConstants.ANDRO_USER_NAME));
        tvReferral.setText(String.format(tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL_COUNT)));
        tvUserReferral.setText(String.format(tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL)));
    }

    /**
     * Casts the host activity; this throws ClassCastException if the fragment is attached to any
     * other activity.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }
}

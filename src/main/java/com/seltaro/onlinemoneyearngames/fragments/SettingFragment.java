/*
 * Settings screen with two links. The change-password text opens ChangePasswordActivity, and the
 * privacy-policy text hands AppConstants.PRIVACYPOLICY to whatever app handles an ACTION_VIEW of
 * that URI.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.ChangePasswordActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;

public class SettingFragment extends Fragment implements View.OnClickListener {
    private TextView tvChangePassword, tvPrivacyPolicy;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The views exist only once onCreateView has returned the inflated layout, so they are
        // looked up here rather than earlier.
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        tvChangePassword = view.findViewById(R.id.tvChangePassword);
        tvPrivacyPolicy = view.findViewById(R.id.tvPrivacyPolicy);

        initGlobal();
    }

    /**
     * The fragment is the listener for both texts; onClick tells them apart by view id.
     */
    private void initGlobal() {
        tvChangePassword.setOnClickListener(this);
        tvPrivacyPolicy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two texts fall through with no action.
        switch (view.getId()) {
            case R.id.tvChangePassword:
                startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
                break;
            case R.id.tvPrivacyPolicy:
                // The implicit intent leaves the choice of app to the system.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.PRIVACYPOLICY)));
                break;
        }
    }
}

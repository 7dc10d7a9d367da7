/*
 * Help page whose only action is a contact-us link that opens ContactUsActivity.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.ContactUsActivity;

public class HelpFragment extends Fragment {
    private TextView tvContactUs;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view passed in is wired directly, so getView isn't needed; the listener is set again
        // each time a new view is made.
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        tvContactUs = view.findViewById(R.id.tvContactUs);

        initGlobal();
    }

    private void initGlobal() {
        tvContactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity is read at tap time, when the fragment's view is on screen and so
                // attached to its activity.
                startActivity(new Intent(getActivity(), ContactUsActivity.class));
            }
        });
    }
}

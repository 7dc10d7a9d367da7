/*
 * Lists the people the user has referred, fetched from the server using the user ids stored in
 * TinyDB. setupControls finds the views, loads a Facebook banner and sets a vertical list layout,
 * then initGlobal shows the spinner, gives the adapter the referrals field and posts the request
 * through VolleyService. The reply comes back to onResponse, which hides the spinner and shows
 * either the list or the noRef message. The referrals field is the list handed to the adapter and
 * later filled by the response handler.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.MainActivity;
import com.seltaro.onlinemoneyearngames.adapter.ReferralsAdp;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.CustomPoppinsTextView;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Referrals;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReferralFragment extends Fragment implements VolleyResponseListener {
    private RecyclerView rvReferrals;
    /**
     * Handed to ReferralsAdp in initGlobal and appended to in onResponse; it is never cleared
     * here, so each successful reply adds to whatever it already holds.
     */
    private ArrayList<Referrals.DataBean> referrals = new ArrayList<>();
    private ReferralsAdp refAdp;
    private TinyDB tinyDB;
    private CustomPoppinsTextView tvUserReferral;
    private RelativeLayout rlAdContainer;
    private ProgressBar pb;
    private TextView noRef;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_referrel, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Must come before setupControls, because initGlobal and callReferralCount read from it.
        tinyDB = new TinyDB(getActivity());

        setupControls(view);

        super.onViewCreated(view, savedInstanceState);

    }

    private void setupControls(View view) {
        pb = view.findViewById(R.id.pb);
        rvReferrals = view.findViewById(R.id.rvReferrals);
        rlAdContainer = view.findViewById(R.id.rlAdContainer);
        noRef = view.findViewById(R.id.noRef);
        tvUserReferral = view.findViewById(R.id.tvUserReferral);

        String adId = "YOUR_FB_REFERRAL_BANNER_PLACEMENT_ID";
        Utility.loadFBBanner(getActivity(), rlAdContainer, adId);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvReferrals.setLayoutManager(layoutManager);

        initGlobal();
    }

    private void initGlobal() {
        tvUserReferral.setTextColor(ContextCompat.getColor(getActivity(), R.color.icons));
        tvUserReferral.setText("My Referral:-" + tinyDB.getString(AppConstants.ANDRO_USER_REFERRAL));

        // Loading state shows the spinner only, until onResponse picks either the list or the
        // empty message.
        pb.setVisibility(View.VISIBLE);
        rvReferrals.setVisibility(View.GONE);
        noRef.setVisibility(View.GONE);

        refAdp = new ReferralsAdp(getActivity(), referrals);
        // refAdp exists before the request goes out, so onResponse can notify it whether
        // setAdapter or the reply happens first.
        callReferralCount();
        rvReferrals.setAdapter(refAdp);
    }

    /**
     * Requests the user's referral list from the server.
     */
    private void callReferralCount() {
        // Body sent is a data object holding user_id and unique_id, e.g.
        // {"data":{"user_id":"42","unique_id":"abc"}}. A JSONException is only printed, and the
        // request is still sent with whatever was put before it.
        JSONObject PostMethodObj = new JSONObject();
        JSONObject PostMethodData = new JSONObject();
        try {
            PostMethodData.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            PostMethodData.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            PostMethodObj.put("data", PostMethodData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This URL must match the case label in onResponse exactly, or the reply falls through the
        // switch and the spinner stays visible.
        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/referralCount", Referrals.class, PostMethodObj, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        switch (url) {
            case "https://203.0.113.10/app4/api/user/referralCount":
                if (status) {
                    if (response instanceof Referrals) {
                        pb.setVisibility(View.GONE);
                        // This local shadows the referrals field, which is reached as
                        // this.referrals below.
                        Referrals referrals = (Referrals) response;
                        if (referrals.getStatus().equals("1")) {
                            // An empty data list still counts as success: noRef is shown and the
                            // addAll below adds nothing.
                            if (referrals.getData().size() == 0) {
                                noRef.setVisibility(View.VISIBLE);
                                rvReferrals.setVisibility(View.GONE);
                            } else {
                                noRef.setVisibility(View.GONE);
                                rvReferrals.setVisibility(View.VISIBLE);
                            }
                            this.referrals.addAll(referrals.getData());
                            refAdp.notifyDataSetChanged();
                        } else {
                            noRef.setVisibility(View.VISIBLE);
                            rvReferrals.setVisibility(View.GONE);
                            com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showToast(getActivity(),
                                    referrals.getMessage());
                        }
                    } else {
                        com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                    }
                } else {
                    com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                }
                break;
        }
    }

    /**
     * Casts the host activity; this throws ClassCastException if the fragment is attached to any
     * other activity.
     */
    public MainActivity getBaseActivity() {
        return (MainActivity) getActivity();
    }

}

/*
 * Shows the balance kept in TinyDB and redeems it on request. A tap swaps the button for a
 * progress bar and POSTs the stored user id and unique id as JSON. The reply, parsed into Home,
 * returns through onResponse. There the button comes back, the server's message is toasted, and on
 * status "1" the new balance is written to TinyDB and the screen.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Home;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemFragment extends Fragment implements View.OnClickListener, VolleyResponseListener {
    private TinyDB tinyDB;
    private TextView tvBalance;
    private Button btnRedeem;
    private ProgressBar pb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redeem, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // TinyDB must exist before setupControls, because initGlobal reads the stored balance from
        // it.
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        tvBalance = view.findViewById(R.id.tvBalance);
        btnRedeem = view.findViewById(R.id.btnRedeem);
        pb = view.findViewById(R.id.pb);

        initGlobal();
    }

    private void initGlobal() {
        // The progress bar is shown only while a redeem request is in flight.
        pb.setVisibility(View.GONE);
        tvBalance.setText(tinyDB.getString(AppConstants.ANDRO_USER_BALANCE));
        btnRedeem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnRedeem:
                // Hiding the button while the request runs keeps a second tap from sending another
                // redeem; onResponse shows it again on a parsed reply.
                pb.setVisibility(View.VISIBLE);
                btnRedeem.setVisibility(View.GONE);
                callRedeem();
                break;
        }
    }

    private void callRedeem() {
        // The body nests the ids under a "data" key: {"data": {"user_id": ..., "unique_id": ...}}.
        JSONObject PostMethodObj = new JSONObject();
        JSONObject PostMethodData = new JSONObject();
        try {
            PostMethodData.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            PostMethodData.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            PostMethodObj.put("data", PostMethodData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/redeem", Home.class, PostMethodObj, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // Replies are matched by the URL string given to VolleyService, so this label must equal
        // the one in callRedeem.
        switch (url) {
            case "https://203.0.113.10/app4/api/user/redeem":
                if (status) {
                    if (response instanceof Home) {
                        pb.setVisibility(View.GONE);
                        btnRedeem.setVisibility(View.VISIBLE);
                        Home _data = (Home) response;
                        // Only status "1" changes the balance; any other status leaves TinyDB and
                        // the text as they were, though its message is still toasted.
                        if (_data.getStatus().equals("1")) {
                            tinyDB.putString(AppConstants.ANDRO_USER_BALANCE, _data.getNew_balance());
                            tvBalance.setText(_data.getNew_balance());
                        }
                        Utility.showToast(getActivity(), _data.getMessage());
                    } else {
                        // Reached if a reply flagged as successful is not a Home.
                        Utility.showFailure(pb, btnRedeem);
                    }
                } else {
                    // A network or parse failure, reported with status false.
                    Utility.showFailure(pb, btnRedeem);
                }
                break;
        }
    }
}

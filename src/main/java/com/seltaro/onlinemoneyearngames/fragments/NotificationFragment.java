/*
 * Notification page: each time its view is created it posts the stored user id and unique id and
 * lists the notifications returned. Three views take turns: the spinner while waiting, then either
 * the list or the empty-state label, depending on whether the list holds anything. The adapter is
 * given this fragment's own list, so results are appended to it and the adapter is notified.
 */
package com.seltaro.onlinemoneyearngames.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.adapter.NotificationAdapter;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Notification;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class NotificationFragment extends Fragment implements VolleyResponseListener {
    private RecyclerView rvNotification;
    private ArrayList<Notification.DataBean> notifications = new ArrayList<>();
    private NotificationAdapter notificationAdapter;
    private TinyDB tinyDB;
    private ProgressBar pb;
    private TextView noNotification;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // TinyDB must exist before setupControls, since callNotification, reached through
        // initGlobal, reads the user ids from it.
        tinyDB = new TinyDB(getActivity());
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        pb = view.findViewById(R.id.pb);
        rvNotification = view.findViewById(R.id.rvNotification);
        noNotification = view.findViewById(R.id.noNotification);
        rvNotification.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initGlobal();
    }

    private void initGlobal() {
        pb.setVisibility(View.VISIBLE);
        // The list and the empty label both start hidden so only the spinner shows until
        // onResponse picks one of them.
        rvNotification.setVisibility(View.GONE);
        noNotification.setVisibility(View.GONE);

        notificationAdapter = new NotificationAdapter(getActivity(), notifications);
        rvNotification.setAdapter(notificationAdapter);
        callNotification();
    }

    private void callNotification() {
        JSONObject PostMethodObj = new JSONObject();
        JSONObject PostMethodData = new JSONObject();
        try {
            // The ids come from TinyDB; the body nests them under a data key like the other
            // requests.
            PostMethodData.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            PostMethodData.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            PostMethodObj.put("data", PostMethodData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/notification", Notification.class, PostMethodObj, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        switch (url) {
            case "https://203.0.113.10/app4/api/user/notification":
                if (status) {
                    if (response instanceof Notification) {
                        pb.setVisibility(View.GONE);
                        Notification _data = (Notification) response;
                        // A status other than "1" or a null data list adds nothing and shows no
                        // toast; the visibility lines below then decide what is shown.
                        if (_data.getStatus().equals("1") && _data.getData() != null) {
                            notifications.addAll(_data.getData());
                            notificationAdapter.notifyDataSetChanged();
                        }
                        // Visibility follows the list after the update: status "1" with three
                        // items shows the list; status "0" with the list still empty shows the
                        // empty label.
                        rvNotification.setVisibility(notifications.isEmpty() ? View.GONE : View.VISIBLE);
                        noNotification.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        // Only the spinner is hidden here, so the list and the empty label both
                        // stay hidden and the toast is the only feedback.
                        com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                    }
                } else {
                    com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                }
                break;
        }
    }
}

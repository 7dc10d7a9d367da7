/*
 * Hot offer page: a vertical list of games requested each time its view is created. The adapter
 * holds this fragment's own games list, so the response handler only appends to that list and
 * notifies the adapter. The request body is an empty data object. Only status "1" fills the list;
 * any other status toasts the server's message, and a failed call or a result of another type goes
 * to showFailure.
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

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.adapter.GamesAdp;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Games;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class HotOfferFragment extends Fragment implements VolleyResponseListener {
    private RecyclerView rvGames;
    /**
     * The same list object is handed to GamesAdp, so items added here appear once
     * notifyDataSetChanged runs.
     */
    private ArrayList<Games.DataBean> games = new ArrayList<>();
    private GamesAdp gamesAdp;
    private ProgressBar pb;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hot_offer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        pb = view.findViewById(R.id.pb);
        rvGames = view.findViewById(R.id.rvGames);
        rvGames.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initGlobal();
    }

    private void initGlobal() {
        // The spinner shows until a response arrives; the list is empty until then.
        pb.setVisibility(View.VISIBLE);
        gamesAdp = new GamesAdp(getActivity(), games);
        rvGames.setAdapter(gamesAdp);
        callGames();
    }

    private void callGames() {
        JSONObject PostMethodObj = new JSONObject();
        try {
            PostMethodObj.put("data", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/games", Games.class, PostMethodObj, this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // The listener gets back the URL of the finished request, so the case string must match
        // the one used in callGames exactly.
        switch (url) {
            case "https://203.0.113.10/app4/api/user/games":
                if (status) {
                    if (response instanceof Games) {
                        // The spinner hides for any Games result, before its status is checked.
                        pb.setVisibility(View.GONE);
                        Games _games = (Games) response;
                        if (_games.getStatus().equals("1")) {
                            games.addAll(_games.getData());
                            gamesAdp.notifyDataSetChanged();
                        } else {
                            Utility.showToast(getActivity(), _games.getMessage());
                        }
                    } else {
                        // This page has no button to restore, so only the spinner is passed and
                        // showFailure just hides it and toasts.
                        Utility.showFailure(pb);
                    }
                } else {
                    Utility.showFailure(pb);
                }
                break;
        }
    }
}

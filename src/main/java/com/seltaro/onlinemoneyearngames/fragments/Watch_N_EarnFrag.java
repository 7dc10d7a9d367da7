/*
 * Fills two lists from two POST requests, both sent at once when the device is online: a
 * horizontal row of latest videos and a vertical list of categories. Each adapter wraps a list
 * field, so onResponse appends to that list and notifies the adapter. Two flags record which reply
 * has succeeded, and the progress bar is hidden once both have. Replies are told apart by request
 * URL, and either may arrive first.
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
import com.seltaro.onlinemoneyearngames.adapter.CategoryAdp;
import com.seltaro.onlinemoneyearngames.adapter.LatestVideoADP;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Categoty;
import com.seltaro.onlinemoneyearngames.ws.models.LatestVideo;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class Watch_N_EarnFrag extends Fragment implements VolleyResponseListener {
    private RecyclerView rvLatest, rvCategories;
    /**
     * The adapters keep these same list objects, so the fields are only added to, never
     * reassigned.
     */
    private ArrayList<LatestVideo.Module> videos = new ArrayList<>();
    private ArrayList<Categoty.DataBean> categories = new ArrayList<>();
    private LatestVideoADP latestAdp;
    private CategoryAdp categoryAdp;
    private ProgressBar pb;
    /**
     * Set only on a successful reply; they stay false after a failure.
     */
    private boolean latestCame, categoriesCame;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_watch_n_earn, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupControls(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupControls(View view) {
        pb = view.findViewById(R.id.pb);
        rvLatest = view.findViewById(R.id.rvLatest);
        rvCategories = view.findViewById(R.id.rvCategories);
        rvLatest.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        initGlobal();
    }

    private void initGlobal() {
        // Adapters go over the still-empty lists so rows can appear as soon as data is appended.
        latestAdp = new LatestVideoADP(getActivity(), videos);
        categoryAdp = new CategoryAdp(getActivity(), categories);
        rvLatest.setAdapter(latestAdp);
        rvCategories.setAdapter(categoryAdp);

        // Without a connection no request is sent and both lists stay empty.
        if (Utility.isConnected(getActivity())) {
            pb.setVisibility(View.VISIBLE);
            // Both calls are asynchronous and go out back to back, so their replies may come in
            // either order.
            callLatestVideos();
            callCategories();
        } else {
            pb.setVisibility(View.GONE);
            com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showToast(getActivity(), AppConstants.NO_INTERNET);
        }
    }

    private void callLatestVideos() {
        // An empty parameter map sends a POST with no form fields.
        VolleyService.PostMethod("http://video-api.example/jigo_video/api3.php", LatestVideo.class, new HashMap<String, String>(), this);
    }

    private void callCategories() {
        VolleyService.PostMethod("http://video-api.example/jigo_video/api1.php", Categoty.class, new HashMap<String, String>(), this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        switch (url) {
            case "http://video-api.example/jigo_video/api3.php":
                if (status && response instanceof LatestVideo) {
                    latestCame = true;
                    // addAll appends to whatever the list already holds; the row only redraws
                    // after notifyDataSetChanged.
                    videos.addAll(((LatestVideo) response).getData());
                    latestAdp.notifyDataSetChanged();
                } else {
                    // A failed or unparsed reply leaves its flag false, so the check below does
                    // not hide the bar on its account.
                    com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                }
                break;
            case "http://video-api.example/jigo_video/api1.php":
                if (status && response instanceof Categoty) {
                    categoriesCame = true;
                    categories.addAll(((Categoty) response).getData());
                    categoryAdp.notifyDataSetChanged();
                } else {
                    com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb);
                }
                break;
        }
        // Checked after either reply; while only one of the two is in, the bar stays visible.
        if (latestCame && categoriesCame) {
            pb.setVisibility(View.GONE);
        }
    }
}

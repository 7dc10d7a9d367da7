/*
 * Shows the videos of one category, named in the launching intent, in a two-column grid that
 * appears endless. The list is fetched once by posting the category name, and the response
 * replaces the shared list. When scrolling nears the end, a shuffled copy of one round of videos
 * is appended to the same list, so the grid repeats the category in new orders.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.adapter.SingleCatVideoADP;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.SingleCatVideo;
import com.seltaro.onlinemoneyearngames.ws.utils.EndlessRecyclerOnScrollListenerNewGrid;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class SingleCategoryActivity extends AppCompatActivity implements VolleyResponseListener {

    ImageView ivBack;
    TextView rvText;
    private String catName;
    private RecyclerView rvCategories;
    /**
     * Passed to the adapter when it is built; this class changes only this list and then calls
     * notifyDataSetChanged, so the adapter must read it in place.
     */
    private ArrayList<SingleCatVideo.DataBean> videos = new ArrayList<>();
    private SingleCatVideoADP adp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_single_category);
        getSupportActionBar().hide();

        setupControls();
    }

    private void setupControls() {

        // Requires the intent to carry extras with the category name. The same name titles the
        // screen and is sent as the request parameter.
        catName = getIntent().getExtras().getString(AppConstants.CATEGORY_NAME);
        rvCategories = findViewById(R.id.rvCategories);
        ivBack = findViewById(R.id.ivBack);
        rvText = findViewById(R.id.rvText);
        rvText.setText(catName);

        initGlobal();
    }

    private void initGlobal() {
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        rvCategories.setLayoutManager(manager);
        adp = new SingleCatVideoADP(this, videos);
        rvCategories.setAdapter(adp);
        rvCategories.setOnScrollListener(new EndlessRecyclerOnScrollListenerNewGrid(manager) {
            // Integer division gives one round's length: with 30 items and current_page 3,
            // subList(0, 10) copies the first 10. An empty list gives an empty copy, so nothing is
            // added.
            @Override
            public void onLoadMore(int current_page) {
                // The grid holds current_page copies of the category; one more, shuffled, goes at the end
                ArrayList<SingleCatVideo.DataBean> more = new ArrayList<>(videos.subList(0, videos.size() / current_page));
                // Seeding with System.nanoTime() gives each appended round a different order.
                Collections.shuffle(more, new Random(System.nanoTime()));
                videos.addAll(more);
                adp.notifyDataSetChanged();
            }
        });

        ivBack.setOnClickListener(v -> finish());

        getCategoryData();
    }

    private void getCategoryData() {
        if (Utility.isConnected(this)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("category_name", catName);
            // No progress indicator is shown, so the grid stays empty until onResponse fills it.
            VolleyService.<SingleCatVideo>PostMethod("http://video-api.example/jigo_video/api2.php", SingleCatVideo.class, params, this);
        } else {
            Toast.makeText(this, AppConstants.NO_INTERNET, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        switch (requestURL) {
            case "http://video-api.example/jigo_video/api2.php":
                if (responseFlag) {
                    if (result instanceof SingleCatVideo) {
                        // Clearing first means a repeated response replaces the grid rather than
                        // adding to it.
                        videos.clear();
                        videos.addAll(((SingleCatVideo) result).getData());
                        adp.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }
}

/*
 * Shows a full-screen description page for one game, built from the launching intent's extras for
 * its URL, banner image, name and description. onCreate reads those extras into fields, wires the
 * views, requests a Facebook banner into the ad container and starts an interstitial load whose
 * listener shows the ad as soon as it arrives. The Play button hands the stored URL on to
 * WebViewGameActivity, so the fields must be filled in onCreate before any click.
 */
package com.seltaro.onlinemoneyearngames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.seltaro.onlinemoneyearngames.activities.WebViewGameActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

public class GameDescriptionActivity extends AppCompatActivity {

    /**
     * Copied from the launching intent's extras in onCreate; each stays null if the intent is null
     * or lacks that key.
     */
    private String webUrl, gameBanner, gameName, gameDesc;
    private ImageView ivBanner;
    private TextView tvDesc;
    private Button btnPlay;
    private RelativeLayout rlAdContainer;
    /**
     * Held as a field so the load listener can call show() on this same instance once loading
     * finishes.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_game_description);
        // Starts the interstitial before the views exist; it appears over this screen whenever
        // loading completes, independent of the rest of onCreate.
        loadFBInterstital(Utility.getSingleAdId());
        Intent intent = getIntent();
        if (intent != null) {
            webUrl = intent.getStringExtra(AppConstants.LOADWEBVIEWURL);
            gameBanner = intent.getStringExtra(AppConstants.GAMEBANNER);
            gameName = intent.getStringExtra(AppConstants.GAMENAME);
            gameDesc = intent.getStringExtra(AppConstants.GAMEDESC);
        }
        // The up arrow enabled here is handled in onOptionsItemSelected as a back press.
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(gameName);
            ab.setDisplayHomeAsUpEnabled(true);
        }

        ivBanner = findViewById(R.id.ivBanner);
        tvDesc = findViewById(R.id.tvDesc);
        btnPlay = findViewById(R.id.btnPlay);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        Utility.loadFBBanner(GameDescriptionActivity.this, rlAdContainer, "276609022966777_276610466299966");
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The URL goes out under LOADWEBVIEWURL1, not the LOADWEBVIEWURL key it arrived
                // under, so the receiving screen reads the other key.
                Intent intent = new Intent(GameDescriptionActivity.this, WebViewGameActivity.class);
                intent.putExtra(AppConstants.LOADWEBVIEWURL1, webUrl);
                startActivity(intent);
            }
        });

        tvDesc.setText(gameDesc);
        // Glide fetches the banner asynchronously and sets it into the image view, tied to this
        // activity's lifecycle.
        Glide.with(GameDescriptionActivity.this)
                .load(gameBanner)
                .into(ivBanner);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the toolbar home button like the back key, then still passes the item to the
        // superclass and returns its result.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a fresh interstitial for the given placement and starts loading it; the listener
     * decides what appears on success or error.
     */
    private void loadFBInterstital(String id) {
        interstitialAd = new InterstitialAd(this, id);

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Fall back to a StartApp ad when the Facebook interstitial fails
                StartAppAd.showAd(GameDescriptionActivity.this);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });

        interstitialAd.loadAd();
    }


}

/*
 * Shows the latest videos as tall thumbnails; tapping one opens PlayVideoActivity with that
 * video's URL, sometimes after an ad. Even positions try the preloaded Facebook interstitial first
 * and fall back to a Google interstitial, which in turn falls back to a StartApp ad. Odd positions
 * show a StartApp ad and open the video straight away. The Facebook interstitial is loaded in the
 * constructor and loaded again in loadNextScreen after each navigation. That reload is what lets a
 * later even-position tap find an ad ready. On the even path, the video opens only from inside the
 * ad callbacks: after dismissal, or after a failure.
 */
package com.seltaro.onlinemoneyearngames.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyLog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.PlayVideoActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.models.LatestVideo;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class LatestVideoADP extends RecyclerView.Adapter<LatestVideoADP.MyViewHolder> {


    private Activity mContext;
    private ArrayList<LatestVideo.Module> videos;
    private TinyDB tinyDB;
    /**
     * Screen size in pixels, captured once when the adapter is constructed.
     */
    private final int height;
    private final int width;
    private RelativeLayout.LayoutParams rl;
    private InterstitialAd fbInter;

    public LatestVideoADP(Activity context, ArrayList<LatestVideo.Module> videos) {
        this.mContext = context;
        this.videos = videos;
        tinyDB = new TinyDB(context);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Thumbnails fill the row width and are 1/2.5 of the screen height tall. On a screen 1920
        // px high that is 768 px. One params object is shared by all rows.
        rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height / 2.5));
        // Preloads the Facebook ad so it may already be loaded by the first even-position tap,
        // where isAdLoaded is checked.
        fbInter = Utility.loadFBInterstital(mContext, Utility.getSingleAdId());

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_videos, parent, false);


        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        holder.thumbnail.setLayoutParams(rl);
        Glide.with(mContext).load(videos.get(position).getImage_url()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.thumbnail);


    }

    /**
     * Each call loads a new Google interstitial. The pos argument is fixed when the call is made,
     * so every callback opens the video that was tapped.
     */
    private void showGoogle(final int pos) {
        final com.google.android.gms.ads.InterstitialAd gInter = Utility.loadGInter(mContext, Utility.getSingleGoogleAdId());
        gInter.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the user sees it before the video;
                // onAdClosed then opens the video.
                gInter.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(VolleyLog.TAG, "onAdFailedToLoad: G ERROR:::" + i);
                // A failed load still opens the video, and a StartApp ad is shown as well.
                loadNextScreen(pos);
                StartAppAd.showAd(mContext);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                loadNextScreen(pos);
                super.onAdClosed();
            }

        });
    }


    /**
     * Starts the player for the given position and then replaces fbInter with a newly loaded ad.
     * This means the next even-position tap checks a fresh instance, not the one just used.
     */
    private void loadNextScreen(int position) {
        Intent intent = new Intent(mContext, PlayVideoActivity.class);
        intent.putExtra(AppConstants.VIDEO_URL, videos.get(position).getVideo_url());
        mContext.startActivity(intent);
        fbInter = Utility.loadFBInterstital(mContext, Utility.getSingleAdId());
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        public MyViewHolder(final View view) {
            super(view);

            thumbnail = view.findViewById(R.id.thumbnail);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // the row is being laid out again or leaving

                    // Positions 0, 2, 4 and so on go through the interstitial chain; positions 1,
                    // 3 and so on take the StartApp path below.
                    if (getAdapterPosition() % 2 == 0) {
                        if (fbInter.isAdLoaded()) {
                            fbInter.show();


                            // This listener controls what happens next for the ad that was just
                            // shown. Dismissal opens the video and an error hands over to the
                            // Google fallback. Because loadNextScreen replaces fbInter afterwards,
                            // the listener only ever acts for this one ad.
                            fbInter.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    // Interstitial displayed callback
                                    Log.e(VolleyLog.TAG, "Interstitial ad displayed.");
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // Interstitial dismissed callback
                                    loadNextScreen(getAdapterPosition());
                                    Log.e(VolleyLog.TAG, "Interstitial ad dismissed.");
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // Ad error callback
                                    showGoogle(getAdapterPosition());
                                    Log.e(VolleyLog.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    Log.e(VolleyLog.TAG, "Interstitial ad is loaded and ready to be displayed!");
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    // Ad clicked callback
                                    Log.d(VolleyLog.TAG, "Interstitial ad clicked!");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    // Ad impression logged callback
                                    Log.d(VolleyLog.TAG, "Interstitial ad impression logged!");
                                }
                            });
                        } else {
                            // No Facebook ad is ready yet, so the Google interstitial takes over,
                            // and it opens the video from its own callbacks.
                            showGoogle(getAdapterPosition());
                        }

                    } else {
                        // The ad is requested and the player is started at once, without waiting
                        // for the ad to be closed.
                        StartAppAd.showAd(mContext);
                        loadNextScreen(getAdapterPosition());
                    }

                }
            });

        }
    }

}

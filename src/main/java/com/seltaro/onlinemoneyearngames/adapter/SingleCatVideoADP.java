/*
 * Binds a list of video entries to rows that each show a thumbnail, and on a tap shows an
 * interstitial ad before opening PlayVideoActivity with that row's video URL. The constructor
 * measures the screen once, builds one layout params object that every row shares, and starts
 * loading a Facebook interstitial that all even-position taps reuse. Even positions show that ad
 * if it has loaded, and otherwise fall back to a Google interstitial through showGoogle. Odd
 * positions show a StartApp ad and start the player at once. The player is opened by
 * loadNextScreen, called either directly or from an ad's dismissed, closed or failed callback.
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
import com.seltaro.onlinemoneyearngames.ws.models.SingleCatVideo;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.ArrayList;

public class SingleCatVideoADP extends RecyclerView.Adapter<SingleCatVideoADP.MyViewHolder> {
    /**
     * Created once per adapter, not once per row, so every even-position tap checks and shows this
     * same instance.
     */
    private final InterstitialAd fbInter;
    private TinyDB tinyDB;
    private ArrayList<SingleCatVideo.DataBean> videos;
    private Activity mContext;
    private final int width;
    private final int height;
    private RelativeLayout.LayoutParams rl;

    public SingleCatVideoADP(Activity context, ArrayList<SingleCatVideo.DataBean> videos) {
        this.mContext = context;
        this.videos = videos;
        tinyDB = new TinyDB(context);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Screen size in pixels, read once at construction, so a later rotation does not change
        // the row height.
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
        // Full parent width, and height / 2.5 cast to int, which drops any fraction. For example,
        // a 2000 px tall screen gives 800 px and a 1999 px screen gives 799 px.
        rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (height / 2.5));
        // Loading starts at construction so that an ad may already be ready when the first even
        // row is tapped.
        fbInter = Utility.loadFBInterstital(context, Utility.getSingleAdId());
    }

    /**
     * Builds a new Google interstitial on every call and shows it as soon as it loads. The pos
     * captured here opens the player once the ad is closed, or right away if loading fails, in
     * which case a StartApp ad is shown as well.
     */
    private void showGoogle(final int pos) {
        final com.google.android.gms.ads.InterstitialAd gInter = Utility.loadGInter(mContext, Utility.getSingleGoogleAdId());
        gInter.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                gInter.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(VolleyLog.TAG, "onAdFailedToLoad: G ERROR:::" + i);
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
     * Passes only the video URL, under AppConstants.VIDEO_URL. pos must index into videos, or get
     * throws IndexOutOfBoundsException.
     */
    private void loadNextScreen(int pos) {
        Intent i = new Intent(mContext, PlayVideoActivity.class);
        i.putExtra(AppConstants.VIDEO_URL, videos.get(pos).getVideourl());
        mContext.startActivity(i);
    }

    @Override
    public SingleCatVideoADP.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_videos, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SingleCatVideoADP.MyViewHolder holder, final int position) {

        // Every row receives the same params object, so all thumbnails share one height whatever
        // the image size.
        holder.thumbnail.setLayoutParams(rl);
        // Glide loads the URL asynchronously and cross-fades it in. When a recycled view is bound
        // again, the new load targets that view.
        Glide.with(mContext)
                .load(videos.get(position).getThumburl())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    /**
     * The click listener is installed once per created view. Because the position is read when the
     * tap happens, a recycled holder acts for whichever row it shows at that moment.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;

        public MyViewHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.thumbnail);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // the row is being laid out again or leaving
                    // Even positions try Facebook then Google ads; odd positions show StartApp
                    if (getAdapterPosition() % 2 == 0) {
                        // The ad is shown only once its load has finished. Otherwise the tap goes
                        // straight to the Google fallback.
                        if (fbInter.isAdLoaded()) {
                            fbInter.show();
                            fbInter.setAdListener(new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {
                                    Log.e(VolleyLog.TAG, "Interstitial ad displayed.");
                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    // The position is read again when the ad is dismissed, so it
                                    // reflects the holder's binding at that later moment.
                                    loadNextScreen(getAdapterPosition());
                                    Log.e(VolleyLog.TAG, "Interstitial ad dismissed.");
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {
                                    // A Facebook error hands over to showGoogle, which opens the
                                    // player only after its own ad closes or fails to load.
                                    showGoogle(getAdapterPosition());
                                    Log.e(VolleyLog.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    Log.e(VolleyLog.TAG, "Interstitial ad is loaded and ready to be displayed!");
                                }

                                @Override
                                public void onAdClicked(Ad ad) {
                                    Log.d(VolleyLog.TAG, "Interstitial ad clicked!");
                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {
                                    Log.d(VolleyLog.TAG, "Interstitial ad impression logged!");
                                }

                            });
                        } else {
                            showGoogle(getAdapterPosition());
                        }
                    } else {
                        // The player starts in the same tap without waiting for any StartApp
                        // callback.
                        StartAppAd.showAd(mContext);
                        loadNextScreen(getAdapterPosition());
                    }
                }
            });
        }
    }
}

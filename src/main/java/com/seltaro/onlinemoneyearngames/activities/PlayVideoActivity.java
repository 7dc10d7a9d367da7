/*
 * Plays one video, given by URL in the launching intent, full screen with standard media controls,
 * and lets the user download it, share it or earn a reward. A progress bar stays visible until the
 * player is prepared, and then playback starts on its own. When playback reaches the end, a
 * request is posted with the user's stored id, unique id and a fixed amount, and on success the
 * stored balance is replaced by the new balance the server returns. The download and share buttons
 * go through one path that checks connectivity and storage permission, and a field keeps the share
 * choice while the permission prompt is open.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.DownloadTask;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.Home;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVideoActivity extends AppCompatActivity implements VolleyResponseListener {

    /**
     * Static, so the path read from the intent is visible to every instance and outlives this
     * activity; each new instance overwrites it in setupControls.
     */
    public static String videoPath;
    ImageView ivBack;
    FloatingActionButton ivDownload;
    private VideoView videoView;
    private ProgressBar pb;
    private TinyDB tinyDB;

    private Float balance;
    /**
     * Holds the share-or-download choice while the storage permission prompt is open, because
     * onRequestPermissionsResult receives no such argument; it is written only when a prompt is
     * shown.
     */
    private boolean share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView or the framework throws;
        // the fullscreen flag is set here and again after the layout is inflated.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setupControls();
    }

    private void setupControls() {
        getSupportActionBar().hide();
        tinyDB = new TinyDB(this);
        // Requires the launching intent to carry extras; getExtras() returns null otherwise and
        // this line throws.
        videoPath = getIntent().getExtras().getString(AppConstants.VIDEO_URL);
        videoView = findViewById(R.id.videoView);
        pb = findViewById(R.id.pb);
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        initGlobal();
    }

    private void initGlobal() {

        findViewById(R.id.ivShare).setOnClickListener(v -> {
            downloadMethod(true);
        });

        videoView.setVideoPath(videoPath);
        // Runs each time playback reaches the end, so playing the video to its end again sends
        // another reward request.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callUpdateBalance();
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The spinner covers the load, and hiding it and starting here means playback
                // begins only once the media is ready.
                pb.setVisibility(View.GONE);
                videoView.start();
            }
        });
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        ivBack.setOnClickListener(v -> finish());

        ivDownload.setOnClickListener(v -> {
            downloadMethod(false);
        });
    }

    public void downloadMethod(boolean isShare) {
        if (isConnectingToInternet()) {
            // Without write permission the choice is saved and a prompt is shown; if permission is
            // granted, the download then starts from onRequestPermissionsResult under the same
            // request code.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                share = isShare;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
            } else {
                new DownloadTask(this, isShare, videoPath);
            }
        } else {
            Toast.makeText(this, "Oops!! There is no internet connection. Please enable internet connection and try again.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code used in downloadMethod is handled here, and any other code goes to the
        // superclass. An empty grantResults, as when the prompt is cancelled, counts as a denial.
        if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new DownloadTask(this, share, videoPath);
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private boolean isConnectingToInternet() {
        // getActiveNetworkInfo() returns null when no network is active, which counts as offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void callUpdateBalance() {
        pb.setVisibility(View.VISIBLE);

        // The stored balance is a string, so "12.25" becomes 12.75 here. A stored value that is
        // not a number makes Float.valueOf throw NumberFormatException.
        balance = Float.valueOf(tinyDB.getString(AppConstants.ANDRO_USER_BALANCE));
        balance = (float) (balance + 0.50);

        JSONObject jsonObject = new JSONObject();
        JSONObject finalObject = new JSONObject();
        try {
            jsonObject.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            jsonObject.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            // The amount is sent as the fixed string "0.50", not as the computed total; the server
            // answers with the new balance.
            jsonObject.put("balance", "0.50");
            finalObject.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // onResponse matches the reply by this exact URL string, so the two strings must stay
        // identical.
        VolleyService.<Home>PostMethodWithJSON("https://203.0.113.10/app4/api/user/homeScreen", Home.class, finalObject, this);
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        switch (requestURL) {
            case "https://203.0.113.10/app4/api/user/homeScreen":
                if (responseFlag) {
                    if (result instanceof Home) {
                        Home _data = (Home) result;
                        // On status "1" the server's new balance replaces the stored one, so later
                        // screens read the server's figure.
                        if (_data.getStatus().equals("1")) {
                            pb.setVisibility(View.GONE);
                            Toast.makeText(PlayVideoActivity.this, "0.50 RS. Earned!!!", Toast.LENGTH_SHORT).show();
                            tinyDB.putString(AppConstants.ANDRO_USER_BALANCE, _data.getNew_balance());
                            Log.e("TAG", "callUpdateBalance: 2:::" + _data.getNew_balance());
                        } else {
                            pb.setVisibility(View.GONE);
                            Utility.showToast(PlayVideoActivity.this, _data.getMessage());
                        }
                    } else {
                        // A wrong result type and a failed request both go to Utility.showFailure
                        // with the progress bar.
                        Utility.showFailure(pb);
                    }
                } else {
                    Utility.showFailure(pb);
                }
                break;

            default:
                break;
        }
    }
}

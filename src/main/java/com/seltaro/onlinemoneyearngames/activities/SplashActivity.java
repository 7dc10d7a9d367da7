/*
 * Runs at startup to make sure storage and phone-state permissions are held, records a device
 * identifier in TinyDB and then opens the login screen. On API 23 and later, missing permissions
 * trigger one prompt for three permissions, and the result callback goes on only if all three are
 * granted; any denial closes the screen. Below API 23, permissions are granted at install, so it
 * goes straight on. The Volley listener callback recognizes one URL and takes no action on it.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;

public class SplashActivity extends AppCompatActivity implements VolleyResponseListener, ActivityCompat.OnRequestPermissionsResultCallback {

    private TinyDB tinyDB;
    private ProgressBar pbApiResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        tinyDB = new TinyDB(this);

        pbApiResponse = findViewById(R.id.pbApiResponse);
        pbApiResponse.setVisibility(View.GONE);

        checkRequredPermissions();
    }

    private void checkRequredPermissions() {
        // The path that skips the prompt tests two permissions, while the prompt asks for three
        // and the result handler needs all three.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                getDeviceImei();

                pbApiResponse.setVisibility(View.VISIBLE);
                // finish() removes the splash, so back from login does not return to it.
                Utility.launchActivity(this, LoginActivity.class);
                finish();
            } else {
                requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        AppConstants.MY_PERMISSIONS_REQUEST_STORAGE_AND_PHONE);
            }
        } else {
            getDeviceImei();

            pbApiResponse.setVisibility(View.VISIBLE);
            Utility.launchActivity(this, LoginActivity.class);
            finish();
        }
    }

    private void getDeviceImei() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        //noinspection MissingPermission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        String deviceId = telephonyManager.getDeviceId();
        if (deviceId != null) {
            tinyDB.putString(AppConstants.DEVICE_IMEI, deviceId);
        } else {
            // getDeviceId() can return null when no identifier is available. A fixed fallback is
            // stored instead, so DEVICE_IMEI is always set once the permission is held.
            tinyDB.putString(AppConstants.DEVICE_IMEI, "5614564564");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case AppConstants.MY_PERMISSIONS_REQUEST_STORAGE_AND_PHONE:
                // grantResults follows the order of the request, so indexes 0 to 2 are
                // write-storage, phone-state and read-storage. A cancelled prompt gives an empty
                // array and, like any denial, leads to finish().
                if (grantResults.length > 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    pbApiResponse.setVisibility(View.VISIBLE);

                    getDeviceImei();

                    Utility.launchActivity(this, LoginActivity.class);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        switch (requestURL) {
            case "https://203.0.113.10/app4/api/user/version":
                if (responseFlag) {
                    if (result instanceof Response) {
                        // the version response is not used
                    }
                }
                break;

            default:
                break;
        }
    }
}

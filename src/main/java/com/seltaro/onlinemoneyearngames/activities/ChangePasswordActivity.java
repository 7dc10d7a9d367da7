/*
 * Lets a signed-in user change their password: three fields are validated against each other and
 * against the password cached in TinyDB, then a JSON request is posted through VolleyService and
 * the reply comes back to this activity's onResponse. The progress bar and the button swap
 * visibility around the request, and a successful reply overwrites the cached password before the
 * screen closes. A Google interstitial is also loaded on setup and shown on load, with a StartApp
 * ad shown when it fails.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.ChangePass;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {
    private EditText etCurrentPass, etNewPass, etConfirmPassword;
    private Button btnChangePassword;
    private RelativeLayout rlAdContainer;
    private ProgressBar pb;
    /**
     * Holds the user's id, unique id and current password under AppConstants keys; read for
     * validation and the request, written on success.
     */
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_change_password);
        setupControls();

    }

    private void setupControls() {
        tinyDB = new TinyDB(ChangePasswordActivity.this);
        etCurrentPass = findViewById(R.id.etCurrentPass);
        etNewPass = findViewById(R.id.etNewPass);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        btnChangePassword = findViewById(R.id.btnChangePassword);
        pb = findViewById(R.id.pb);
        initGlobal();
        // The listener set below shows the ad the moment it loads, so the interstitial appears
        // over the form shortly after the screen opens.
        final InterstitialAd gInter = Utility.loadGInter(ChangePasswordActivity.this, Utility.getSingleGoogleAdId());
        gInter.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                gInter.show();
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(VolleyLog.TAG, "onAdFailedToLoad: G ERROR:::" + i);
                StartAppAd.showAd(ChangePasswordActivity.this);
                super.onAdFailedToLoad(i);
            }


            @Override
            public void onAdClosed() {

                super.onAdClosed();
            }
        });

    }

    private void initGlobal() {
        // Hidden at start; callChangePassword makes it visible while a request is in flight.
        pb.setVisibility(View.GONE);
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnChangePassword:
                // Full checks run only when all three fields are non-empty; otherwise the else
                // branch reports just the first problem it finds, in field order.
                if (etConfirmPassword.getText().toString().length() != 0 &&
                        etCurrentPass.getText().toString().length() != 0 &&
                        etNewPass.getText().toString().length() != 0) {
                    // Example: new password "abc12" (5 characters) stops here with the
                    // six-character message, even if the confirm field matches it.
                    if (etNewPass.getText().length() < 6) {
                        etNewPass.setError(getString(R.string.password_six_char));
                    } else if (etNewPass.getText().toString().equals(etConfirmPassword.getText().toString())) {
                        // The entered current password must equal the copy cached locally under
                        // ANDRO_USER_PASSWORD; no server check happens before the request.
                        if (etCurrentPass.getText().toString().equals(tinyDB.getString(AppConstants.ANDRO_USER_PASSWORD))) {
                            // Rejects a change to the same value, so the request is only sent when
                            // the password actually differs.
                            if (etNewPass.getText().toString().equals(etCurrentPass.getText().toString())) {
                                etNewPass.setError("New password and current password are same.");
                            } else {
                                callChangePassword();
                            }
                        } else {
                            etCurrentPass.setError(getString(R.string.wrong_password));
                        }
                    } else {
                        etConfirmPassword.setError("Confirm password does not match");
                    }
                } else {
                    // Reached when at least one field is empty; the first failing test in this
                    // chain sets the only error, e.g. a 4-character current password is flagged
                    // even if the new field is blank.
                    if (etCurrentPass.getText().toString().length() == 0) {
                        etCurrentPass.setError("Enter current password");
                    } else if (etCurrentPass.getText().length() < 6) {
                        etCurrentPass.setError(getString(R.string.password_six_char));
                    } else if (etNewPass.getText().toString().length() == 0) {
                        etNewPass.setError("Enter new password");
                    } else if (etNewPass.getText().length() < 6) {
                        etNewPass.setError(getString(R.string.password_six_char));
                    } else if (etConfirmPassword.getText().toString().length() == 0) {
                        etConfirmPassword.setError("Enter confirm password");
                    } else if (etConfirmPassword.getText().length() < 6) {
                        etConfirmPassword.setError(getString(R.string.password_six_char));
                    }
                }
                break;
        }
    }

    private void callChangePassword() {
        // Swapping the button for the progress bar stops a second submit while the request runs;
        // onResponse restores the button after a parsed reply.
        pb.setVisibility(View.VISIBLE);
        btnChangePassword.setVisibility(View.GONE);
        // The payload is wrapped as {"data": {...}} holding user_id, unique_id, old_password and
        // new_password.
        JSONObject jsonData = new JSONObject(), jsonMainObject = new JSONObject();
        try {
            jsonData.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            jsonData.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            jsonData.put("old_password", etCurrentPass.getText().toString());
            jsonData.put("new_password", etNewPass.getText().toString());
            jsonMainObject.put("data", jsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This URL string is matched literally in onResponse, so both must change together.
        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/changePassword", ChangePass.class, jsonMainObject, ChangePasswordActivity.this);
    }

    @Override
    public void onResponse(Object response, String url, boolean status, VolleyError error) {
        // Dispatches on the request URL; only the change-password URL is handled and any other
        // reply falls through.
        switch (url) {
            case "https://203.0.113.10/app4/api/user/changePassword":
                if (status) {
                    if (response instanceof ChangePass) {
                        ChangePass changePass = (ChangePass) response;
                        // A status of "1" counts as success; any other value keeps the user on the
                        // form with the server's message.
                        if (changePass.getStatus().equals("1")) {
                            // Updates the cached password so later checks on this screen compare
                            // against the new value.
                            tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, etNewPass.getText().toString());
                            pb.setVisibility(View.GONE);
                            btnChangePassword.setVisibility(View.VISIBLE);
                            com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showToast(ChangePasswordActivity.this, changePass.getMessage());
                            finish();
                        } else {
                            pb.setVisibility(View.GONE);
                            btnChangePassword.setVisibility(View.VISIBLE);
                            com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showToast(ChangePasswordActivity.this, changePass.getMessage());
                        }
                    } else {
                        // A reply that is not a ChangePass and a failed request both go to
                        // showFailure with the progress bar and button.
                        com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb, btnChangePassword);
                    }

                } else {
                    com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.showFailure(pb, btnChangePassword);
                }
                break;
        }
    }
}

/*
 * OTP screen: sends the typed code together with the stored user id and unique id, and on status
 * "1" marks the account verified and opens the main screen on a cleared task. The
 * SHOW_WELCOME_DIALOG extra this screen was started with is handed on, so the main screen shows
 * its welcome dialog only when the caller asked for it. While the request runs the spinner stands
 * in for the verify button; a failed call or any other status brings the button back.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.ChangePass;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyOTPActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private EditText etOtp;
    private Button btnVerify;
    private ProgressBar pb;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the window is set up first
        // and the layout inflated after.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_verify_otp);

        tinyDB = new TinyDB(this);

        setupControls();
    }

    private void setupControls() {
        etOtp = findViewById(R.id.etOtp);
        btnVerify = findViewById(R.id.btnVerify);
        pb = findViewById(R.id.pb);

        initGlobal();
    }

    private void initGlobal() {
        pb.setVisibility(View.GONE);
        btnVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnVerify:
                // An empty code sets a field error and sends nothing; otherwise the button stays
                // hidden until a response arrives, which blocks a second request.
                if (etOtp.getText().length() == 0) {
                    etOtp.setError(getString(R.string.enter_otp));
                } else {
                    pb.setVisibility(View.VISIBLE);
                    btnVerify.setVisibility(View.GONE);
                    callVerifyOtp();
                }
                break;

            default:
                break;
        }
    }

    private void callVerifyOtp() {
        JSONObject jsonObject = new JSONObject();
        JSONObject finalObject = new JSONObject();
        try {
            jsonObject.put("user_id", tinyDB.getString(AppConstants.ANDRO_USER_ID));
            jsonObject.put("unique_id", tinyDB.getString(AppConstants.ANDRO_USER_UNIQUE_ID));
            // The body nests user_id, unique_id and the typed otp under a data key, the same
            // envelope the login request uses.
            jsonObject.put("otp", etOtp.getText().toString());
            finalObject.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyService.PostMethodWithJSON("https://203.0.113.10/app4/api/user/verifyOtp", ChangePass.class, finalObject, this);
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        switch (requestURL) {
            case "https://203.0.113.10/app4/api/user/verifyOtp":
                if (responseFlag) {
                    if (result instanceof ChangePass) {
                        ChangePass _data = (ChangePass) result;
                        // Only status "1" is success; any other status returns the button and
                        // shows the server's message.
                        if (_data.getStatus().equals("1")) {
                            tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);

                            Intent i = new Intent(this, MainActivity.class);
                            // getBooleanExtra defaults to false, so a caller that set no extra
                            // gets no welcome dialog on the main screen.
                            i.putExtra(AppConstants.SHOW_WELCOME_DIALOG, getIntent().getBooleanExtra(AppConstants.SHOW_WELCOME_DIALOG, false));
                            // NEW_TASK with CLEAR_TASK ends every activity in the task before
                            // MainActivity starts, so back from the main screen can't return here.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else {
                            btnVerify.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            Utility.showToast(this, _data.getMessage());
                        }
                    } else {
                        Utility.showFailure(pb, btnVerify);
                    }
                } else {
                    Utility.showFailure(pb, btnVerify);
                }
                break;

            default:
                break;
        }
    }
}

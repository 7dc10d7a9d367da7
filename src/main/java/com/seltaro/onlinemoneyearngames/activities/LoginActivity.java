/*
 * Login screen that signs a user in with mobile number and password. A returning user skips it:
 * stored flags send them to the main screen or the OTP screen at once. Otherwise the two fields
 * are checked, the pair is posted as JSON under a data key, and onResponse handles the result.
 * While a request runs the spinner stands in for the login button, which comes back on any
 * failure; a status of "1" stores the user through RegistrationActivity.saveUser, marks the
 * account verified and opens the main screen on a fresh task.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility;
import com.seltaro.onlinemoneyearngames.ws.VolleyService;
import com.seltaro.onlinemoneyearngames.ws.interfaces.VolleyResponseListener;
import com.seltaro.onlinemoneyearngames.ws.models.User_Data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private EditText etMobile, etPassword;
    private Button btnLogin;
    private TextView tvSignUp;
    private ProgressBar pb;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it runs ahead of
        // the redirect check and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tinyDB = new TinyDB(this);
        // A returning user never sees this layout: the verified flag picks MainActivity or
        // VerifyOTPActivity, and finish plus return stop before setContentView, so the view fields
        // stay null.
        if (tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN)) {
            Utility.launchActivity(this, tinyDB.getBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED)
                    ? MainActivity.class : VerifyOTPActivity.class);
            finish();
            return;
        }

        setContentView(R.layout.activity_login);
        setupControls();
    }

    private void setupControls() {
        etMobile = findViewById(R.id.etMobile);
        etPassword = findViewById(R.id.etPassword);
        btnLogin = findViewById(R.id.btnLogin);
        tvSignUp = findViewById(R.id.tvSignUp);
        pb = findViewById(R.id.pb);

        initGlobal();
    }

    private void initGlobal() {
        // The spinner starts hidden and only shows while a login request is in flight.
        pb.setVisibility(View.GONE);

        btnLogin.setOnClickListener(this);
        tvSignUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                checkValidation();
                break;

            case R.id.tvSignUp:
                Utility.launchActivity(this, RegistrationActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order and stop at the first problem: empty mobile, then empty password, then
     * no network. Only when all pass is the button hidden behind the spinner and the request sent,
     * so the button can't be tapped again until a response arrives.
     */
    private void checkValidation() {
        if (etMobile.getText().length() == 0) {
            etMobile.setError(getString(R.string.enter_mobile_number));
        } else if (etPassword.getText().length() == 0) {
            etPassword.setError(getString(R.string.enter_password));
        } else if (Utility.isConnected(this)) {
            pb.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            callLoginUser();
        } else {
            Utility.showToast(this, getString(R.string.no_net_msg));
        }
    }

    /**
     * The body is {"data":{"mobile_number":…,"password":…}}; a JSONException is only printed and
     * the request is still sent.
     */
    private void callLoginUser() {
        JSONObject jsonObject = new JSONObject();
        JSONObject finalObject = new JSONObject();
        try {
            jsonObject.put("mobile_number", etMobile.getText().toString());
            jsonObject.put("password", etPassword.getText().toString());
            finalObject.put("data", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VolleyService.<User_Data>PostMethodWithJSON("https://203.0.113.10/app4/api/user/login", User_Data.class, finalObject, this);
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        // The case string must match the URL passed in callLoginUser exactly; any other URL falls
        // to default and the spinner stays up.
        switch (requestURL) {
            case "https://203.0.113.10/app4/api/user/login":
                // A false flag and a result of another type both go to showFailure, which hides
                // the spinner, shows the button again and toasts a generic error.
                if (responseFlag) {
                    if (result instanceof User_Data) {
                        User_Data _data = (User_Data) result;
                        // Only status "1" counts as success; any other status gives the button
                        // back and shows the server's own message.
                        if (_data.getStatus().equals("1")) {
                            saveAllUserData(_data);
                        } else {
                            btnLogin.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            Utility.showToast(this, _data.getMessage());
                        }
                    } else {
                        Utility.showFailure(pb, btnLogin);
                    }
                } else {
                    Utility.showFailure(pb, btnLogin);
                }
                break;

            default:
                break;
        }
    }

    /**
     * A successful login also sets the verified flag, so the next launch goes straight to
     * MainActivity; the clear-stack launch plus finish leave no login screen to go back to.
     */
    private void saveAllUserData(User_Data _data) {
        RegistrationActivity.saveUser(tinyDB, _data);
        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_VERIFIED, true);

        Utility.launchActivityWithClearStack(this, MainActivity.class);
        finish();
    }
}

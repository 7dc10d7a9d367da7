/*
 * Collects a new user's name, mobile number, optional referral code and password, checks them
 * locally and posts them to the registration service. Tapping register runs the checks in a fixed
 * order and stops at the first failure. The request goes out only when every check passes, the
 * device is online and a Bluetooth adapter reports an address. While the request is pending, the
 * register button is hidden behind a progress bar, and each failure path brings it back. On a
 * status of "1" the returned user record is written to TinyDB and the app moves to OTP
 * verification on a fresh task.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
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

public class RegistrationActivity extends AppCompatActivity implements View.OnClickListener, VolleyResponseListener {

    private EditText etFname, etLname, etMobile, etReferral, etPassword, etConfirmPassword;
    private Button tvRegister;
    private TextView tvLogin;

    private ProgressBar pb;

    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getSupportActionBar() returns null if the theme has no action bar, and this call would
        // then throw.
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_registration);

        tinyDB = new TinyDB(this);

        setupControls();
    }

    private void setupControls() {
        etFname = findViewById(R.id.etFname);
        etLname = findViewById(R.id.etLname);
        etMobile = findViewById(R.id.etMobile);
        etReferral = findViewById(R.id.etReferral);
        etPassword = findViewById(R.id.etPassword);
        etConfirmPassword = findViewById(R.id.etConfirmPassword);
        pb = findViewById(R.id.pb);
        tvRegister = findViewById(R.id.tvRegister);
        tvLogin = findViewById(R.id.tvLogin);

        initGlobal();
    }

    private void initGlobal() {
        pb.setVisibility(View.GONE);

        tvRegister.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves both buttons, chosen by view id.
        switch (v.getId()) {
            case R.id.tvRegister:
                checkValidation();
                break;

            case R.id.tvLogin:
                Utility.launchActivityWithClearStack(this, LoginActivity.class);
                break;

            default:
                break;
        }
    }

    private void checkValidation() {
        // Only the first failing check sets an error, so one tap marks at most one field. Matching
        // runs before length, so "abc" and "abd" report a mismatch rather than a short password.
        if (etFname.getText().length() == 0) {
            etFname.setError(getString(R.string.enter_first_name));
        } else if (etLname.getText().length() == 0) {
            etLname.setError(getString(R.string.enter_last_name));
        } else if (etMobile.getText().length() == 0) {
            etMobile.setError(getString(R.string.enter_mobile_number));
        } else if (etMobile.getText().length() == 0) {
            etMobile.setError(getString(R.string.enter_mobile_number));
        } else if (etPassword.getText().length() == 0) {
            etPassword.setError(getString(R.string.enter_password));
        } else if (etConfirmPassword.getText().length() == 0) {
            etConfirmPassword.setError(getString(R.string.confirm_password));
        } else if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            etConfirmPassword.setError(getString(R.string.password_not_match));
        } else if (etPassword.getText().length() < 6) {
            etPassword.setError(getString(R.string.password_six_char));
        } else if (etMobile.getText().length() < 10) {
            etMobile.setError(getString(R.string.enter_valid_mobile_number));
        } else if (Utility.isConnected(this)) {
            pb.setVisibility(View.VISIBLE);
            tvRegister.setVisibility(View.GONE);

            // getDefaultAdapter() returns null on a device without Bluetooth. In that case, or
            // when the address is empty, registration stops and the button comes back. The address
            // itself is not sent.
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            String deviceAddress = myDevice == null ? null : myDevice.getAddress();

            if (deviceAddress != null && !deviceAddress.equals("")) {
                callRegisterUser();
            } else {
                pb.setVisibility(View.GONE);
                tvRegister.setVisibility(View.VISIBLE);
                Utility.showToast(this, getString(R.string.something_went_wrong));
            }
        } else {
            Utility.showToast(this, getString(R.string.no_net_msg));
        }
    }

    private void callRegisterUser() {
        JSONObject jsonObject = new JSONObject();
        JSONObject finalObject = new JSONObject();
        // An empty referral field sends this fixed default code instead of an empty string.
        String referralStr = "123456";
        if (etReferral.getText().toString().length() != 0) {
            referralStr = etReferral.getText().toString();
        }
        try {

            jsonObject.put("first_name", etFname.getText().toString());
            jsonObject.put("last_name", etLname.getText().toString());
            jsonObject.put("mobile_number", etMobile.getText().toString());
            jsonObject.put("referral_code", referralStr);
            // The IMEI and token are read from TinyDB and must be stored before this screen;
            // SplashActivity writes the IMEI.
            jsonObject.put("imei_number", tinyDB.getString(AppConstants.DEVICE_IMEI));
            jsonObject.put("token", tinyDB.getString(AppConstants.DEVICE_TOKEN));
            jsonObject.put("password", etPassword.getText().toString());

            finalObject.put("data", jsonObject);
        } catch (JSONException e) {
            // If a put throws, the exception is only printed and the request still goes out with
            // the fields put so far.
            e.printStackTrace();
        }

        // onResponse matches the reply by this same URL string.
        VolleyService.<User_Data>PostMethodWithJSON("https://203.0.113.10/app4/api/user/registration", User_Data.class, finalObject, this);
    }

    @Override
    public void onResponse(Object result, String requestURL, boolean responseFlag, VolleyError e) {
        switch (requestURL) {
            case "https://203.0.113.10/app4/api/user/registration":
                if (responseFlag) {
                    if (result instanceof User_Data) {
                        User_Data _data = (User_Data) result;
                        // Any status other than "1" shows the server's message and gives the
                        // button back for another try.
                        if (_data.getStatus().equals("1")) {
                            saveAllUserData(_data);
                        } else {
                            tvRegister.setVisibility(View.VISIBLE);
                            pb.setVisibility(View.GONE);
                            Utility.showToast(this, _data.getMessage());
                        }
                    } else {
                        // On failure, restoring pb and tvRegister is left to Utility.showFailure.
                        Utility.showFailure(pb, tvRegister);
                    }
                } else {
                    Utility.showFailure(pb, tvRegister);
                }
                break;

            default:
                break;
        }
    }

    private void saveAllUserData(User_Data _data) {
        saveUser(tinyDB, _data);

        Intent i = new Intent(this, VerifyOTPActivity.class);
        i.putExtra(AppConstants.SHOW_WELCOME_DIALOG, true);
        // NEW_TASK with CLEAR_TASK clears the existing task, so back from OTP verification does
        // not return to registration.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

    // LoginActivity saves the user the same way
    static void saveUser(TinyDB tinyDB, User_Data _data) {
        // Every field is read through getData(), which must be non-null when the status is "1".
        // The logged-in flag is written last, after all the values.
        tinyDB.putString(AppConstants.ANDRO_USER_ID, _data.getData().getUser_id());
        tinyDB.putString(AppConstants.ANDRO_USER_NAME, _data.getData().getUsername());
        tinyDB.putString(AppConstants.ANDRO_USER_PASSWORD, _data.getData().getPassword());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL, _data.getData().getUser_referral());
        tinyDB.putString(AppConstants.ANDRO_USER_WELCOME_BALANCE, _data.getData().getWelcome_balance());
        tinyDB.putString(AppConstants.ANDRO_USER_REFERRAL_COUNT, _data.getData().getReferral_count());
        tinyDB.putString(AppConstants.ANDRO_USER_MOBILE, _data.getData().getMobile());
        tinyDB.putString(AppConstants.ANDRO_USER_IMEI, _data.getData().getImei());
        tinyDB.putString(AppConstants.ANDRO_USER_TOKEN, _data.getData().getToken());
        tinyDB.putString(AppConstants.ANDRO_USER_STATUS, _data.getData().getStatus());
        tinyDB.putString(AppConstants.ANDRO_USER_BALANCE, _data.getData().getBalance());
        tinyDB.putString(AppConstants.ANDRO_USER_UNIQUE_ID, _data.getData().getUnique_id());

        tinyDB.putBoolean(AppConstants.ANDRO_IS_USER_ALREADY_LOGGED_IN, true);
    }
}

/*
 * Collects a free-text query and hands it to an email app through a chooser, addressed to a fixed
 * support mailbox with a fixed subject. Setup also requests a Facebook banner into the ad
 * container and shows an interstitial; submitting with an empty field only sets an error on it.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.CustomPoppinsEditText;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {

    private CustomPoppinsEditText etQuery;
    private Button tvSubmit;
    private RelativeLayout rlAdContainer;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_contact_us);
        setupControls();
    }

    private void setupControls() {
        tinyDB = new TinyDB(this);
        etQuery = findViewById(R.id.etQuery);
        tvSubmit = findViewById(R.id.tvSubmit);
        rlAdContainer = findViewById(R.id.rlAdContainer);
        // Banner and interstitial are requested before the submit listener is attached, so ad
        // loading begins as soon as the layout is set.
        Utility.loadFBBanner(ContactUsActivity.this, rlAdContainer, "276609022966777_276610422966637");
        Utility.showFBInterstital(ContactUsActivity.this, Utility.getSingleAdId());
        initGlobal();
    }

    private void initGlobal() {
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvSubmit:
                // Example: a blank field shows the error and no intent is built; a single
                // character is enough to send.
                if (etQuery.getText().length() == 0) {
                    etQuery.setError("Please put your query here");
                } else {
                    sendMail();
                }

                break;
        }
    }

    private void sendMail() {
        // ACTION_SEND with the message/rfc822 type steers the chooser toward mail-capable apps,
        // and the query text becomes the body.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setData(Uri.parse("mailto:"));
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Emoline Query");
        intent.putExtra(Intent.EXTRA_TEXT, etQuery.getText().toString());
        // ActivityNotFoundException is caught so a device with no handler shows a toast instead of
        // crashing.
        try {
            startActivity(Intent.createChooser(intent, "Send mail via..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(ContactUsActivity.this, "There is no mobile client installed.", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Shows a web page over the whole screen: JavaScript is turned on and a plain WebViewClient keeps
 * link loads inside the view instead of handing them to a browser; the address comes from the
 * LOADWEBVIEWURL1 extra.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;

public class WebViewGameActivity extends AppCompatActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_game);

        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(AppConstants.LOADWEBVIEWURL1));
    }
}

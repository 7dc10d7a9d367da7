/*
 * Home screen holding two frames: a menu overlay in menu_frame and the current page in
 * content_frame. The menu fragment reports back through MenuListener: onHomeNavigation shows the
 * hot offer page, onMenuNavigation sets the title, and onMenuClose hides the overlay and restores
 * the title stored in TinyDB under TOOLBAR_TITLE. The up arrow in the action bar reopens the
 * overlay, and a welcome dialog shows whenever the starting intent carries SHOW_WELCOME_DIALOG.
 */
package com.seltaro.onlinemoneyearngames.activities;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.fragments.HotOfferFragment;
import com.seltaro.onlinemoneyearngames.fragments.MenuFragment;

public class MainActivity extends AppCompatActivity implements MenuFragment.MenuListener {

    private FrameLayout menu_frame;
    private TinyDB tinyDB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tinyDB = new TinyDB(this);

        setupControls(savedInstanceState);
    }

    private void setupControls(Bundle savedInstanceState) {
        menu_frame = findViewById(R.id.menu_frame);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The menu is added anew each time so it always holds this activity as its listener
        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, MenuFragment.newInstance(this)).commit();
        // Only on a fresh start: after a restore the fragment manager brings back the content
        // fragment itself, and replacing it here would drop the page the user was on.
        if (savedInstanceState == null) {
            onHomeNavigation();
        }
        // Runs on every create, so the overlay starts hidden and the title comes from the stored
        // value, which onHomeNavigation has just set on a fresh start.
        onMenuClose();

        initGlobal();
    }

    private void initGlobal() {
        // The balance in the welcome text comes from TinyDB; a key never stored gives an empty
        // string there.
        if (getIntent().getBooleanExtra(AppConstants.SHOW_WELCOME_DIALOG, false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.welcome)
                    .setMessage(getString(R.string.welcome_msg, tinyDB.getString(AppConstants.ANDRO_USER_WELCOME_BALANCE)))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            menu_frame.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuNavigation(String pageName) {
        setTitle(pageName);
    }

    @Override
    public void onMenuClose() {
        menu_frame.setVisibility(View.GONE);
        setTitle(tinyDB.getString(AppConstants.TOOLBAR_TITLE));
    }

    @Override
    public void onHomeNavigation() {
        // The title is stored first so a later onMenuClose, which reads TOOLBAR_TITLE, shows the
        // hot offer title again.
        tinyDB.putString(AppConstants.TOOLBAR_TITLE, MenuFragment.HOT_OFFER);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new HotOfferFragment()).commit();
        setTitle(MenuFragment.HOT_OFFER);
    }
}

/*
 * Static helpers used by the screens: toasts, resetting a request's spinner and buttons after a
 * failure, starting a screen with or without clearing the task, a network check, and the logout
 * dialog, which wipes TinyDB except the device IMEI and goes back to login.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.LoginActivity;

public class Utility {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * A request failed: its spinner stops, its buttons come back and the user is told. The context
     * comes from the spinner, so this also works for a fragment that the user has already left.
     */
    public static void showFailure(View pb, View... buttons) {
        pb.setVisibility(View.GONE);
        for (View button : buttons) {
            button.setVisibility(View.VISIBLE);
        }
        showToast(pb.getContext(), pb.getContext().getString(R.string.something_went_wrong));
    }

    /**
     * A plain start; the calling activity stays on the back stack unless it finishes itself.
     */
    public static void launchActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void launchActivityWithClearStack(Activity activity, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // CLEAR_TASK only takes effect together with NEW_TASK: the pair ends every activity in the
        // task before cls starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static void showLogoutDialog(final Activity activity, final TinyDB tinyDB) {
        new AlertDialog.Builder(activity)
                .setMessage("Are you sure you want to logout?")
                .setPositiveButton("Yes", (dialog, which) -> {
                    // Clearing runs before the launch so LoginActivity finds no logged-in flag and
                    // shows its form instead of redirecting.
                    tinyDB.clear();
                    launchActivityWithClearStack(activity, LoginActivity.class);
                })
                .setNegativeButton("No", (dialog, which) -> dialog.dismiss())
                .show();
    }
}

/*
 * Lists notifications, each with its message and date. Tapping a row opens a cancelable alert
 * dialog that shows the full message and a Dismiss button.
 */
package com.seltaro.onlinemoneyearngames.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.models.Notification;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {


    private List<Notification.DataBean> notificationList;
    private Activity mContext;
    private TinyDB tinyDB;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_NotificationDate, txt_Notification;

        public MyViewHolder(View view) {
            super(view);
            txt_Notification = view.findViewById(R.id.txt_Notification);
            txt_NotificationDate = view.findViewById(R.id.txt_NotificationDate);
        }
    }


    public NotificationAdapter(Activity mActivity, List<Notification.DataBean> notificationList) {
        this.mContext = mActivity;
        this.notificationList = notificationList;
        tinyDB = new TinyDB(mContext);
    }

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification, parent, false);


        return new NotificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, final int position) {
        holder.txt_Notification.setText(notificationList.get(position).getMessage());
        holder.txt_NotificationDate.setText(notificationList.get(position).getNoti_date());
        // The click listener is set again on each bind, which replaces the one a recycled holder
        // had before. It captures the position from bind time, so it shows the message of the item
        // that was bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFinalDialog(notificationList.get(position).getMessage());
            }
        });

    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }


    /**
     * The dialog's title is an empty string. Being cancelable means the back button or a tap
     * outside also closes it.
     */
    private void showFinalDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("");
        builder.setCancelable(true);

        builder.setMessage(message);
        // The dialog built here is discarded. show() below builds and displays a new one from the
        // builder's current settings, so the button added after this line still appears.
        builder.create();
        builder.setPositiveButton("Dismiss", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

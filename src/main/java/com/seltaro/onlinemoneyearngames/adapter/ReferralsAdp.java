/*
 * Binds each referral record to a row that shows the username and a masked mobile number. The rows
 * have no click listener, and the displayed text depends only on the record at each position.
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
import com.seltaro.onlinemoneyearngames.ws.models.Referrals;

import java.util.List;

/**
 * Lists referred users, with each mobile number masked down to its characters at index 8 and 9
 * (the last two of a shorter number).
 */
public class ReferralsAdp extends RecyclerView.Adapter<ReferralsAdp.MyViewHolder> {


    private List<Referrals.DataBean> referralList;
    private Activity mContext;
    private TinyDB tinyDB;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txt_Name, txt_Number;

        public MyViewHolder(View view) {
            super(view);
            txt_Name = view.findViewById(R.id.txt_Name);
            txt_Number = view.findViewById(R.id.txt_Number);
        }
    }


    public ReferralsAdp(Activity mActivity, List<Referrals.DataBean> referralList) {
        this.mContext = mActivity;
        this.referralList = referralList;
        tinyDB = new TinyDB(mContext);
    }

    @Override
    public ReferralsAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_referral, parent, false);


        return new ReferralsAdp.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ReferralsAdp.MyViewHolder holder, final int position) {

        holder.txt_Name.setText(referralList.get(position).getUsername());
        // The mobile value must be non-null, because length() is called on it below.
        String number = referralList.get(position).getMobile();
        // Keeps the characters at index 8 and 9, so "0123456789" becomes "89" and is shown as
        // "XXXXXXXX89"; a shorter number keeps its last two. Characters past index 9 are never shown.
        number = number.substring(Math.min(8, Math.max(0, number.length() - 2)), Math.min(10, number.length()));
        // For "12345" the substring bounds are 3 and 5, giving "45". A one-character number shows
        // that single character, and an empty one leaves only the eight X's. The prefix is always
        // eight X's, however many characters were actually hidden.
        holder.txt_Number.setText(String.format("XXXXXXXX%s", number));
    }

    @Override
    public int getItemCount() {
        return referralList.size();
    }


    /**
     * Builds a cancelable alert with an empty title and a Dismiss button. The dialog made by
     * create() is discarded, and show() displays a new dialog that includes the button added after
     * create().
     */
    private void showFinalDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setTitle("");
        builder.setCancelable(true);

        builder.setMessage(message);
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

/*
 * RecyclerView adapter showing one row per game, with its name and a banner image loaded by Glide.
 * It keeps the list object the caller passed in, so the caller adds items to that same list and
 * calls notifyDataSetChanged to refresh. Tapping a row opens the game description screen with the
 * game's url, banner, name and description as extras.
 */
package com.seltaro.onlinemoneyearngames.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.seltaro.onlinemoneyearngames.GameDescriptionActivity;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.ws.models.Games;

import java.util.ArrayList;

public class GamesAdp extends RecyclerView.Adapter<GamesAdp.MyViewHolder> {

    private Activity mContext;
    private ArrayList<Games.DataBean> games;

    public GamesAdp(Activity context, ArrayList<Games.DataBean> games) {
        this.mContext = context;
        this.games = games;
    }

    @Override
    public GamesAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_game, parent, false);

        return new GamesAdp.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final GamesAdp.MyViewHolder holder, final int position) {
        holder.tvGameName.setText(games.get(position).getGame_name());
        // Glide loads the banner address asynchronously; when a row is reused, the new load into
        // the same image view takes the place of the old one.
        Glide.with(mContext).load(games.get(position).getGame_banner()).into(holder.ivGameBanner);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvGameName;
        private ImageView ivGameBanner;

        public MyViewHolder(View view) {
            super(view);
            tvGameName = view.findViewById(R.id.tvGameName);
            ivGameBanner = view.findViewById(R.id.ivGameBanner);

            // The listener is set once per holder and reads getAdapterPosition at tap time, so it
            // follows the row as the row is rebound to other games.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // the row is being laid out again or leaving
                    Games.DataBean game = games.get(getAdapterPosition());
                    Intent intent = new Intent(mContext, GameDescriptionActivity.class);
                    intent.putExtra(AppConstants.LOADWEBVIEWURL, game.getGame_url());
                    intent.putExtra(AppConstants.GAMEBANNER, game.getGame_banner());
                    intent.putExtra(AppConstants.GAMENAME, game.getGame_name());
                    intent.putExtra(AppConstants.GAMEDESC, game.getGame_desc());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}

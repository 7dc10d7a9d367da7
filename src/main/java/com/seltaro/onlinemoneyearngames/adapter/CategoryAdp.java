/*
 * Binds a list of category records to rows that each show a title and a horizontal strip of
 * thumbnails, which is driven by its own CategoryImageAdp. Even positions also show a Facebook
 * banner in the row's ad container. Tapping a row opens SingleCategoryActivity and passes the
 * category name under AppConstants.CATEGORY_NAME. The adapter keeps the list reference it is
 * given, so the caller must notify it after changing that list.
 */
package com.seltaro.onlinemoneyearngames.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.activities.SingleCategoryActivity;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.models.Categoty;
import com.seltaro.onlinemoneyearngames.ws.utils.Utility;

import java.util.ArrayList;

public class CategoryAdp extends RecyclerView.Adapter<CategoryAdp.MyViewHolder> {


    private Activity mContext;
    private ArrayList<Categoty.DataBean> categories;
    private TinyDB tinyDB;
    private InterstitialAd mInterstitialAd;

    public CategoryAdp(Activity context, ArrayList<Categoty.DataBean> categories) {
        this.mContext = context;
        this.categories = categories;
        tinyDB = new TinyDB(context);
    }

    @Override
    public CategoryAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);


        return new CategoryAdp.MyViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final CategoryAdp.MyViewHolder holder, final int position) {

        // A fresh CategoryImageAdp is set on every bind. A recycled row therefore shows the
        // thumbnails of the category now at this position, not the one it held before.
        holder.tvTitle.setText(categories.get(position).getCategory_name());
        holder.rvThumbnail.setAdapter(new CategoryImageAdp(mContext, categories.get(position)));
        // Positions 0, 2, 4 and so on load a banner. Odd rows set the container to GONE
        // explicitly, because a holder reused from an even row would otherwise stay VISIBLE with
        // its old banner.
        if (position % 2 == 0) {
            holder.rlAdContainer.setVisibility(View.VISIBLE);
            Utility.loadLargeFBBanner(mContext, holder.rlAdContainer, Utility.getSingleAdFOR_RECT_FB());
        } else {
            holder.rlAdContainer.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rvThumbnail;
        private TextView tvTitle;
        private final RelativeLayout rlAdContainer;

        public MyViewHolder(final View view) {
            super(view);

            rlAdContainer = view.findViewById(R.id.rlAdContainer);

            rvThumbnail = view.findViewById(R.id.rvThumbnail);
            tvTitle = view.findViewById(R.id.tvTitle);
            // The horizontal layout manager is attached once, when the holder is created, and is
            // reused across binds.
            rvThumbnail.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return; // the row is being laid out again or leaving

                    Intent intent = new Intent(mContext, SingleCategoryActivity.class);
                    // The position is read at click time rather than captured at bind time, so the
                    // intent names the category that currently sits in this row.
                    intent.putExtra(AppConstants.CATEGORY_NAME, categories.get(getAdapterPosition()).getCategory_name());
                    mContext.startActivity(intent);

                }
            });

        }
    }

}

/*
 * Shows one category's thumbnail URLs as fixed-size tiles in a horizontal list, and loads each
 * tile with Glide using a cross-fade. The tile size is worked out once in the constructor from the
 * screen width and a dimension resource. A single LayoutParams object is then shared by every
 * tile. The tile count comes from the category model.
 */
package com.seltaro.onlinemoneyearngames.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.seltaro.onlinemoneyearngames.R;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.TinyDB;
import com.seltaro.onlinemoneyearngames.ws.models.Categoty;

public class CategoryImageAdp extends RecyclerView.Adapter<CategoryImageAdp.MyViewHolder> {


    private Activity mContext;
    private Categoty.DataBean category;
    private TinyDB tinyDB;
    private LinearLayoutManager manager;
    /**
     * Screen size in pixels as it was when the adapter was built; it is not updated on rotation.
     */
    int height, width;
    private RelativeLayout.LayoutParams rl;

    public CategoryImageAdp(Activity context, Categoty.DataBean category) {
        this.mContext = context;
        this.category = category;
        tinyDB = new TinyDB(context);
        manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
        // Divides the screen into three and a half tiles, so a partly visible fourth tile shows
        // the strip can scroll. For a 1080 px wide screen, 1080 / 3.5 = 308.57, which is truncated
        // to 308 px.
        int tileWidth = (int) (width / 3.5);
        int size = (int) context.getResources().getDimension(R.dimen.album_cover_height);
        // getDimension turns the resource into pixels and the cast truncates it. The margins are
        // raw pixels, 10 on the right and 10 on the bottom, and are not scaled for screen density.
        rl = new RelativeLayout.LayoutParams(tileWidth, size);
        rl.setMargins(0, 0, 10, 10);

    }

    @Override
    public CategoryImageAdp.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_image, parent, false);


        return new CategoryImageAdp.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CategoryImageAdp.MyViewHolder holder, final int position) {

        // Every tile gets the same LayoutParams instance, so any change made to it affects all
        // tiles at once.
        holder.iv.setLayoutParams(rl);
        // Position N loads thumbnail URL N+1, so position 0 loads the first URL and position 7
        // loads the eighth. Only positions 0 to 7 load an image, so the count from
        // returnThumbCount must stay at most 8 for every tile to be filled.
        switch (position) {
            case 0:
                Glide.with(mContext).load(category.getThumburl1()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 1:
                Glide.with(mContext).load(category.getThumburl2()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 2:
                Glide.with(mContext).load(category.getThumburl3()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 3:
                Glide.with(mContext).load(category.getThumburl4()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 4:
                Glide.with(mContext).load(category.getThumburl5()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 5:
                Glide.with(mContext).load(category.getThumburl6()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 6:
                Glide.with(mContext).load(category.getThumburl7()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
            case 7:
                Glide.with(mContext).load(category.getThumburl8()).transition(DrawableTransitionOptions.withCrossFade()).into(holder.iv);
                break;
        }


    }

    @Override
    public int getItemCount() {
        // The model decides how many tiles exist, and that number bounds the positions that reach
        // the switch above.
        return category.returnThumbCount();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv;

        public MyViewHolder(final View view) {
            super(view);

            iv = itemView.findViewById(R.id.iv);

        }
    }

}

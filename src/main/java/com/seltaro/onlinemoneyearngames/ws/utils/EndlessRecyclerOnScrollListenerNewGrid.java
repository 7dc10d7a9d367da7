/*
 * Requests the next page of a grid as its end nears, at most once for each growth of the item
 * count.
 */
package com.seltaro.onlinemoneyearngames.ws.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once per page (counting from 1) when the last row of the grid comes into view.
 */
public abstract class EndlessRecyclerOnScrollListenerNewGrid extends RecyclerView.OnScrollListener {

    private final GridLayoutManager layoutManager;
    private boolean loading = false;
    private int previousTotal = 0;
    private int current_page = 0;

    public EndlessRecyclerOnScrollListenerNewGrid(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int itemCount = layoutManager.getItemCount();
        // The count has grown past the total recorded at the last request, so that page has
        // arrived.
        if (loading && itemCount > previousTotal) {
            loading = false;
        }
        // With 2 spans and 10 items, a last visible position of 8 gives 8 + 2 >= 10. Page 1 is
        // requested and previousTotal becomes 10, and nothing more is asked until the count
        // exceeds 10. An empty list never triggers.
        if (!loading && itemCount > 0 && layoutManager.findLastVisibleItemPosition() + layoutManager.getSpanCount() >= itemCount) {
            loading = true;
            previousTotal = itemCount;
            onLoadMore(++current_page);
        }
    }

    public abstract void onLoadMore(int current_page);
}

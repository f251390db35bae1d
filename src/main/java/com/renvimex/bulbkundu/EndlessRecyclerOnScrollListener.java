/*
 * Lets a subclass load more rows by implementing onLoadMore, which onScrolled calls at the end of
 * the list.
 */
package com.renvimex.bulbkundu;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore() whenever the list is scrolled to its end and can't scroll further down.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only a downward step (dy > 0) that reaches the bottom counts, and each further such step
        // calls onLoadMore again.
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore();
        }
    }

    public abstract void onLoadMore();
}

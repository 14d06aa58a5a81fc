/*
 * Starts loading the next page of free videos when the list is scrolled far enough that its final
 * row is fully visible. The loading flag on VideosListAct is set before the request, so further
 * scroll events cannot start a second load until the activity clears it.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class VideosScrollListener extends RecyclerView.OnScrollListener {

    final FreeVideosFindCallback pageHolder;

    VideosScrollListener(FreeVideosFindCallback pageHolder) {
        this.pageHolder = pageHolder;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        //Now let's check if we have reached the bottom
        LinearLayoutManager layoutManager=(LinearLayoutManager)recyclerView.getLayoutManager();

        // Example: with 20 items, loading starts once row 19 is completely visible; a null layout
        // manager skips the check.
        if (!pageHolder.activity.loading
                && layoutManager != null
                && (layoutManager.findLastCompletelyVisibleItemPosition()
                == pageHolder.activity.items.size()-1)) {
            pageHolder.activity.loading=true;
            pageHolder.activity.loadMoreAllFreeVideos();
        }
    }

}

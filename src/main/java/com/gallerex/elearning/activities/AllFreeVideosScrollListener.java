/*
 * Requests the next page of folder videos when the list is scrolled to its end, reaching the
 * activity through the FolderVideosLoadCallback it was built with.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class AllFreeVideosScrollListener extends RecyclerView.OnScrollListener {

    final FolderVideosLoadCallback callback;

    AllFreeVideosScrollListener(FolderVideosLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The cast assumes the RecyclerView uses a LinearLayoutManager; another kind would throw
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // load the next page once the last item is reached
        if (!callback.videosListActivity.loading && layoutManager != null) {
            // With 20 items, a load starts once position 19 is fully visible; setting loading
            // first stops later scroll events from starting a second request.
            if (layoutManager.findLastCompletelyVisibleItemPosition() == callback.videosListActivity.items.size() - 1) {
                callback.videosListActivity.loading = true;
                callback.videosListActivity.loadMoreFolderWiseVideos();
            }
        }
    }
}

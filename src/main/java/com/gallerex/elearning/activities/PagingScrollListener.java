/*
 * Triggers loading of the next page of courses when the courses list is scrolled to its last item.
 */
package com.gallerex.elearning.activities;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class PagingScrollListener extends RecyclerView.OnScrollListener {
    final CoursesFindCallback holder;
    PagingScrollListener(CoursesFindCallback holder) { this.holder = holder; }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = ((LinearLayoutManager)recyclerView.getLayoutManager());

        // load the next page once the last item is reached
        if (!holder.activity.loading && layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == holder.activity.courses.size() - 1) {

            // Setting loading before loadMore stops further scroll events from requesting the same
            // page until the flag is reset. For example, with 20 courses the request fires once
            // index 19 is fully visible.
            holder.activity.loading = true;
            holder.activity.loadMore();
        }
    }
}

/*
 * Lets a RecyclerView load more items as the user nears the end of its content. The listener
 * counts pages and keeps a loading flag. The flag stays set until the adapter's item count grows,
 * after which the next load is allowed. When the last visible position plus the threshold passes
 * the item count, the flag is set, the page number goes up and onLoadMore is called. A subclass
 * supplies onLoadMore and is expected to add items, which clears the flag on a later scroll.
 */
package com.pelvalia.fancam.ui_gallery;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener
{
    private int _visibleThreshold;
    private int _currentPage = 0;
    private int _previousTotalItemCount = 0;
    /**
     * Starts true so the first scroll that sees items only records the count and does not trigger
     * a load.
     */
    private boolean _loading = true;
    private RecyclerView.LayoutManager _layoutManager;
    private int _itemsPerPage;

    EndlessRecyclerViewScrollListener(RecyclerView.LayoutManager layoutManager, int itemsPerPage, int visibleThreshold, int startingPageIndex)
    {
        initialize(layoutManager, itemsPerPage, visibleThreshold, startingPageIndex);
    }

    private void initialize(RecyclerView.LayoutManager layoutManager, int itemsPerPage, int visibleThreshold, int startingPageIndex)
    {
        _layoutManager = layoutManager;

        // Grid layouts scale the threshold by the number of spans per row
        if(_layoutManager instanceof GridLayoutManager)
        {
            // A threshold of 5 rows with 3 spans becomes 15 items. Grid is tested before linear
            // because GridLayoutManager is a LinearLayoutManager. Other layout managers leave the
            // threshold at 0.
            _visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
        else if (_layoutManager instanceof LinearLayoutManager)
        {
            _visibleThreshold = visibleThreshold;
        }
        else if (_layoutManager instanceof StaggeredGridLayoutManager)
        {
            _visibleThreshold = visibleThreshold * ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }

        _itemsPerPage = itemsPerPage;

        initializeCounts(startingPageIndex);
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy)
    {
        super.onScrolled(view, dx, dy);

        int totalItemCount = _layoutManager.getItemCount();

        // A shrinking count, such as a cleared list, resets the recorded count and recomputes the
        // page from the remaining items.
        if (totalItemCount < _previousTotalItemCount)
        {
            initializeCounts(totalItemCount);

            if(totalItemCount == 0)
            { return; }
        }

        if (_loading && (totalItemCount > _previousTotalItemCount))
        {
            _loading = false;
            _previousTotalItemCount = totalItemCount;
        }

        int lastVisibleItemPosition = 0;

        // This branch also covers GridLayoutManager. For any other manager the position stays 0.
        if (_layoutManager instanceof LinearLayoutManager)
        {
            lastVisibleItemPosition = ((LinearLayoutManager) _layoutManager).findLastVisibleItemPosition();
        }
        else if (_layoutManager instanceof StaggeredGridLayoutManager)
        {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) _layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisibleItem(lastVisibleItemPositions);
        }

        // With 40 items, the last visible item at 30 and a threshold of 15, 45 > 40, so page 4 is
        // requested with 40 as the count.
        if (!_loading && (lastVisibleItemPosition + _visibleThreshold) > totalItemCount) {
            _loading = true;
            _currentPage++;
            onLoadMore(_currentPage, totalItemCount);
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount);

    private void initializeCounts(int totalItemCount)
    {
        _previousTotalItemCount = totalItemCount;
        // The page is the number of pages already filled, rounded up: 25 items at 10 per page
        // gives ceil(2.5) = 3.
        _currentPage = (int)Math.ceil((double)totalItemCount / (double)_itemsPerPage);
    }

    /**
     * Returns the largest position across the staggered spans, or 0 for an empty array.
     */
    private int getLastVisibleItem(int[] lastVisibleItemPositions)
    {
        int maxSize = 0;
        for (int i = 0; i < lastVisibleItemPositions.length; i++)
        {
            if (i == 0)
                maxSize = lastVisibleItemPositions[i];
            else if (lastVisibleItemPositions[i] > maxSize)
                maxSize = lastVisibleItemPositions[i];
        }

        return maxSize;
    }
}

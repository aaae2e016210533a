package com.galnerex.util;

import android.widget.AbsListView;

/**
 * Scroll listener for endless lists: when the last visible row comes within threshold rows of the
 * end, loadMore is called once for the next page. The next call waits until the list has grown.
 */
public abstract class LazyLoader implements AbsListView.OnScrollListener {

    private static final int DEFAULT_THRESHOLD = 10;

    private boolean loading = true;
    private int previousTotal = 0;
    private int threshold = DEFAULT_THRESHOLD;
    private int currentPage = 1;

    public LazyLoader() {
    }

    public LazyLoader(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A shrunken list (for example after a new category) starts over.
        if (totalItemCount < previousTotal) {
            previousTotal = totalItemCount;
            currentPage = 1;
            loading = false;
        }
        // The last page arrived once the list grew.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        if (!loading && (firstVisibleItem + visibleItemCount + threshold) >= totalItemCount) {
            loading = true;
            currentPage++;
            loadMore(view, currentPage, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Fetches the next page. page counts from 2 for the first call.
     */
    public abstract void loadMore(AbsListView view, int page, int visibleItemCount, int totalItemCount);
}

// Stand-in for RecyclerViewIndicator's OnPageChangeListener.
package com.hhl.recyclerviewindicator;

public interface OnPageChangeListener {
    void onFirstPage();

    void onLastPage();

    void onPageChanged(int currentPage, int direction);
}

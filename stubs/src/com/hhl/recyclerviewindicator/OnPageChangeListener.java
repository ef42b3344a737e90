// Stand-in for RecyclerViewIndicator's OnPageChangeListener (obfuscated com.hhl.recyclerviewindicator.b).
package com.hhl.recyclerviewindicator;

public interface b {
    void onFirstPage();

    void onLastPage();

    void onPageChanged(int currentPage, int direction);
}

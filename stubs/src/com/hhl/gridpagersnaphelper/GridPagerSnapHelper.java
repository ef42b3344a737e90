// Stand-in for GridPagerSnapHelper (com.hhl.gridpagersnaphelper): a horizontal grid scrolls page by page,
// a page being setRow(row) rows by setColumn(column) columns.
package com.hhl.gridpagersnaphelper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;

public class GridPagerSnapHelper extends SnapHelper {

    private int row = 1, column = 1;
    private RecyclerView recyclerView;

    public GridPagerSnapHelper setRow(int row) {
        this.row = row;
        return this;
    }

    public GridPagerSnapHelper setColumn(int column) {
        this.column = column;
        return this;
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        super.attachToRecyclerView(recyclerView);
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{layoutManager.getDecoratedLeft(targetView) - layoutManager.getPaddingLeft(), 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        int width = recyclerView.getWidth();
        if (width == 0 || !layoutManager.canScrollHorizontally()) return null;
        int page = Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
        return layoutManager.findViewByPosition(page * row * column);
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int width = recyclerView.getWidth();
        if (width == 0 || !layoutManager.canScrollHorizontally()) return RecyclerView.NO_POSITION;
        int page = recyclerView.computeHorizontalScrollOffset() / width + (velocityX > 0 ? 1 : 0);
        return Math.min(page * row * column, layoutManager.getItemCount() - 1);
    }
}

// Stand-in for RecyclerViewIndicator's CirclePageIndicator (com.hhl.recyclerviewindicator): one dot per page of a
// horizontally paged RecyclerView (pages of setPageColumn columns), the current page's dot filled.
package com.hhl.recyclerviewindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private int pageColumn = 1, currentPage;
    private OnPageChangeListener listener;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView view) {
        recyclerView = view;
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || rv.getWidth() == 0) return;
                int page = Math.round(rv.computeHorizontalScrollOffset() / (float) rv.getWidth());
                if (page == currentPage) return;
                int direction = page > currentPage ? 1 : -1;
                currentPage = page;
                invalidate();
                if (listener == null) return;
                listener.onPageChanged(page, direction);
                if (page == 0) listener.onFirstPage();
                if (page == getPageCount() - 1) listener.onLastPage();
            }
        });
    }

    public void setPageColumn(int column) {
        pageColumn = column;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int getPageCount() {
        if (recyclerView == null || recyclerView.getAdapter() == null) return 0;
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int rows = manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
        int columns = (recyclerView.getAdapter().getItemCount() + rows - 1) / rows;
        return (columns + pageColumn - 1) / pageColumn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages = getPageCount();
        float dp = getResources().getDisplayMetrics().density, radius = 3 * dp, gap = 12 * dp;
        float x = (getWidth() - (pages - 1) * gap) / 2;
        for (int i = 0; i < pages; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}

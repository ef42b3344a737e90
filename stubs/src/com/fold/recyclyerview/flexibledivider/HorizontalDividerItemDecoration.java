// Stand-in for RecyclerView-FlexibleDivider's HorizontalDividerItemDecoration: a coloured line under each row
// but the last, with left/right margins and a per-position visibility rule.
package com.fold.recyclyerview.flexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private final Paint paint = new Paint();
    private final int size, marginLeft, marginRight;
    private final VisibilityProvider visibilityProvider;

    private HorizontalDividerItemDecoration(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        marginLeft = builder.marginLeft;
        marginRight = builder.marginRight;
        visibilityProvider = builder.visibilityProvider;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        return position != RecyclerView.NO_POSITION && position < parent.getAdapter().getItemCount() - 1
                && !visibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, hasDivider(parent.getChildAdapterPosition(view), parent) ? size : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(parent.getChildAdapterPosition(child), parent)) continue;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            c.drawRect(parent.getPaddingLeft() + marginLeft, top, parent.getWidth() - parent.getPaddingRight() - marginRight, top + size, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * With no colorResId call, the colour stays 0 and draws nothing visible;
         * RecyclerView-FlexibleDivider instead falls back to the theme's list divider drawable
         * when no colour, paint or drawable is given.
         */
        private int color, size = 2, marginLeft, marginRight;
        private VisibilityProvider visibilityProvider = (position, parent) -> false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder margin(int left, int right) {
            marginLeft = left;
            marginRight = right;
            return this;
        }

        public Builder size(int size) {
            this.size = size;
            return this;
        }

        public Builder colorResId(int colorId) {
            color = ContextCompat.getColor(context, colorId);
            return this;
        }

        public Builder visibilityProvider(VisibilityProvider provider) {
            visibilityProvider = provider;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}

/*
 * Sets per-item spacing for a RecyclerView grid in one of two modes fixed at construction. The
 * include-edge mode splits the spacing by column, working from the adapter position. The other
 * mode reads the span index from StaggeredGridLayoutManager layout params and pads columns
 * unevenly in dp.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

public class MediaStragInset extends RecyclerView.ItemDecoration {
    private int     mSpanCount;
    private int     mSpacing;
    private boolean mIncludeEdge;
    private Context context;

    public MediaStragInset(int spanCount, int spacing, boolean includeEdge,Context context) {
        this.mSpanCount = spanCount;
        this.mSpacing = spacing;
        this.mIncludeEdge = includeEdge;
        this.context=context;
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // Column c of n gets left s - c*s/n and right (c+1)*s/n, so both outer edges get the
            // full spacing. With s=10 and n=3, column 1 gets left 7 and right 6.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;

            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Here spacing is taken as dp and converted to pixels; this branch requires
            // StaggeredGridLayoutManager layout params for the cast below.
            int mSpacingdp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSpacing,
                    context.getResources().getDisplayMetrics());
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Even spans get the full spacing on the left and two-thirds on the right, and odd
            // spans the reverse. Integer division makes 10 px give 10/3*2 = 6.
            if (spanIndex % 2 == 0) {
                outRect.left = mSpacingdp;
                outRect.right = mSpacingdp/3*2;
            } else {
                outRect.left = mSpacingdp/3*2;
                outRect.right = mSpacingdp;
            }

        }
    }
}

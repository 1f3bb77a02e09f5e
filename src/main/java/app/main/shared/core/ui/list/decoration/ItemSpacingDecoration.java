package app.main.shared.core.ui.list.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space right of and below every item, and above the items of the first row; the
 * list's own left padding gives the left edge.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;

    public ItemSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = spacing;
        outRect.bottom = spacing;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager counts as one span, so only the first item gets top space.
        int spanCount = layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
        // With 3 spans, positions 0, 1 and 2 get top space; this holds while every item takes a
        // single span.
        if (parent.getChildLayoutPosition(view) < spanCount) {
            outRect.top = spacing;
        }
    }
}

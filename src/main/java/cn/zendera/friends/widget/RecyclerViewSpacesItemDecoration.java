package cn.zendera.friends.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;

/**
 * Gives every item the same spacing (px) on the sides named in the map: keys
 * {@link #TOP_DECORATION}, {@link #BOTTOM_DECORATION}, {@link #LEFT_DECORATION},
 * {@link #RIGHT_DECORATION}; absent sides get none.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {

    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    private final HashMap<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces == null ? new HashMap<>() : spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = get(TOP_DECORATION);
        outRect.bottom = get(BOTTOM_DECORATION);
        outRect.left = get(LEFT_DECORATION);
        outRect.right = get(RIGHT_DECORATION);
    }

    private int get(String key) {
        Integer value = spaces.get(key);
        return value == null ? 0 : value;
    }
}

package cn.zendera.friends.module.image;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ImageView;

import cn.zendera.friends.R;
import cn.zendera.friends.Standin;
import cn.zendera.friends.application.MyApplication;
import res.Tu;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test support for the image feed: the page shown, its rows, gestures and what an image shows. */
public final class Feed {

    private Feed() {
    }

    /** The page the screen's view_pager (the image tab's mood pages) shows now. */
    public static Fragment page(Activity home) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Taps the image tab's mood tab at index and lets the pager settle on it: the tab's title. */
    public static String tab(Activity home, int index) {
        return tab(home, R.id.tabLayout, index);
    }

    /** Taps the tab at index of the SlidingTabLayout tabsId and lets the pager settle: the tab's title. */
    public static String tab(Activity screen, int tabsId, int index) {
        ViewGroup tabs = (ViewGroup) ((ViewGroup) screen.findViewById(tabsId)).getChildAt(0);
        TextView tab = (TextView) tabs.getChildAt(index);
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return tab.getText().toString();
    }

    /** The list of the page shown, once its first load has filled it with count rows. */
    public static RecyclerView rows(Activity home, int count) {
        Standin.waitUntil(() -> page(home).getView() != null);
        RecyclerView list = page(home).getView().findViewById(R.id.recyclerView);
        Standin.waitUntil(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /**
     * The logged-in user follows author and opens the image tab's following page, which then shows
     * this author's posts only (the stand-in's other feeds hold the posts of every test).
     */
    public static void following(Activity home, Tu.RspLogin author) throws IOException {
        Standin.call("action/user", MyApplication.getHeader(), Tu.ReqUserAction.newBuilder()
                .setTargetUserId(author.getUserInfo().getId()).setAtType(1).build());
        assertEquals("关注", tab(home, 2));
    }

    /** The view with id in the row at position (laid out). */
    public static <T extends View> T row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        Standin.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** A finger drag by dy px (down > 0) from the middle of view, then let go. */
    public static void drag(View view, int dy) {
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The colour (0xRRGGBB) in the middle of the picture an image view shows, or -1 for none yet. */
    public static int color(ImageView view) {
        Drawable d = view.getDrawable();
        if (!(d instanceof BitmapDrawable)) {
            return -1;
        }
        android.graphics.Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xFFFFFF;
    }
}

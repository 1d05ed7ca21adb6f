// Stand-in for the unserved BasePopup library (razerdp.basepopup, 2.x API): only the members this app calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup built on {@link PopupWindow}. The content comes from {@link #onCreateContentView()} the
 * first time the popup is shown, keeps the size its layout root declares, and is placed by the
 * popup gravity: against the screen when shown without an anchor, and beside the anchor when shown
 * with one (TOP puts it above the anchor, START to its left, CENTER_* centres it on the anchor).
 * A touch outside the content or the back key dismisses it; the screen behind is dimmed.
 */
public abstract class BasePopupWindow {

    private static final float DIM_AMOUNT = 0.5f;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow popupWindow;
    private View contentView;
    private int popupGravity = Gravity.CENTER;
    private boolean dismissing;
    private final Runnable dismissNow = this::dismissWithoutAnimation;

    public BasePopupWindow(Context context) {
        this.context = context;
    }

    /**
     * Returns the content view of the popup; usually built with {@link #createPopupById(int)}.
     */
    public abstract View onCreateContentView();

    /**
     * Animation played on the content when the popup appears; null for none.
     */
    protected Animation onCreateShowAnimation() {
        return null;
    }

    /**
     * Animation played on the content before the popup goes away; null for none.
     */
    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /**
     * Inflates a layout for the content, keeping the layout params of its root.
     */
    public View createPopupById(int layoutId) {
        FrameLayout parent = new FrameLayout(context);
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }

    public Context getContext() {
        return context;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        return this;
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing() && !dismissing;
    }

    /**
     * Shows the popup on the host activity's window, placed on the screen by the popup gravity.
     */
    public void showPopupWindow() {
        prepare();
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWindowToken() == null) {
            // The activity's window is not attached yet: show once it is.
            decor.post(() -> showAtScreen(decor));
        } else {
            showAtScreen(decor);
        }
    }

    /**
     * Shows the popup beside the anchor view, placed relative to it by the popup gravity.
     */
    public void showPopupWindow(View anchorView) {
        if (anchorView == null) {
            showPopupWindow();
            return;
        }
        prepare();
        Activity activity = findActivity(context);
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (anchorView.getWindowToken() == null) {
            anchorView.post(() -> showAtAnchor(anchorView));
        } else {
            showAtAnchor(anchorView);
        }
    }

    /**
     * Plays the dismiss animation, if any, and then removes the popup.
     */
    public void dismiss() {
        if (popupWindow == null || !popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation animation = onCreateDismissAnimation();
        if (animation == null || animation.getDuration() <= 0) {
            dismissWithoutAnimation();
            return;
        }
        dismissing = true;
        contentView.clearAnimation();
        animation.setFillAfter(true);
        contentView.startAnimation(animation);
        handler.postDelayed(dismissNow, animation.getDuration() + animation.getStartOffset());
    }

    private void dismissWithoutAnimation() {
        handler.removeCallbacks(dismissNow);
        dismissing = false;
        if (contentView != null) {
            contentView.clearAnimation();
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds the content and the window on first use; ends any popup still on screen.
     */
    private void prepare() {
        if (popupWindow != null && popupWindow.isShowing()) {
            dismissWithoutAnimation();
        }
        if (contentView == null) {
            contentView = onCreateContentView();
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            int width = params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT;
            int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(0);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.setOnDismissListener(() -> {
                handler.removeCallbacks(dismissNow);
                dismissing = false;
                contentView.clearAnimation();
            });
        }
    }

    private void showAtScreen(View decor) {
        if (decor.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(decor, popupGravity, 0, 0);
        afterShow();
    }

    private void showAtAnchor(View anchor) {
        if (anchor.getWindowToken() == null || popupWindow.isShowing()) {
            return;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        int widthSpec = measureSpec(params != null ? params.width : ViewGroup.LayoutParams.WRAP_CONTENT, screenWidth);
        int heightSpec = measureSpec(params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT, screenHeight);
        contentView.measure(widthSpec, heightSpec);
        int contentWidth = contentView.getMeasuredWidth();
        int contentHeight = contentView.getMeasuredHeight();

        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int anchorX = location[0];
        int anchorY = location[1];
        int gravity = Gravity.getAbsoluteGravity(popupGravity, anchor.getLayoutDirection());

        int x;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x = anchorX - contentWidth;
                break;
            case Gravity.RIGHT:
                x = anchorX + anchor.getWidth();
                break;
            case Gravity.CENTER_HORIZONTAL:
                x = anchorX + (anchor.getWidth() - contentWidth) / 2;
                break;
            default:
                x = anchorX;
                break;
        }
        int y;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y = anchorY - contentHeight;
                break;
            case Gravity.BOTTOM:
                y = anchorY + anchor.getHeight();
                break;
            case Gravity.CENTER_VERTICAL:
                y = anchorY + (anchor.getHeight() - contentHeight) / 2;
                break;
            default:
                y = anchorY + anchor.getHeight();
                break;
        }
        x = Math.max(0, Math.min(x, screenWidth - contentWidth));
        y = Math.max(0, Math.min(y, screenHeight - contentHeight));
        popupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        afterShow();
    }

    private static int measureSpec(int size, int screen) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.EXACTLY);
        } else if (size >= 0) {
            return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        }
        return View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST);
    }

    /**
     * Dims what is behind the popup and plays the show animation.
     */
    private void afterShow() {
        dismissing = false;
        View root = popupWindow.getContentView().getRootView();
        if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
            lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = DIM_AMOUNT;
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                wm.updateViewLayout(root, lp);
            }
        }
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.clearAnimation();
            contentView.startAnimation(animation);
        }
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}

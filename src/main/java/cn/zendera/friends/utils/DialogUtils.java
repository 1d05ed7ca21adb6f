/*
 * Each builder gathers its settings through chained setters, and nothing takes effect until show()
 * reads them all at once to create, style and display a new Dialog. with(activity) must be called
 * first, because show() and the dp conversion depend on that activity.
 */
package cn.zendera.friends.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Builder of a plain {@link Dialog} that shows one layout: its place on screen (gravity), window
 * animation, height, side padding (dp) and cancel behaviour. The listener gets the inflated layout
 * before the dialog shows, to find and wire its views.
 */
public class DialogUtils {

    public interface OnChildViewclickListener {
        /**
         * @param view     the inflated layout
         * @param position the gravity the layout was placed with
         * @param dialog   the dialog about to show
         */
        void onChildViewClick(View view, int position, Dialog dialog);
    }

    private Activity activity;
    private int layoutId;
    private int layoutPosition = Gravity.CENTER;
    private int animaType;
    /**
     * Height goes to the window unchanged, as raw pixels or a LayoutParams constant, without dp
     * conversion.
     */
    private int height = WindowManager.LayoutParams.WRAP_CONTENT;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    /**
     * Padding values are dp, converted in show(); they default to 0, and the left and right values
     * are the only side space the full-width window gets.
     */
    private int padLeft, padTop, padRight, padBottom;
    private OnChildViewclickListener listener;

    /**
     * Each call returns a fresh builder, so no settings are shared between dialogs.
     */
    public static DialogUtils getInstance() {
        return new DialogUtils();
    }

    public DialogUtils with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DialogUtils setlayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public DialogUtils setlayoutPosition(int gravity) {
        this.layoutPosition = gravity;
        return this;
    }

    /**
     * 1: the system's dialog animation (zoom and fade); any other value: no animation.
     */
    public DialogUtils setlayoutAnimaType(int animaType) {
        this.animaType = animaType;
        return this;
    }

    public DialogUtils setHeight(int height) {
        this.height = height;
        return this;
    }

    public DialogUtils setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogUtils setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogUtils setlayoutPading(int left, int top, int right, int bottom) {
        this.padLeft = left;
        this.padTop = top;
        this.padRight = right;
        this.padBottom = bottom;
        return this;
    }

    public DialogUtils setOnChildViewclickListener(OnChildViewclickListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog show() {
        // With no activity or a finishing one, nothing is shown and callers get null.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        Dialog dialog = new Dialog(activity);
        // Android requires the window feature to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated without a parent, so its root size attributes are ignored and the
        // window attributes below set the size.
        View view = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window lets the layout draw its own background and leaves the decor
            // padding as a clear margin.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // For example, setlayoutPading(20, 0, 20, 0) on a screen of density 2 insets the
            // layout by 40 px on each side.
            window.getDecorView().setPadding(dp(padLeft), dp(padTop), dp(padRight), dp(padBottom));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = height;
            lp.gravity = layoutPosition;
            window.setAttributes(lp);
            if (animaType == 1) {
                window.setWindowAnimations(android.R.style.Animation_Dialog);
            }
        }
        // The listener runs before show(), so views it finds and wires are ready on first display.
        if (listener != null) {
            listener.onChildViewClick(view, layoutPosition, dialog);
        }
        dialog.show();
        return dialog;
    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates, so 15 dp at density
     * 1.5 gives 22.5, stored as 22.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }
}

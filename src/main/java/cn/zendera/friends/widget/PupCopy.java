/*
 * Offers a single copy action in a popup using the actionsheet enter and exit animations. Tapping
 * it puts the text given at construction onto the system clipboard, closes the popup and shows a
 * short confirmation toast. The clipboard service comes from the Activity passed in.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import cn.zendera.friends.R;

import me.goldze.mvvmhabit.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

public class PupCopy extends BasePopupWindow {

    private View popupView;
    private LinearLayout llCopy;
    private Activity context;
    /**
     * Fixed at construction, so every tap copies this same text.
     */
    private String content;

    public PupCopy(Activity context, String content) {
        super(context);
        this.content = content;
        this.context = context;
    }

    @Override
    public View onCreateContentView() {
        popupView = createPopupById(R.layout.pup_copy);
        llCopy = popupView.findViewById(R.id.ll_copy);
        llCopy.setOnClickListener(view -> {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(content);
            dismiss();
            ToastUtils.showShort("已复制");
        });
        return popupView;
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }
}

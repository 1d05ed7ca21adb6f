/*
 * Shows a delete-or-cancel action sheet and reports a delete choice to the DeleteCallBack given at
 * construction. Either button closes the popup first, and only the delete button then calls the
 * callback.
 */
package cn.zendera.friends.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.module.mine.DeleteCallBack;

import razerdp.basepopup.BasePopupWindow;

public class PupDelete extends BasePopupWindow {

    private DeleteCallBack deleteCallBack;

    public PupDelete(Context context, DeleteCallBack deleteCallBack) {
        super(context);
        this.deleteCallBack = deleteCallBack;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_delete);
        RelativeLayout rlDelete = view.findViewById(R.id.rl_delete);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        rlDelete.setOnClickListener(v -> {
            dismiss();
            // No item index is kept here, so the callback always receives 0 whatever the caller is
            // deleting.
            deleteCallBack.delete(0);
        });
        rlCancel.setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * Opening and closing use the paired actionsheet_dialog_in and actionsheet_dialog_out
     * animation resources.
     */
    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }
}

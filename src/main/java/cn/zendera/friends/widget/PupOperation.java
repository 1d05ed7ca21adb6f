/*
 * Presents a bottom action sheet of operations on one content item: toggle its status, move it to
 * a category, share it or delete it. onCreateContentView only finds the views. Each
 * showPopupWindow creates the progress DialogLayout, labels the status row and then attaches
 * listeners, so the handlers find both ready. Delete, move and share dismiss this popup first and
 * hand off to a confirmation dialog, PupMoveToAtlas or PupShare. The status toggle keeps the popup
 * open while its request runs and announces success on RxBus.
 */
package cn.zendera.friends.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.collection.AllCollectionViewModel;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.module.mine.DeleteCallBack;
import cn.zendera.friends.utils.RetrofitUtils;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.widget.DialogLayout;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

public class PupOperation extends BasePopupWindow {

    private Context context;
    private Tu.ContentInfo contentInfo;
    private int position;

    private TextView tvStatus;
    private RelativeLayout rlStatus;
    private RelativeLayout rlDelete;
    private RelativeLayout rlMove;
    private RelativeLayout rlShare;
    private RelativeLayout rlCancel;

    /**
     * Progress indicator, recreated on each show, displayed while categories load for the move
     * action and while the status request runs.
     */
    private DialogLayout dialogLayout;

    private FuncCallBack funcCallBack;
    private DeleteCallBack deleteCallBack;

    public PupOperation(Context context, Tu.ContentInfo contentInfo, int position, FuncCallBack funcCallBack, DeleteCallBack deleteCallBack) {
        super(context);
        this.context = context;
        this.contentInfo = contentInfo;
        this.position = position;
        this.funcCallBack = funcCallBack;
        this.deleteCallBack = deleteCallBack;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_operation);
        tvStatus = view.findViewById(R.id.tv_status);
        rlStatus = view.findViewById(R.id.rl_status);
        rlMove = view.findViewById(R.id.rl_move);
        rlShare = view.findViewById(R.id.rl_share);
        rlDelete = view.findViewById(R.id.rl_delete);
        rlCancel = view.findViewById(R.id.rl_cancel);
        return view;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        dialogLayout = new DialogLayout(context);
        // The label names the opposite setting: status 0 shows txt_set_public and any other value
        // shows txt_set_private, matching the value setPrivacy sends.
        if (contentInfo.getLikeStatus() == 0) {
            tvStatus.setText(getContext().getResources().getString(R.string.txt_set_public));
        } else {
            tvStatus.setText(getContext().getResources().getString(R.string.txt_set_private));
        }
        setListeners();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_in);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.actionsheet_dialog_out);
    }

    private void setListeners() {
        rlCancel.setOnClickListener(view -> dismiss());
        // The popup closes before the confirmation appears; only the positive button calls
        // deleteCallBack.delete with this item's position, and the negative button just closes the
        // dialog.
        rlDelete.setOnClickListener(view -> {
            dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setMessage("是否删除该作品？")
                    .setNegativeButton("取消", (dialog, which) -> {

                    })
                    .setPositiveButton("删除", (dialog, which) -> {
                        deleteCallBack.delete(position);
                    });
            builder.show();
        });
        rlMove.setOnClickListener(view -> {
            dismiss();
            PupMoveToAtlas pupMoveToAtlas = new PupMoveToAtlas(getContext(), contentInfo, position, funcCallBack);
            // The new popup receives the same content, position and FuncCallBack, so the category
            // pick is reported through this popup's caller.
            pupMoveToAtlas.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            // With categories cached, the list popup opens at once; otherwise the progress dialog
            // covers MyApplication.getCollectionList, whose completion callback closes it and then
            // shows the list.
            if (MyApplication.getLikeCatInfo() != null) {
                pupMoveToAtlas.showPopupWindow();
            } else {
                dialogLayout.show();
                MyApplication.getCollectionList(() -> {
                    dialogLayout.dismiss();
                    pupMoveToAtlas.showPopupWindow();
                });
            }
        });
        rlShare.setOnClickListener(view -> {
            dismiss();
            // Type 1 skips the image check; any other type needs at least one resource, or a toast
            // is shown and nothing is shared.
            if (contentInfo.getType() == 1) {

            } else {
                if (contentInfo.getResListList().size() <= 0) {
                    ToastUtils.showShort("图片不存在");
                    return;
                }
            }

            // Maps the content type for PupShare: 1 stays 1 and every other value becomes 2, e.g.
            // type 0 gives 2.
            int type = 0;
            if (contentInfo.getType() == 1) {
                type = 1;
            } else {
                type = 2;
            }

            MyApplication.info = contentInfo;

            // PupShare gets a callback that reports the share to the server by content id.
            PupShare pup = new PupShare(getContext(), contentInfo, type, () -> MyApplication.shareToServer(contentInfo.getContentId()));
            pup.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            pup.showPopupWindow();

        });
        rlStatus.setOnClickListener(view -> {
            setPrivacy();
        });
    }

    private void setPrivacy() {
        // The request carries the inverted status: 0 becomes 1 and any other value becomes 0, e.g.
        // 2 becomes 0.
        byte[] bytes = Tu.ReqLikeContentStatus.newBuilder()
                .setStatus(contentInfo.getLikeStatus() == 0 ? 1 : 0)
                .setContentId((int) contentInfo.getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .build().toByteArray();
        // The serialized bytes are posted with the application header; the progress dialog appears
        // on subscribe, and the RxUtils scheduler and exception transformers are applied first.
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .changeStatus(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> dialogLayout.show())
                .subscribe(new BaseObserver<Tu.RspCommon>(getContext()) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        // contentInfo is not updated locally. The new status reaches the UI only
                        // through listeners of the REFRESHUI event.
                        PupOperation.this.dialogLayout.dismiss();
                        PupOperation.this.dismiss();
                        RxBus.getDefault().post(AllCollectionViewModel.REFRESHUI);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // Only the progress dialog closes on error, so the popup stays open for
                        // another try, and the error message is shown as a toast.
                        PupOperation.this.dialogLayout.dismiss();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }
}

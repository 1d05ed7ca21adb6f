/*
 * Shows a fading two-action menu for one atlas entry. Modify dismisses the menu and posts the
 * entry itself on RxBus. Delete dismisses the menu, asks for confirmation, then sends a delete
 * request while a loading dialog is shown. That dialog is created in the no-argument
 * showPopupWindow, so deleting depends on the popup having been shown that way; on success
 * PupCreatAtlas.RefreshCollectionList is posted.
 */
package cn.zendera.friends.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.zendera.friends.R;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.widget.DialogLayout;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

public class PupAtlasMore extends BasePopupWindow {

    private View popupView;
    private Context context;
    private TextView tvModify;
    private TextView tvDel;
    private Activity activity;
    /**
     * The entry acted on. Its catId identifies what to delete, and the entry itself is the payload
     * posted for modify.
     */
    private Tu.LikeCatInfo likeCatInfo;
    private DialogLayout dialogLayout;

    public PupAtlasMore(Context context, Activity activity, Tu.LikeCatInfo likeCatInfo) {
        super(context);
        this.context = context;
        this.activity = activity;
        this.likeCatInfo = likeCatInfo;
    }

    @Override
    public View onCreateContentView() {
        // Views are looked up and listeners bound once, when the content view is built.
        popupView = createPopupById(R.layout.pup_modify_atlas);
        tvModify = popupView.findViewById(R.id.modify_info);
        tvDel = popupView.findViewById(R.id.del_atlas);
        tvModify.setOnClickListener(v -> {
            dismiss();
            RxBus.getDefault().post(likeCatInfo);
        });
        tvDel.setOnClickListener(v -> {
            delAtlas();
        });
        return popupView;
    }

    @Override
    public void showPopupWindow() {
        super.showPopupWindow();
        // A new loading dialog is made on each show, and the confirm handler and del use whichever
        // instance is current.
        dialogLayout = new DialogLayout(context);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(200);
        return animation;
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        return animation;
    }

    private void delAtlas() {
        // The menu closes first; the confirmation dialog is built on context and does not depend
        // on the popup.
        dismiss();
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage("是否删除图集？")
                .setNegativeButton("取消", (dialogInterface, which) -> {

                })
                .setPositiveButton("删除", (dialogInterface, which) -> {
                    // Only the delete button reaches the request, and the loading dialog is shown
                    // before del sends it.
                    dialogLayout.show();
                    del();
                }).show();
    }

    /**
     * Sends the catId and the current user's id. On success, PupCreatAtlas.RefreshCollectionList is
     * posted for list subscribers to react.
     */
    private void del() {
        // The serialized bytes are wrapped into a request body by RetrofitUtils.getBody.
        byte[] bytes = Tu.ReqLikeCatDel.newBuilder()
                .setCatId(likeCatInfo.getCatId())
                .setUserId(MyApplication.getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .delCollectionList(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        dialogLayout.dismiss();
                        RxBus.getDefault().post(PupCreatAtlas.RefreshCollectionList);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // On failure the message is toasted and the loading dialog closed. Nothing
                        // is posted, so subscribed lists are left unchanged.
                        ToastUtils.showShort(errorMsg);
                        dialogLayout.dismiss();
                    }
                });
    }

}

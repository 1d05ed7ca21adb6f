/*
 * Action sheet for one piece of content, offering two actions on its author: blacklisting and
 * reporting. Blacklisting asks for confirmation in an AlertDialog, then sends a protobuf
 * ReqUserAction with the logged-in user and the target user to ActionApi, and on success notifies
 * the MoreCallBack and shows a toast. Reporting opens AboutUsActivity with index 3 and a URL built
 * from reportUrl plus the author's user id and the content id. Both actions read the user from
 * contentInfo when a row is tapped.
 */
package cn.zendera.friends.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import cn.zendera.friends.R;
import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.MoreCallBack;
import cn.zendera.friends.module.mine.AboutUsActivity;
import cn.zendera.friends.utils.RetrofitUtils;

import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import razerdp.basepopup.BasePopupWindow;

import res.Tu;

/**
 * 更多操作对话框（拉黑、举报）
 */

public class PupMore extends BasePopupWindow {

    /**
     * Content whose author is the target of both actions; it is supplied by the constructor and
     * read only when a row is tapped.
     */
    private Tu.ContentInfo contentInfo;
    private MoreCallBack moreCallBack;

    /**
     * Base address ending in a query separator, so parameters are appended directly as key=value
     * pairs joined by &.
     */
    public static String reportUrl = "https://report.example/complaint.html?";

    public PupMore(Context context, Tu.ContentInfo contentInfo, MoreCallBack moreCallBack) {
        super(context);
        this.contentInfo = contentInfo;
        this.moreCallBack = moreCallBack;
    }

    @Override
    public View onCreateContentView() {
        View view = createPopupById(R.layout.pup_black_list);
        RelativeLayout rlBlackList = view.findViewById(R.id.rl_black_list);
        RelativeLayout rlReport = view.findViewById(R.id.rl_report);
        RelativeLayout rlCancel = view.findViewById(R.id.rl_cancel);
        rlBlackList.setOnClickListener(v -> {
            // The sheet is dismissed before the confirmation dialog appears, so cancelling the
            // dialog leaves nothing open.
            dismiss();
            AlertDialog.Builder dialog = new AlertDialog.Builder(getContext()).setMessage("你确定要将该用户加入黑名单吗？");
            dialog.setTitle("提示").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    inputBlackList();
                }
            }).show();
        });
        rlReport.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), AboutUsActivity.class);
            intent.putExtra("index", 3);
            // Example: user id 42 and content id 7 produce reportUrl followed by
            // "userId=42&contentId=7".
            intent.putExtra("url", reportUrl + "userId=" + contentInfo.getUser().getUserId() + "&contentId=" + contentInfo.getContentId());
            getContext().startActivity(intent);
            dismiss();
        });

        rlCancel.setOnClickListener(v -> dismiss());

        return view;
    }

    /**
     * 用户进入黑名单
     */
    private void inputBlackList() {
        // Serializes the request with the content's author as the target, the logged-in user as
        // the actor and a fixed action type of 3.
        byte[] bytes = Tu.ReqUserAction.newBuilder().setTargetUserId(contentInfo.getUser().getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(3)
                .build().toByteArray();
        // Uses a Retrofit instance built with the app's headers; the two RxUtils transformers
        // apply schedulers and convert errors before BaseObserver routes the outcome to onSuccess
        // or onError.
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class)
                .action(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(getContext()) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        // The caller's blackListSuccess runs only on a successful response; a
                        // failure shows the error message instead.
                        moreCallBack.blackListSuccess();
                        ToastUtils.showShort("拉黑成功！");
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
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

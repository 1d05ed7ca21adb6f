/*
 * Backs the screen that creates, edits or deletes an atlas. Text-change commands fill the bound
 * name and hint fields, and createAtlas checks that both are non-empty before calling create().
 * The delete command opens a popup that calls back into delete(int), which runs del(). Whether the
 * save creates or edits depends on whether the constructor got a null likeCatInfo. Both requests
 * post AtlasViewModel.RefreshCollectionList on RxBus and finish the activity on success, and both
 * need the OSSUtils and dialog that onCreate builds.
 */
package cn.zendera.friends.module.collection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.Gravity;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.mine.DeleteCallBack;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupDelete;
import cn.zendera.friends.widget.PupPublish;
import cn.zendera.friends.widget.SoftKeyBoardListener;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;
import me.goldze.mvvmhabit.widget.DialogLayout;

import res.Tu;

public class CreateAtlasViewModel extends BaseViewModel implements DeleteCallBack {

    public ObservableField<String> name = new ObservableField<>();// 图集名称
    public ObservableField<String> hint = new ObservableField<>();//介绍
    public ObservableField<String> imgPath = new ObservableField<>();//封面地址
    /**
     * Sent as the status field of the save request; it starts at 1 and this class never changes
     * it.
     */
    public int atlasStatus = 1;//状态，是否公开
    public BindingCommand back = new BindingCommand(() -> this.activity.finish());// 返回
    /**
     * Name is checked before hint, so with both empty only the name toast appears and no request
     * is sent.
     */
    public BindingCommand createAtlas = new BindingCommand(() -> {// 创建图集
        if (TextUtils.isEmpty(name.get())) {
            ToastUtils.showShort("请输入图集名称");
            return;
        }
        if (TextUtils.isEmpty(hint.get())) {
            ToastUtils.showShort("请输入介绍内容");
            return;
        }
        create();
    });
    /**
     * The popup gets this view model as its DeleteCallBack, so confirming in it leads to
     * delete(int) below.
     */
    public BindingCommand delete = new BindingCommand(() -> {// 删除
        SoftKeyBoardListener.hideSoftInputView(this.activity);
        PupDelete pupDelete = new PupDelete(this.activity, this);
        pupDelete.setPopupGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pupDelete.showPopupWindow();
    });
    /**
     * The popup is given only the activity; this class never sets imgPath itself, so whatever
     * fills imgPath decides whether create() uploads a cover.
     */
    public BindingCommand addCover = new BindingCommand(() -> {// 添加封面
        PupPublish pupPublish = new PupPublish(this.activity);
        pupPublish.setPopupGravity(Gravity.CENTER);
        pupPublish.showPopupWindow();
    });
    /**
     * Each text edit is written straight into name, which createAtlas validates later.
     */
    public BindingCommand<String> nameChange = new BindingCommand<>(s -> {
        name.set(s);
    });
    public BindingCommand<String> hintChange = new BindingCommand<>(s -> {
        hint.set(s);
    });
    private Activity activity;
    private OSSUtils oss;
    private DialogLayout dialogLayout;
    /**
     * Null means create mode; otherwise its catId and ico are reused by the edit and delete
     * requests.
     */
    private Tu.LikeCatInfo likeCatInfo;
    /**
     * Written by create() before the request is sent and read in its onSuccess to choose whether
     * to return the request bytes.
     */
    private boolean isEditor = false;

    public CreateAtlasViewModel(Context context, Tu.LikeCatInfo likeCatInfo) {
        // The cast throws if the context is not an Activity, so this view model must be built from
        // an activity.
        activity = (Activity) context;
        this.likeCatInfo = likeCatInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // create() and del() both use these objects, so no request-sending command may run before
        // onCreate.
        oss = new OSSUtils(activity);
        dialogLayout = new DialogLayout(activity);
    }

    /**
     * 删除图集
     */
    private void del() {
        // Requires likeCatInfo to be set (edit mode); the request carries its catId and the
        // logged-in user's id, serialized to bytes.
        byte[] body = Tu.ReqLikeCatDel.newBuilder()
                .setCatId(likeCatInfo.getCatId())
                .setUserId(MyApplication.getLoginUser().getId())
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .delCollectionList(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) //网络错误的异常转换
                .doOnSubscribe(disposable -> {
                    dialogLayout.show();
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon response) {
                        dialogLayout.dismiss();
                        // The caller receives result code 100 with a "finish" extra, whereas a
                        // successful edit returns 100 with an "info" extra.
                        RxBus.getDefault().post(AtlasViewModel.RefreshCollectionList);
                        Intent intent = new Intent();
                        intent.putExtra("finish", "finish");
                        activity.setResult(100, intent);
                        activity.finish();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // On failure the screen stays open with the entered values and only a
                        // toast is shown.
                        dialogLayout.dismiss();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * 创建或编辑图集
     */
    private void create() {
        // Shown before anything else because any cover upload below runs inline before the request
        // is built.
        dialogLayout.show();

        Tu.ReqLikeCatSave body = null;
        if (likeCatInfo == null) {
            isEditor = false;
            String filePath = "";
            if (!TextUtils.isEmpty(imgPath.get())) {
                // A new atlas without a chosen cover sends an empty ico path.
                filePath = oss.uploadFile(imgPath.get(), OSSUtils.TYPE_IMAGE).getPath();
            }
            body = Tu.ReqLikeCatSave.newBuilder()
                    .setTitle(name.get())
                    .setStatus(atlasStatus)
                    .setInfo(hint.get())
                    .setIco(filePath)
                    .setUserId(MyApplication.getLoginUser().getId())
                    .build();
        } else {
            isEditor = true;
            String filePath = "";
            // When editing with no new image, the existing ico is kept. For example, ico "a.jpg"
            // with an empty imgPath sends "a.jpg" again, while a chosen image is uploaded and its
            // path replaces it.
            if (TextUtils.isEmpty(imgPath.get())) {
                filePath = likeCatInfo.getIco();
            } else {
                filePath = oss.uploadFile(imgPath.get(), OSSUtils.TYPE_IMAGE).getPath();
            }
            body = Tu.ReqLikeCatSave.newBuilder()
                    .setIco(filePath)
                    .setCatId(likeCatInfo.getCatId())
                    .setTitle(name.get())
                    .setInfo(hint.get())
                    .setStatus(atlasStatus)
                    .setUserId(MyApplication.getLoginUser().getId())
                    .build();
        }
        // The serialized bytes are kept so that an edit can hand the same bytes back to the
        // caller.
        byte[] info = body.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .addCollectionList(RetrofitUtils.getBody(info))
                .compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()) //网络错误的异常转换
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon response) {
                        dialogLayout.dismiss();
                        RxBus.getDefault().post(AtlasViewModel.RefreshCollectionList);
                        // New atlases only finish; edits also put the request bytes under "info"
                        // with result code 100.
                        if (isEditor) {
                            Intent intent = new Intent();
                            intent.putExtra("info", info);
                            activity.setResult(100, intent);
                        }
                        activity.finish();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        dialogLayout.dismiss();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    @Override
    public void delete(int position) {
        // The position argument is ignored; confirming always deletes this view model's own atlas.
        del();
    }


}

/*
 * Holds the publish screen's state, filled in by PublishActivity, and runs its commands: opening
 * the picker popup, closing the screen and publishing. Publishing needs at least one selected tag,
 * counted through the SelectAdapter passed in by setAdapter. In image mode it first uploads the
 * file through the OSSUtils created in onCreate. It then builds a ReqCreateContent with the user
 * id, text, mood ids and any uploaded resource, serializes it and posts it through HomeApi.
 */
package cn.zendera.friends.module.publish;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.entity.BitmapInfo;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupPublish;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import io.reactivex.Observable;
import res.Tu;

public class PublishViewModel extends BaseViewModel {
    private OSSUtils oss;
    /**
     * 0 means image mode, which uploads imgPath; any other value publishes text only.
     */
    public int type = 0;
    public String imgPath = "";
    public String content = "";
    /**
     * Mood ids of the selected tags, rebuilt by the activity after every tag change.
     */
    public List<Integer> infoList = new ArrayList<>();
    private Activity context;
    private SelectAdapter selectAdapter;

    public PublishViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(SelectAdapter adapter) {
        this.selectAdapter = adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        oss = new OSSUtils(context);
    }

    //选择器按钮
    public BindingCommand chooseImg = new BindingCommand<>(() -> {
        PupPublish pupPublish = new PupPublish(context);
        pupPublish.setPopupGravity(Gravity.CENTER);
        pupPublish.showPopupWindow();
    });

    //关闭页面
    public BindingCommand back = new BindingCommand<>(() -> {
        context.finish();
    });

    //发布
    public BindingCommand publish = new BindingCommand<>(() -> {
        // selectAdapter is null until setAdapter runs, which the activity does during initData.
        if (selectAdapter.getCount() > 0) {
            publishWorks();
        } else {
            ToastUtils.showShort("至少选择一个标签");
        }
    });

    //发布
    private void publishWorks() {
        // The upload blocks until it is done, so it runs with the request on the io scheduler.
        Observable.fromCallable(() -> {
            int types;
            List<Tu.ContentRes> list = new ArrayList<>();
            if (type == 0) {
                // Image mode sends type 2 when no text was typed and 3 when there is text; text
                // mode sends 1.
                types = TextUtils.isEmpty(content) ? 2 : 3;
                // The path, size, dimensions and extension in the returned BitmapInfo become the
                // single resource entry of the request.
                BitmapInfo info = oss.uploadFile(imgPath, OSSUtils.TYPE_IMAGE);
                list.add(Tu.ContentRes.newBuilder()
                        .setResHash(info.getPath())
                        .setResSize(info.getSize())
                        .setResHeight(info.getHeight())
                        .setResWidth(info.getWidth())
                        .setResExt(info.getExt())
                        .build());
            } else {
                types = 1;
            }
            // Text mode leaves list empty, so the request carries no resources.
            return Tu.ReqCreateContent.newBuilder()
                    .setType(types)
                    .setUserId(MyApplication.getLoginUser().getId())
                    .setInfo(content)
                    .addAllMood(infoList)
                    .addAllResList(list)
                    .build().toByteArray();
        })
                // The dialog appears on subscribe, before the upload, and both outcomes dismiss it.
                // On success, "PUBLISHSUCCESS" is posted on the bus before the screen closes.
                .flatMap(body -> RetrofitUtils.getInstance(MyApplication.getHeader())
                        .create(HomeApi.class)
                        .publish(RetrofitUtils.getBody(body)))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspCreateContent>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCreateContent model) {
                        RxBus.getDefault().post("PUBLISHSUCCESS");
                        PublishViewModel.this.context.finish();
                        dismissDialog();
                    }

                    @Override
                    protected void onError(String msg) {
                        // The message from BaseObserver is shown and the screen stays open, so the
                        // selection and text are kept.
                        ToastUtils.showShort(msg);
                        dismissDialog();
                    }
                });
    }
}

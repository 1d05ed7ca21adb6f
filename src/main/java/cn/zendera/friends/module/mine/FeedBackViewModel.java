/*
 * Sends user feedback to the server. commit uploads the optional image through OSSUtils, builds a
 * ReqUserSuggest message from the login user's id, the content, the uploaded path and the contact,
 * and posts its bytes through UserApi.commit. A loading dialog is shown on subscription and
 * dismissed on both success and error, and success also closes the activity. The choose command
 * opens the PupPublish picker, whose result reaches the hosting activity's onActivityResult. oss
 * is created in onCreate, so commit relies on onCreate having run first.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;

import cn.zendera.friends.api.UserApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.OSSUtils;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupPublish;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class FeedBackViewModel extends BaseViewModel {


    public BindingCommand back = new BindingCommand(() -> {
        this.activity.finish();
    });

    private OSSUtils oss;
    private Activity activity;

    public FeedBackViewModel(Activity context) {
        super(context);
        activity = context;
    }


    public BindingCommand choose = new BindingCommand(() -> {
        PupPublish pupPublish = new PupPublish(activity);
        pupPublish.setPopupGravity(Gravity.CENTER);
        pupPublish.showPopupWindow();
    });

    @Override
    public void onCreate() {
        super.onCreate();
        oss = new OSSUtils(context);
    }

    public void commit(String content, String img,String contact) {
       // uploadFile returns the stored path directly, so the upload finishes before the request is
       // built; with no image the source field is sent as an empty string.
       String path = !TextUtils.isEmpty(img) ? oss.uploadFile(img, OSSUtils.TYPE_IMAGE).getPath() : "";
        byte[] bytes = Tu.ReqUserSuggest.newBuilder()
                .setUserId(MyApplication.getLoginUser().getId())
                .setContent(content)
                .setSrcHash(path)
                .setUserContact(contact)
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(UserApi.class)
                .commit(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                    showDialog();
                })
                .subscribe(new BaseObserver<Tu.RspUserSuggest>(context) {
                    @Override
                    protected void onSuccess(Tu.RspUserSuggest rspUserSuggest) {
                        ToastUtils.showShort("提交成功，感谢您的反馈");
                        // The qualified call reaches the view model's dismissDialog from inside
                        // the anonymous observer.
                        FeedBackViewModel.this.dismissDialog();
                        activity.finish();
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        FeedBackViewModel.this.dismissDialog();
                    }
                });
    }
}

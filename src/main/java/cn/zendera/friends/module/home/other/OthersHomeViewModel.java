/*
 * Backs the other-user profile screen: it pages that user's works, toggles collect on a work, and
 * follows or unfollows the user. Each action builds a Tu protobuf request and posts it through
 * RetrofitUtils with the scheduler and exception transformers, handling the reply in a
 * BaseObserver. Results reach the activity through ObservableBoolean toggles and the inherited
 * status field. They reach other screens through RxBus events and the shared MyApplication.info.
 * setAdapter must be called before any request, because both list calls read the adapter's list.
 */
package cn.zendera.friends.module.home.other;

import android.app.Activity;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.view.Gravity;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.module.mine.MyFocusViewModel;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupIntegral;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class OthersHomeViewModel extends BaseViewModel implements FuncCallBack {
    /**
     * Toggled after every list reply, success or error, so each reply fires a change however it
     * ended.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    public ObservableBoolean focusStatus = new ObservableBoolean(false);
    public static final String PUBLISHSUCCESS="PUBLISHSUCCESS";
    public BindingCommand back = new BindingCommand(() -> this.context.finish());
    /**
     * Flipping the value makes each tap register as a change.
     */
    public BindingCommand scrollTop = new BindingCommand(() -> scrollStatus.set(!scrollStatus.get()));
    /**
     * Passes the current state, so the request unfollows when already following.
     */
    public BindingCommand focus = new BindingCommand(() -> {
        netFocus(this.isFocus);
    });
    public BindingCommand integral = new BindingCommand(() -> {
        PupIntegral integral = new PupIntegral(this.context);
        integral.setPopupGravity(Gravity.CENTER);
        integral.showPopupWindow();
    });

    public BindingCommand lookCollection = new BindingCommand(() -> {
        Intent intent = new Intent(this.context, OthersCollectionActivity.class);
        // Sent under the key "otherId", which differs from the "other" key this screen is opened
        // with.
        intent.putExtra("otherId", this.otherId);
        this.context.startActivity(intent);
    });
    private Activity context;
    private OthersWorksAdapter adapter;
    private int otherId;
    /**
     * Updated only after a follow request succeeds.
     */
    private boolean isFocus;
    private boolean imageToInfo;
    /**
     * Stays 0 until the activity's profile callback calls setUserId.
     */
    private int userId;

    public OthersHomeViewModel(Activity context, int otherId, boolean isFocus, boolean imageToInfo) {
        super(context);
        this.context = context;
        this.otherId = otherId;
        this.isFocus = isFocus;
        this.imageToInfo = imageToInfo;
    }

    public void setUserId(int userId){
        this.userId = userId;
    }
    /**
     * Registering this as the adapter's callback routes collect taps from list rows to
     * netCollection.
     */
    public void setAdapter(OthersWorksAdapter adapter) {
        this.adapter = adapter;
        this.adapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets status before the first page request; onSuccess and onError replace it with SUCCESS
        // or EMPTY.
        status.set(LoadStatusLayout.LOADING);
        // The first page is a refresh, with anchor 0.
        getOthersList(false);
    }

    @Override
    public void collection(int position, boolean isCollection,int catId) {
        netCollection(position, isCollection);
    }

    /**
     * On refresh the anchor is 0 and opType 0; on load-more the anchor is the last item's content
     * id and opType 1. For example, a list ending with content 1234 asks for the 20 items after
     * 1234. Load-more expects at least one item, since an empty list makes the index -1.
     */
    public void getOthersList(boolean isLoadMore) {
        int anchorId = 0;
        if (isLoadMore) {
            anchorId = (int) adapter.getmList().get(adapter.getmList().size() - 1).getContentId();
        }
        byte[] bytes = Tu.ReqContentList.newBuilder().setAnchorId(anchorId).setOpType(isLoadMore ? 1 : 0)
                .setListType(0).setListSize(20).
                        setUserId(MyApplication.getLoginUser().getId()).setToUserId(otherId)
                .setCatType(1).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class).getFriends(RetrofitUtils.getBody(bytes)).
                compose(RxUtils.schedulersTransformer()).
                compose(RxUtils.exceptionTransformer()).
                doOnSubscribe(disposable -> {
                }).
                subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList t) {
                        if (isLoadMore) {
                            // An empty page on load-more leaves the list as it was; a refresh
                            // replaces it even when the reply is empty.
                            if (t.getListList().size() > 0) {
                                adapter.loadMoreData(t.getListList());
                            }
                        } else {
                            adapter.refreshData(t.getListList());
                        }
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        } else {
                            status.set(LoadStatusLayout.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showShort(message);
                        // On error, status is set to EMPTY only when no items are loaded, and the
                        // toggle still fires, so the pull animations end either way.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    /**
     * atType 2 is sent when the item is already collected and 1 otherwise; a progress dialog
     * covers the request.
     */
    private void netCollection(int position, boolean isCollect) {
        byte[] bytes = Tu.ReqContentAction.newBuilder().setContentId(adapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId()).setAtType(isCollect ? 2 : 1).setLikeCatId(0)
                .setIsGlobal(true).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).
                contentAction(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                    showDialog();
                }).
                subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon t) {
                        dismissDialog();
                        // The item is rebuilt with its like flag flipped and replaced in place, so
                        // only that row redraws.
                        Tu.ContentInfo info=Tu.ContentInfo.newBuilder(adapter.getmList().get(position)).setIsLike(!isCollect).build();
                        adapter.getmList().set(position, info);
                        adapter.notifyItemChanged(position);
                        RxBus.getDefault().post(PUBLISHSUCCESS);
                        RxBus.getDefault().post("REFRESHUI");
                        // A toast appears only when collecting, not when removing.
                        if (!isCollect){
                            ToastUtils.showShort(t.getMsg());
                        }
                        // Keeps the shared detail item in step when it is the same content, then
                        // tells its listeners.
                        if (MyApplication.info!=null && MyApplication.info.getContentId()==info.getContentId()){
                            MyApplication.info=info;
                            RxBus.getDefault().post("CollectionStatus");
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        dismissDialog();
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Required by FuncCallBack; does nothing on this screen.
     */
    @Override
    public void blackList(int position) {

    }

    /**
     * atType 2 unfollows when currently following and 1 follows; the target is the userId taken
     * from the profile reply.
     */
    public void netFocus(boolean currentStatus) {
        byte[] bytes = Tu.ReqUserAction.newBuilder().setTargetUserId(userId)
                .setUserId(MyApplication.getLoginUser().getId()).setAtType(currentStatus ? 2 : 1).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).
                action(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                }).
                subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon t) {
                        // The local flag flips and focusStatus toggles, and the activity's
                        // callback redraws the button from that change.
                        isFocus = !currentStatus;
                        focusStatus.set(!focusStatus.get());
                        // Other screens learn which user changed through the static USERID and the
                        // posted event.
                        MyFocusViewModel.USERID=userId;
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                        // When opened from a content detail, the shared item's author gets the new
                        // follow flag and a fan count moved by one, for example 10 becoming 9 on
                        // unfollow.
                        if (imageToInfo){
                            Tu.UserAbstract ua=Tu.UserAbstract.newBuilder(MyApplication.info.getUser()).setIsFocus(!currentStatus).
                                    setFansNum(currentStatus ?MyApplication.info.getUser().getFansNum()-1 : MyApplication.info.getUser().getFansNum()+1).build();
                            MyApplication.info=Tu.ContentInfo.newBuilder(MyApplication.info).setUser(ua).build();
                            RxBus.getDefault().post("FocusStatus");
                        }
                    }

                    @Override
                    protected void onError(String message) {
                        ToastUtils.showShort(message);
                    }
                });
    }

    /**
     * Required by FuncCallBack; does nothing on this screen.
     */
    @Override
    public void focus(int position, boolean isFocus) {

    }
}

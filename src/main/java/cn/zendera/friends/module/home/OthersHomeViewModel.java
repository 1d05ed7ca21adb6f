/*
 * Backs the other-user profile screen. It loads that user's content list 20 items at a time into
 * OthersWorksAdapter, and sends like and follow actions as protobuf-encoded bodies through
 * Retrofit. Results reach the activity by flipping the observable booleans refreshStatus,
 * focusStatus and scrollStatus, while the inherited status field drives the loading and empty
 * views. The adapter reports like taps back through FuncCallBack, which setAdapter registers.
 * Successful likes and follows are also posted on RxBus so other screens can update.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.view.Gravity;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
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
     * Flipped after every list response, success or error, so observers always see a change; the
     * value itself carries no meaning.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private OthersWorksAdapter adapter;
    private Activity context;
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    public ObservableBoolean focusStatus = new ObservableBoolean(false);
    private int otherId;
    /**
     * Id of the loaded profile, set from the user lookup; follow requests target this id, not
     * otherId.
     */
    private int userId;
    /**
     * Follow state as this view model knows it; it is toggled only after a follow request
     * succeeds.
     */
    private boolean isFocus;
    public OthersHomeViewModel(Activity context, int otherId, boolean isFocus) {
        super(context);
        this.context = context;
        this.otherId = otherId;
        this.isFocus = isFocus;
    }
    public void setUserId(int userId){
        this.userId = userId;
    }
    //返回键
    public BindingCommand back = new BindingCommand<>(() -> context.finish());
    /**
     * Message posted on RxBus after a like change; it is public so subscribers can match against
     * it.
     */
    public static final String PUBLISHSUCCESS = "PUBLISHSUCCESS";
    //                回到顶部
    public BindingCommand scrollTop = new BindingCommand<>(() -> scrollStatus.set(!scrollStatus.get()));
    //    关注
    public BindingCommand focus = new BindingCommand<>(() -> {
        // Sends the current state, so the request asks for the opposite: atType 2 while following,
        // 1 otherwise.
        netFocus(isFocus);
    });

    public void setAdapter(OthersWorksAdapter adapter) {
        this.adapter = adapter;
        // Registers this view model as the adapter's FuncCallBack, so like taps in the list come
        // back through collection().
        adapter.setFuncCallBack(this);
    }

    //    积分详情
    public BindingCommand integral = new BindingCommand<>(() -> {
        PupIntegral pupIntegral = new PupIntegral(context);
        pupIntegral.setPopupGravity(Gravity.CENTER);

        pupIntegral.showPopupWindow();
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // Status is LOADING before the first load; the responses then set SUCCESS or EMPTY.
        status.set(LoadStatusLayout.LOADING);
        getOthersList(false);
    }

    @Override
    public void collection(int position, boolean isCollection, int likeCatId) {
        netCollection(position,isCollection,likeCatId);
    }

    /**
     * 获取他人见面(对方看到的)列表数据
     *
     * @param isLoadMore true 上啦  false 下拉
     */
    public void getOthersList(boolean isLoadMore) {
        // A refresh sends anchor 0 with op type 0. A load-more anchors on the content id of the
        // last item shown, with op type 1, so the server returns the next 20 after it. Load-more
        // therefore assumes the list holds at least one item.
        byte[] body = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore ? (int) adapter.getmList().get(adapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setToUserId(otherId)
                .setCatType(1)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList rspContentList) {
                        // An empty load-more page leaves the list as it is, while a refresh
                        // replaces the list even with an empty page.
                        if (isLoadMore) {
                            if (rspContentList.getListList().size() > 0) {
                                adapter.loadMoreData(rspContentList.getListList());
                            }
                        } else {
                            adapter.refreshData(rspContentList.getListList());
                        }

                        // Status is EMPTY when the list is empty after the response and SUCCESS
                        // otherwise.
                        // An error sets EMPTY only when no items are shown.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        } else {
                            status.set(LoadStatusLayout.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }
    public void netCollection(int position, boolean isCollection, int likeCatId) {
        // atType is 2 when the item is currently collected and 1 when it is not, the same
        // convention as the follow request.
        byte[] body = Tu.ReqContentAction.newBuilder()
                .setContentId(adapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isCollection ? 2 : 1)
                .setLikeCatId(likeCatId)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .contentAction(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        // Protobuf messages are immutable, so the item is rebuilt with isLike
                        // flipped and put back at the same position before only that row is
                        // redrawn.
                        Tu.ContentInfo info = Tu.ContentInfo.newBuilder(adapter.getmList().get(position)).setIsLike(!isCollection).build();
                        adapter.getmList().set(position, info);
                        adapter.notifyItemChanged(position);
//                        发送首页更新数据的消息
                        RxBus.getDefault().post(PUBLISHSUCCESS);
                        // A second message asks collection lists elsewhere to refresh.
                        RxBus.getDefault().post("RefreshCollectionList");
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);

                    }
                });
    }
    public void netFocus(boolean isFocus) {
        byte[] body = Tu.ReqUserAction.newBuilder()
                .setTargetUserId(userId)
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isFocus ? 2 : 1)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .action(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon rspCommon) {
                        // isFocus here is the parameter, the state when the request was sent, so
                        // the field becomes its opposite. focusStatus is flipped so the activity's
                        // callback always fires.
                        OthersHomeViewModel.this.isFocus = !isFocus;
                        focusStatus.set(!focusStatus.get());

                        // The affected user id is stored in MyFocusViewModel's static field and
                        // posted on RxBus for screens that listen for follow changes.
                        MyFocusViewModel.USERID  = userId;
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);

                    }
                });
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void focus(int position, boolean isFocus) {

    }
}

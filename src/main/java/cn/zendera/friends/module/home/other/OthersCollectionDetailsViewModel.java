/*
 * Loads one user's collected content for a single collection folder, page by page, and runs
 * collect and uncollect actions that come back from the adapter. setAdapter must run before
 * onCreate, because onCreate starts the first load and both the load and the action callbacks read
 * and change the adapter's list. Requests are built with builders, turned into bytes and posted
 * through RetrofitUtils; results update the adapter, the load status and the refresh toggle. After
 * a successful action the item is rebuilt with its like flag flipped, put back in the list, and
 * announced on RxBus.
 */
package cn.zendera.friends.module.home.other;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.utils.RetrofitUtils;
import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class OthersCollectionDetailsViewModel extends BaseViewModel implements FuncCallBack {
    /**
     * Only changes of this value matter. scrollTop flips it, and ObservableBoolean notifies only
     * when the value actually changes.
     */
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    /**
     * Flipped after every load response, success or error, so each response produces a change
     * notification.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    public BindingCommand back = new BindingCommand(() -> this.context.finish());
    public BindingCommand scrollTop = new BindingCommand(() -> {
        scrollStatus.set(!scrollStatus.get());
    });
    private Activity context;
    /**
     * otherId is the user whose collection is shown. catId is this folder, sent as the search text
     * when loading and as likeCatId when type is not 0. type picks which of the two likeCatId
     * values netCollection sends.
     */
    private int otherId, catId, type;
    private OthersCollectionDetailsAdapter adapter;

    /**
     * The argument order is catId before otherId, unlike the field declaration.
     */
    public OthersCollectionDetailsViewModel(Activity context, int catId, int otherId, int type) {
        super(context);
        this.context = context;
        this.catId = catId;
        this.otherId = otherId;
        this.type = type;
    }

    /**
     * Registers this view model as the adapter's FuncCallBack, so collect taps end up in
     * collection.
     */
    public void setAdapter(OthersCollectionDetailsAdapter adapter) {
        this.adapter = adapter;
        adapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status.set(LoadStatusLayoutGray.LOADING);
        getOthersCollection(false);
    }

    /**
     * A first load sends anchor 0 and opType 0; a load-more sends opType 1 with the last item's
     * content id, cast to int, as the anchor. Pages hold 20 items, and catType 5 with the folder
     * id as search selects this folder. Load-more needs a non-empty list, since it reads the last
     * element.
     */
    public void getOthersCollection(boolean isLoadMore) {
        Tu.ReqContentList req = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore ? (int) adapter.getmList().get(adapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setToUserId(otherId)
                .setCatType(5)
                .setSearch(String.valueOf(catId))
                .build();
        byte[] body = req.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList response) {
                        // An empty load-more response leaves the list unchanged; a first load
                        // replaces the list even with an empty result.
                        if (isLoadMore) {
                            if (response.getListList().size() > 0) {
                                adapter.loadMoreData(response.getListList());
                            }
                        } else {
                            adapter.refreshData(response.getListList());
                        }
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        } else {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        // An error switches to EMPTY only when nothing is shown yet; otherwise the
                        // loaded rows and the current status stay as they are.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    @Override
    public void collection(int position, boolean isLike, int likeCatId) {
        netCollection(position, isLike, likeCatId);
    }

    /**
     * Sends a collect (atType 1) when the item is not liked and an uncollect (atType 2) when it
     * is. The likeCatId sent is the one passed in when type is 0, and this screen's catId
     * otherwise. A progress dialog shows on subscribe and is dismissed in both outcomes.
     */
    public void netCollection(int position, boolean isLike, int likeCatId) {
        Tu.ReqContentAction req = Tu.ReqContentAction.newBuilder()
                .setContentId(adapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isLike ? 2 : 1)
                .setIsGlobal(false)
                .setLikeCatId(type == 0 ? likeCatId : catId)
                .build();
        byte[] body = req.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class)
                .contentAction(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon response) {
                        dismissDialog();
                        // The item is rebuilt from its builder with isLike flipped, then set into
                        // the list at the same position and redrawn.
                        Tu.ContentInfo info = Tu.ContentInfo.newBuilder(adapter.getmList().get(position))
                                .setIsLike(!isLike)
                                .build();
                        adapter.getmList().set(position, info);
                        adapter.notifyItemChanged(position);
                        // "REFRESHUI" is posted after every successful action so other RxBus
                        // subscribers can reload.
                        RxBus.getDefault().post("REFRESHUI");
                        if (!isLike) {//只有收藏弹出提示,取消不提示
                            ToastUtils.showShort(response.getMsg());
                        }
                        // MyApplication.info holds the item last opened in ImageActivity. When it
                        // is the same content, it is replaced and "CollectionStatus" is posted so
                        // that screen's like state can follow.
                        if (MyApplication.info != null && MyApplication.info.getContentId() == info.getContentId()) {
                            MyApplication.info = info;
                            RxBus.getDefault().post("CollectionStatus");
                        }
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        dismissDialog();
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    @Override
    public void focus(int position, boolean isFocus) {

    }

    @Override
    public void blackList(int position) {

    }
}

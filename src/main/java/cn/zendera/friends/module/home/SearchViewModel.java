/*
 * Runs the search screen. The search command stores the term and requests a first page from the
 * content-list API, and getFriendsList loads pages anchored on the last row's content id. The view
 * model is the adapter's FuncCallBack, so follow and collect taps become action requests. A
 * successful collect updates the row directly. A successful follow only stores the user id in
 * MyFocusViewModel.USERID and posts it on RxBus, and this class's own bus subscriber then flips
 * follow state and fan counts on every row by that user. setAdapter must run before any search,
 * tap or bus event, since all of them read searchAdapter.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.text.TextUtils;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.mine.MyFocusViewModel;
import cn.zendera.friends.utils.RetrofitUtils;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.binding.command.BindingConsumer;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class SearchViewModel extends BaseViewModel implements FuncCallBack{


    private SearchAdapter searchAdapter;
    private Activity context;
    /**
     * Flipped rather than set at the end of every request, so observers are notified even when the
     * result matches the previous one.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private Disposable disposable;
    /**
     * Last non-empty term. Load-more requests reuse it.
     */
    public String searchContent;
    /**
     * Sent as the list type of every content-list request.
     */
    private int mode;

    public SearchViewModel(Activity context, int mode) {
        super(context);
        this.context = context;
        this.mode = mode;
    }

    public void setAdapter(SearchAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
        // Registers this object as the adapter's callback. Without this call, adapter clicks have
        // no receiver.
        this.searchAdapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Starts in the success status, so no loading or empty state shows before the first
        // search.
        status.set(LoadStatusLayout.SUCCESS);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Integer events are handled only when they equal MyFocusViewModel.USERID, which netFocus
        // sets before posting. Each row by that user is rebuilt with the follow flag flipped and
        // the fan count adjusted. For example, following with 10 fans becomes not following with
        // 9.
        disposable = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(id -> {
                    if (id == MyFocusViewModel.USERID) {
                        List<Tu.ContentInfo> friendsList = searchAdapter.getmList();
                        for (int i = 0; i < friendsList.size(); i++) {
                            if (friendsList.get(i).getUser().getUserId() == id) {
                                Tu.UserAbstract user = Tu.UserAbstract.newBuilder(searchAdapter.getmList().get(i).getUser())
                                        .setIsFocus(!searchAdapter.getmList().get(i).getUser().getIsFocus())
                                        .setFansNum(searchAdapter.getmList().get(i).getUser().getIsFocus() ?
                                                searchAdapter.getmList().get(i).getUser().getFansNum() - 1
                                                : searchAdapter.getmList().get(i).getUser().getFansNum() + 1)
                                        .build();
                                Tu.ContentInfo info = Tu.ContentInfo.newBuilder(searchAdapter.getmList().get(i))
                                        .setUser(user).build();
                                searchAdapter.getmList().set(i, info);
                                searchAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                });
        // Registered with RxSubscriptions so that removeRxBus can release the same subscription.
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
    }

    @Override
    public void focus(int position, boolean focus) {
        netFocus(position, focus);
    }

    @Override
    public void collection(int position, boolean collection, int collectionId) {
        netCollection(position, collection, collectionId);
    }

    @Override
    public void blackList(int position) {

    }

    /**
     * 获取朋友列表（朋友圈）
     *
     * @param loadmore 是否是加载功能
     */
    public void getFriendsList(boolean loadmore) {
        // With no term there is no request, but refreshStatus still flips so observers see the
        // refresh as finished.
        if (TextUtils.isEmpty(searchContent)){
            refreshStatus.set(!refreshStatus.get());
            return;
        }
        // Load-more anchors on the last row's content id, cast to int, with opType 1, so it needs
        // a non-empty list. A fresh search uses anchor 0 and opType 0. Pages hold 20 items.
        byte[] bytes = Tu.ReqContentList.newBuilder().setAnchorId(loadmore ? (int) searchAdapter.getmList().get(searchAdapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(loadmore ? 1 : 0)
                .setListType(mode)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setCatType(3)
                .setSearch(searchContent)
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList data) {
                        // An empty load-more page leaves the list as it was, while a refresh
                        // replaces the list even when the result is empty.
                        if (loadmore) {
                            if (data.getListList().size() > 0) {
                                searchAdapter.loadMoreData(data.getListList());
                            }
                        } else {
                            searchAdapter.refreshData(data.getListList());
                        }
                        // Status is EMPTY when the list ends up empty and SUCCESS otherwise.
                        if (searchAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayout.EMPTY);
                        } else {
                            status.set(LoadStatusLayout.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        // Any failure sets the empty status, even if rows are already shown.
                        status.set(LoadStatusLayout.EMPTY);
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    public void netCollection(int position, boolean isCollect, int collectId) {
        // The action type is 2 when the item is already collected (uncollect) and 1 otherwise.
        // collectId goes out as the like category id.
        byte[] bytes = Tu.ReqContentAction.newBuilder().setContentId(searchAdapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isCollect ? 2 : 1)
                .setLikeCatId(collectId)
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .contentAction(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        // On success the isLike flag of the row at the same position is flipped.
                        // The position is the one captured at tap time, so the rows must not have
                        // shifted in between.
                        Tu.ContentInfo info = Tu.ContentInfo.newBuilder(searchAdapter.getmList().get(position))
                                .setIsLike(!isCollect)
                                .build();
                        searchAdapter.getmList().set(position, info);
                        searchAdapter.notifyItemChanged(position);
                        // Posts a string event, separate from the Integer follow events, for
                        // listeners that refresh collection lists.
                        RxBus.getDefault().post("RefreshCollectionList");
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    public void netFocus(int position, boolean isFocus) {
        // The action type is 2 when the target is already followed (unfollow) and 1 otherwise.
        byte[] bytes = Tu.ReqUserAction.newBuilder().setTargetUserId(searchAdapter.getmList().get(position).getUser().getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isFocus ? 2 : 1)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .action(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        // The row is not changed here. The user id is stored and broadcast, and
                        // the subscriber in registerRxBus flips every matching row, so this update
                        // depends on that subscription being active.
                        MyFocusViewModel.USERID = searchAdapter.getmList().get(position).getUser().getUserId();
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }

    /**
     * Empty input only shows a toast. Otherwise the term is kept for later load-more calls, and a
     * first page is requested with the loading status.
     */
    public BindingCommand search = new BindingCommand<>(new BindingConsumer<String>() {
        @Override
        public void call(String s) {
            if (TextUtils.isEmpty(s)){
                ToastUtils.showShort("搜索内容不能为空");
            }else {
                searchContent = s;
                status.set(LoadStatusLayout.LOADING);
                getFriendsList(false);
            }
        }
    });

    // 返回
    public BindingCommand back = new BindingCommand<>(() -> context.finish());
}

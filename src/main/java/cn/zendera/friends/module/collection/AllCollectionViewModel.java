/*
 * Backs a paged list of the logged-in user's collected content, held in an AllCollectionAdapter
 * that must be attached with setAdapter before onCreate loads the first page. Row actions arrive
 * through the DeleteCallBack and FuncCallBack methods, and each one becomes a protobuf request
 * sent through RetrofitUtils. A result either reloads the first page, removes the row locally, or
 * is broadcast on RxBus. Two RxBus subscriptions are added in registerRxBus and released in
 * removeRxBus: one reacts to a followed user's id, the other to the REFRESHUI string. After every
 * list response, status drives the load-state layout and refreshStatus is flipped.
 */
package cn.zendera.friends.module.collection;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.callback.FuncCallBack;
import cn.zendera.friends.module.mine.DeleteCallBack;
import cn.zendera.friends.module.mine.MyFocusViewModel;
import cn.zendera.friends.utils.RetrofitUtils;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class AllCollectionViewModel extends BaseViewModel implements DeleteCallBack, FuncCallBack {
    /**
     * Posting this string on RxBus makes the string subscriber in registerRxBus reload the first
     * page.
     */
    public static final String REFRESHUI = "REFRESHUI";
    /**
     * Only changes to this value matter. Each list response flips it, and ObservableBoolean
     * notifies only when the value differs, so flipping always produces a callback.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private AllCollectionAdapter allCollectionAdapter;
    private Disposable disposable;
    private Disposable disRefresh;
    private Activity context;

    public AllCollectionViewModel(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws. The BaseObserver instances below
        // receive it.
        this.context = (Activity) context;
    }

    /**
     * Every request and bus subscriber reads rows through this adapter, so it must be set first.
     * The adapter also gets this object as its delete and function callback.
     */
    public void setAdapter(AllCollectionAdapter adapter) {
        this.allCollectionAdapter = adapter;
        this.allCollectionAdapter.setDeleteCallBack(this);
        this.allCollectionAdapter.setFuncCallBack(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        status.set(LoadStatusLayoutGray.LOADING);
        getMyCollection(false);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Fires for every Integer posted on the bus and acts only when the value equals the shared
        // MyFocusViewModel.USERID, which netFocus sets just before posting.
        disposable = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer userId) throws Exception {
                        if (userId == MyFocusViewModel.USERID) {
                            List<Tu.ContentInfo> list = allCollectionAdapter.getmList();
                            for (int i = 0; i < list.size(); i++) {
                                // Every row by that user is updated, not only the tapped one. The
                                // follow state is inverted and the fan count moves against the old
                                // state. A row with isFocus true and 10 fans becomes false with 9;
                                // false with 10 becomes true with 11.
                                if (list.get(i).getUser().getUserId() == userId) {
                                    Tu.UserAbstract user = Tu.UserAbstract.newBuilder(allCollectionAdapter.getmList().get(i).getUser())
                                            .setIsFocus(!allCollectionAdapter.getmList().get(i).getUser().getIsFocus())
                                            .setFansNum(allCollectionAdapter.getmList().get(i).getUser().getIsFocus() ? allCollectionAdapter.getmList().get(i).getUser().getFansNum() - 1 : allCollectionAdapter.getmList().get(i).getUser().getFansNum() + 1)
                                            .build();
                                    Tu.ContentInfo contentInfo = Tu.ContentInfo.newBuilder(allCollectionAdapter.getmList().get(i))
                                            .setUser(user)
                                            .build();
                                    // Protobuf messages are immutable, so the rebuilt ContentInfo
                                    // replaces the old entry and only that row is redrawn.
                                    allCollectionAdapter.getmList().set(i, contentInfo);
                                    allCollectionAdapter.notifyItemChanged(i);
                                }

                            }
                        }
                    }
                });
        // Other strings posted on the bus, such as the one deleteCollection sends, fall through
        // this check.
        disRefresh = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (s.equals(REFRESHUI))
                        {
                            getMyCollection(false);
                        }
                    }
                });
        //将订阅者加入管理站
        RxSubscriptions.add(disposable);
        RxSubscriptions.add(disRefresh);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
        RxSubscriptions.remove(disRefresh);
    }


    @Override
    public void focus(int position, boolean isFocus) {
        netFocus(position, isFocus);
    }

    @Override
    public void collection(int position, boolean collect, int catId) {
        // The collect flag is not consulted; the row's content is removed from category catId.
        removeCollection(position, catId);
    }


    @Override
    public void blackList(int position) {

    }

    @Override
    public void delete(int position) {
        deleteCollection(position);
    }

    /**
     * With loadMore false, this asks for 20 rows with anchor 0 and op type 0, and the result
     * replaces the list. With loadMore true, the anchor is the last row's content id, the op type
     * is 1, and the result is appended. Load more therefore needs at least one row, or reading the
     * last row throws.
     */
    public void getMyCollection(boolean loadMore) {
        byte[] data = Tu.ReqContentList.newBuilder().setAnchorId(loadMore ? (int) allCollectionAdapter.getmList().get(allCollectionAdapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(loadMore ? 1 : 0)
                .setListType(0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setCatType(5)
                .setSearch(String.valueOf(-1))
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class).getFriends(RetrofitUtils.getBody(data))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList data) {
                        if (loadMore) {
                            // On load more, an empty page leaves the list as it was.
                            if (data.getListList().size() > 0)
                                allCollectionAdapter.loadMoreData(data.getListList());
                        } else {
                            allCollectionAdapter.refreshData(data.getListList());
                        }
                        // Status EMPTY is set when the list ends up empty and SUCCESS otherwise.
                        if (allCollectionAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        } else {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        // An error shows the empty state only when the list holds no items.
                        if (allCollectionAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                        // This is flipped on failure as well, so an active refresh indicator is
                        // still released.
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    /**
     * 关注
     *
     * @param isFocus
     */
    private void netFocus(int position, boolean isFocus) {
        // The target is the user of the row at position, and the action type sent depends on
        // isFocus. The list itself is not touched here.
        byte[] data = Tu.ReqUserAction.newBuilder().setTargetUserId(allCollectionAdapter.getmList().get(position).getUser().getUserId()).setUserId(MyApplication.getLoginUser().getId()).setAtType(isFocus ? 2 : 1).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).action(RetrofitUtils.getBody(data))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        // The row is not edited directly. The id goes into the shared static field
                        // and onto the bus. The Integer subscriber in registerRxBus, here or in
                        // any other view model listening, then updates the matching rows.
                        MyFocusViewModel.USERID = allCollectionAdapter.getmList().get(position).getUser().getUserId();
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param position
     * @param catId
     */
    private void removeCollection(int position, int catId) {
        // Only this one content id is removed from category catId.
        byte[] data = Tu.ReqLikeContentToCat.newBuilder().setCatId(catId).addContentId((int) allCollectionAdapter.getmList().get(position).getContentId()).setUserId(MyApplication.getLoginUser().getId()).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).moveToCategory(RetrofitUtils.getBody(data))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        dismissDialog();
                        ToastUtils.showShort(data.getMsg());
                        // After the change, the first page is reloaded instead of removing the row
                        // locally. The RefreshCollectionList post makes AtlasViewModel reload the
                        // category list.
                        getMyCollection(false);
                        RxBus.getDefault().post(AtlasViewModel.RefreshCollectionList);
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        dismissDialog();
                    }
                });
    }

    /**
     * 删除作品
     */
    private void deleteCollection(int position) {
        // Sends the row's content id with a fixed action type. The dialog shown on subscribe is
        // dismissed on both success and error.
        byte[] data = Tu.ReqContentAction.newBuilder()
                .setContentId(allCollectionAdapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(2)
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).contentAction(RetrofitUtils.getBody(data))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        // Unlike removeCollection, this drops the row locally at the position
                        // captured when the call was made, without reloading.
                        allCollectionAdapter.removeData(position);
                        dismissDialog();
                        // Broadcasts PUBLISHSUCCESS to other bus subscribers; this class's own
                        // string subscriber reacts only to REFRESHUI.
                        RxBus.getDefault().post("PUBLISHSUCCESS");
                        // Status goes to EMPTY only once the last row is deleted. It is never set
                        // back here.
                        if (allCollectionAdapter.getmList().size() == 0)
                            status.set(LoadStatusLayoutGray.EMPTY);
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        dismissDialog();
                    }
                });
    }
}

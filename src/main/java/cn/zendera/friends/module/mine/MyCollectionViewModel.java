/*
 * Drives the collection list screen for one category: it loads pages of saved content into
 * MyCollectionAdapter, and acts as that adapter's delete and function callback for follow, move
 * and delete requests. setAdapter must run before onCreate, because onCreate starts the first
 * load, which reads catId and fills the adapter. Follow changes go out through RxBus as a user id,
 * and the subscriber set up in registerRxBus updates every row by that user, so the list changes
 * only after the post arrives. scrollStatus and refreshStatus are flipped rather than set, so
 * every change is a new value observers react to.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.FuncCallBack;
import cn.zendera.friends.utils.RetrofitUtils;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import io.reactivex.disposables.Disposable;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class MyCollectionViewModel extends BaseViewModel implements DeleteCallBack, FuncCallBack {

    private Activity context;
    private MyCollectionAdapter myCollectionAdapter;
    /**
     * Flipped by scrollTop; the view treats any change as a request to scroll to the top.
     */
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    /**
     * Flipped after every load, success or error, so the view can end its refresh or load-more
     * state.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private Disposable disposable;
    /**
     * The category being shown; it is sent as the search value of the list request and decides
     * whether a moved item leaves this list.
     */
    private int catId;

    public MyCollectionViewModel(Context context) {
        super(context);
        this.context = (Activity) context;
    }

    /**
     * Wires this object as both adapter callbacks; it must be called before onCreate and before
     * any row action.
     */
    public void setAdapter(MyCollectionAdapter myCollectionAdapter,int catId) {
        this.myCollectionAdapter = myCollectionAdapter;
        this.myCollectionAdapter.setDeleteCallBack(this);
        this.myCollectionAdapter.setFuncCallBack(this);
        this.catId = catId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // LOADING is set before the first load; its result then sets SUCCESS (items present) or
        // EMPTY (empty or failed).
        status.set(LoadStatusLayoutGray.LOADING);
        getMyCollection(false);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Only Integer events are received here, so string events on the same bus, such as the one
        // posted after a delete, are ignored.
        disposable = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(userId -> {
                    // Matches only the id that netFocus stored before posting, so a follow made
                    // from this list updates every row by that user.
                    if (userId == MyFocusViewModel.USERID) {
                        List<Tu.ContentInfo> list = myCollectionAdapter.getmList();
                        for (int i = 0; i < list.size(); i++) {
                            int uid = list.get(i).getUser().getUserId();
                            if (uid == userId) {

                                // isFocus and fansNum are read from the old item before set
                                // replaces it, so a followed author with 10 fans becomes
                                // unfollowed with 9, and an unfollowed one with 10 becomes
                                // followed with 11.
                                Tu.UserAbstract ua = Tu.UserAbstract.newBuilder(myCollectionAdapter.getmList().get(i).getUser())
                                        .setIsFocus(!myCollectionAdapter.getmList().get(i).getUser().getIsFocus())
                                        .setFansNum(myCollectionAdapter.getmList().get(i).getUser().getIsFocus() ? myCollectionAdapter.getmList().get(i).getUser().getFansNum() - 1 : myCollectionAdapter.getmList().get(i).getUser().getFansNum() + 1)
                                        .build();
                                Tu.ContentInfo info = Tu.ContentInfo.newBuilder(myCollectionAdapter.getmList().get(i))
                                        .setUser(ua)
                                        .build();
                                myCollectionAdapter.getmList().set(i, info);
                                myCollectionAdapter.notifyItemChanged(i);
                            }
                        }
                    }
                });
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        // Removes the subscription made in registerRxBus so the handler stops touching the
        // adapter.
        RxSubscriptions.remove(disposable);
    }

    public BindingCommand back = new BindingCommand<>(() -> context.finish());
    /**
     * Flipping the value each time makes every press a change that observers react to.
     */
    public BindingCommand scrollTop = new BindingCommand<>(() -> {
        //置顶刷新
        scrollStatus.set(!scrollStatus.get());
    });

    @Override
    public void focus(int position, boolean focus) {
        netFocus(position, focus);
    }

    /**
     * The catId argument is the target category, distinct from the catId field for the list being
     * shown.
     */
    @Override
    public void collection(int position, boolean flag,int catId) {
        removeCollection(position,catId);
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void delete(int position) {
        // Reached from the adapter's delete confirmation.
        deleteCollection(position);
    }

    //获取我的收藏列表
    public void getMyCollection(boolean isLoadMore) {
        // With isLoadMore true, the next 20 items are fetched after the last item's content id with
        // opType 1, so the list must not be empty. With isLoadMore false, the list reloads from
        // anchor 0.
        byte[] bytes = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore ? (int) myCollectionAdapter.getmList().get(myCollectionAdapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(0)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setCatType(5)
                .setSearch(String.valueOf(catId))
                .build()
                .toByteArray();
        // The request is sent as bytes in the body; results come back on the main thread, and
        // errors are mapped to a message passed to onError.
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {

                    @Override
                    protected void onSuccess(Tu.RspContentList rspContentList) {
                        // An empty load-more page leaves the list as it is; a refresh replaces it,
                        // even with an empty page.
                        if (isLoadMore) {
                            if (rspContentList.getListList().size() > 0) {
                                myCollectionAdapter.loadMoreData(rspContentList.getListList());
                            }
                        } else {
                            myCollectionAdapter.refreshData(rspContentList.getListList());
                        }
                        // Status follows the adapter's whole list after the update, not the size
                        // of the page just received.
                        if (myCollectionAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        } else {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        // Any failed load, refresh or load more, sets EMPTY and still flips
                        // refreshStatus so the view ends its spinner.
                        status.set(LoadStatusLayoutGray.EMPTY);
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    //关注 取消关注
    private void netFocus(int position, boolean focus) {
        // atType 2 is sent when the author is already followed and 1 when not, so the same tap
        // toggles the state.
        byte[] bytes = Tu.ReqUserAction.newBuilder()
                .setTargetUserId(myCollectionAdapter.getmList().get(position).getUser().getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(focus ? 2 : 1)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class)
                .action(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon data) {
                        // The row is not changed here; the stored id and post make the RxBus
                        // subscriber update every row by that author.
                        MyFocusViewModel.USERID = myCollectionAdapter.getmList().get(position).getUser().getUserId();
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }


    //从其他收藏栏移除
    private void removeCollection(int position,int removeToCatId) {

        // The content id is cast to int to fit the request field.
        byte[] bytes = Tu.ReqLikeContentToCat.newBuilder()
                .setCatId(removeToCatId)
                .addContentId((int) myCollectionAdapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .build()
                .toByteArray();
        // The progress dialog is shown when the call subscribes and dismissed on both success and
        // error.
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class)
                .moveToCategory(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> showDialog())
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon common) {
                        dismissDialog();
                        // Viewing category 7 and moving to 3 removes the row; moving to 7 again,
                        // or viewing with catId -1, keeps it.
                        if (catId != -1 && removeToCatId!=catId){
                            myCollectionAdapter.removeData(position);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        dismissDialog();
                    }
                });
    }

    //删除我的收藏
    private void deleteCollection(int position) {
        // atType 2 with the content id removes the item from the user's collection.
        byte[] bytes = Tu.ReqContentAction.newBuilder()
                .setContentId(myCollectionAdapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(2)
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class)
                .contentAction(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                    showDialog();
                })
                .subscribe(new BaseObserver<Tu.RspCommon>(context) {
                    @Override
                    protected void onSuccess(Tu.RspCommon common) {
                        // The row is removed at the position captured when it was bound. The list
                        // state becomes EMPTY once the last row is gone.
                        myCollectionAdapter.removeData(position);
                        dismissDialog();
                        // A string event on the shared bus tells other screens the content
                        // changed; the Integer subscriber here does not receive it.
                        RxBus.getDefault().post("PUBLISHSUCCESS");
                        if (myCollectionAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        dismissDialog();
                    }
                });
    }
}

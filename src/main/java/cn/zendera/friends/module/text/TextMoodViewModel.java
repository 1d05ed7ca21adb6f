/*
 * Loads pages of text posts for one mood category and sends follow and like actions for them,
 * writing every result into the shared TextAdapter list. Each request is a Tu protobuf message
 * sent as a body through RetrofitUtils, and its result arrives in BaseObserver's onSuccess or
 * onError. page and isLoading carry paging state between calls, status drives the loading layout,
 * and refreshStatus is toggled after each list response so the fragment can stop its pull
 * animation. The adapter calls back into focus and collection through FuncCallBack, and a
 * PUBLISHSUCCESS string on RxBus reloads the list.
 */
package cn.zendera.friends.module.text;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.module.home.FuncCallBack;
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

public class TextMoodViewModel extends BaseViewModel implements FuncCallBack{

    /**
     * Posting this exact string on RxBus makes the view model reload the list from the start.
     */
    public static final String PUBLISHSUCCESS = "PUBLISHSUCCESS";
    private int moodId;
    private TextAdapter adapter;
    private Disposable disposable;
    private Disposable disposableRef;
    /**
     * Next page for load-more: a refresh sends 0 and sets this to 1, so the first load-more sends
     * 1 and leaves 2.
     */
    private int page =1;
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    /**
     * Set once a list request is subscribed and cleared in both callbacks; while it is true,
     * getFriendsList returns at once.
     */
    private boolean isLoading = false;
    private Activity context;

    public TextMoodViewModel(Activity context,int moodId) {
        super(context);
        this.moodId = moodId;
        this.context = context;
    }

    public void setAdapter(TextAdapter adapter){
        this.adapter = adapter;
        this.adapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // loading
        status.set(LoadStatusLayoutGray.LOADING);
        // Starts with a refresh; onSuccess, or onError with an empty list, later replaces the
        // LOADING status.
        getFriendsList(false);
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void focus(int position,boolean isFocus) {
        netFocus(position,isFocus);
    }

    @Override
    public void collection(int position, boolean isCollection,int likeCatId) {
        netCollection(position,isCollection,likeCatId);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // A String event equal to PUBLISHSUCCESS triggers a refresh; any other string, including
        // the RefreshCollectionList event from netCollection, is ignored here.
        disposableRef = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String event) {
                        if(event.equals(PUBLISHSUCCESS)){
                            getFriendsList(false);
                        }
                    }
                });
        disposable = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer event) {

                    }
                });
        // Both subscriptions go into RxSubscriptions so removeRxBus can remove them by the same
        // references.
        RxSubscriptions.add(disposable);
        RxSubscriptions.add(disposableRef);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
        RxSubscriptions.remove(disposableRef);
        // Paging starts over at 1 once the subscriptions are removed.
        page = 1;
    }

    public void getFriendsList(boolean isLoadMore) {
        if(isLoading)return;
        // Load-more anchors on the last row's contentId with opType 1, so the list must be
        // non-empty; a refresh sends anchor 0 and opType 0. moodId maps to catType as -1 to 0, -2
        // to 7, -3 to 2, and any other value to 4, and is also sent as the search text. The page
        // uses post-increment, so with page 1 a load-more sends 1 and page becomes 2.
        byte[] bytes = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore?(int) adapter.getmList().get(adapter.getmList().size()-1).getContentId():0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(1).setListSize(20).setUserId(MyApplication.getLoginUser().getId())
                .setCatType(moodId == -1 ? 0 : moodId == -2?7:moodId == -3 ?2 :4)
                .setSearch(String.valueOf(moodId))
                .setPage(isLoadMore?page++:0)
                .build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class).getFriends(RetrofitUtils.getBody(bytes)).compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()).doOnSubscribe(disposable -> isLoading = true).subscribe(new BaseObserver<Tu.RspContentList>(context) {
            @Override
            protected void onSuccess(Tu.RspContentList rspContentList) {
                isLoading = false;
                if (isLoadMore) {
                    if(rspContentList.getListList().size()>0){
                        adapter.loadMoreData(rspContentList.getListList());
                    }else{
                        // No new rows arrived, so the increment is undone and the next load-more
                        // asks for the same page again.
                        page--;
                    }
                } else {
                    // A refresh replaces the whole list and resets paging to 1.
                    adapter.refreshData(rspContentList.getListList());
                    page = 1;
                }
                // The empty status is set when the list is empty after the update or after an error.
                // The success status is set otherwise.
                if(adapter.getmList().size()<= 0){
                    status.set(LoadStatusLayoutGray.EMPTY);
                }else{
                    status.set(LoadStatusLayoutGray.SUCCESS);
                }
                // ObservableBoolean notifies only when the value changes, so toggling gives the
                // fragment a callback on every response.
                refreshStatus.set(!refreshStatus.get());
            }

            @Override
            protected void onError(String mMsg) {
                isLoading = false;
                ToastUtils.showShort(mMsg);
                // A failed load-more undoes the increment, like an empty page.
                if (isLoadMore) {
                    page--;
                }
                // Only an empty list changes the status here; existing rows and their status stay
                // as they were.
                if (adapter.getmList().size() <= 0) {
                    status.set(LoadStatusLayoutGray.EMPTY);
                }
                refreshStatus.set(!refreshStatus.get());
            }

        });
    }

    /**
     * 收藏接口请求
     * @param pos
     * @param isCollection
     * @param likeCatId
     */
    public void netCollection(int pos, boolean isCollection, int likeCatId) {
        // atType is 2 when isCollection is true, else 1. On success the row's isLike becomes
        // !isCollection.
        byte[] bytes = Tu.ReqContentAction.newBuilder().setContentId(adapter.getmList().get(pos).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isCollection?2:1).setLikeCatId(likeCatId).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).contentAction(RetrofitUtils.getBody(bytes)).compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()).doOnSubscribe(disposable -> {
        }).subscribe(new BaseObserver<Tu.RspCommon>(context) {
            @Override
            protected void onSuccess(Tu.RspCommon rspCommon) {
                // Protobuf messages are immutable, so the row is rebuilt from a builder seeded
                // with the old message and stored back at pos.
                Tu.ContentInfo info = Tu.ContentInfo.newBuilder(adapter.getmList().get(pos)).setIsLike(!isCollection).build();
                adapter.getmList().set(pos,info);
                adapter.notifyItemChanged(pos);
                // Broadcasts a string so other subscribers can reload; this view model's own
                // String subscriber ignores it.
                RxBus.getDefault().post("RefreshCollectionList");
            }

            @Override
            protected void onError(String mMsg) {
                // On failure the row keeps its old isLike and only a toast is shown.
                ToastUtils.showShort(mMsg);
            }
        });
    }

    public void netFocus(int pos, boolean isFocus) {
        // The target is the author of the row at pos, and atType is 2 when isFocus is true, else
        // 1.
        byte[] bytes = Tu.ReqUserAction.newBuilder().setTargetUserId(adapter.getmList().get(pos).getUser().getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isFocus ?2 :1 ).build().toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(ActionApi.class).action(RetrofitUtils.getBody(bytes)).compose(RxUtils.schedulersTransformer()) //线程调度
                .compose(RxUtils.exceptionTransformer()).doOnSubscribe(disposable -> {

        }).subscribe(new BaseObserver<Tu.RspCommon>(context) {
            @Override
            protected void onSuccess(Tu.RspCommon rspCommon) {
                // Every row by the same author is updated, not just pos: isFocus flips and fansNum
                // moves by one, so with isFocus true a count of 10 becomes 9.
                int targetId = adapter.getmList().get(pos).getUser().getUserId();
                List<Tu.ContentInfo> mList = adapter.getmList();
                for(int i =0;i<mList.size();i++){
                    if(mList.get(i).getUser().getUserId() == targetId){
                        Tu.UserAbstract userAbstract = Tu.UserAbstract.newBuilder(adapter.getmList().get(i).getUser()).setIsFocus(!isFocus).setFansNum(isFocus?adapter.getmList().get(i).getUser().getFansNum() -1:adapter.getmList().get(i).getUser().getFansNum() +1).build();
                        Tu.ContentInfo contentInfo = Tu.ContentInfo.newBuilder(adapter.getmList().get(i)).setUser(userAbstract).build();
                        adapter.getmList().set(i,contentInfo);
                        adapter.notifyItemChanged(i);
                    }
                }
            }

            @Override
            protected void onError(String mMsg) {
                ToastUtils.showShort(mMsg);
            }
        });
    }
}

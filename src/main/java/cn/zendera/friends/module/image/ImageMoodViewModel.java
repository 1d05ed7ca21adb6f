/*
 * Loads a paged list of image content for one mood id into an ImageAdapter, and handles the follow
 * and like taps that the adapter reports back through FuncCallBack. setAdapter must be called
 * before the first list answer arrives, because that answer's handler writes into the adapter.
 * Each request is a protobuf message sent as bytes through Retrofit. Its answer updates the
 * adapter list and then the status and refreshStatus fields that the view observes. A
 * PUBLISHSUCCESS string on the RxBus reloads the first page, and removeRxBus drops both
 * subscriptions and resets the page counter.
 */
package cn.zendera.friends.module.image;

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

import java.util.List;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class ImageMoodViewModel extends BaseViewModel implements FuncCallBack {
    /**
     * Event string; when it is posted on the RxBus, this view model reloads the first page.
     */
    public static final String PUBLISHSUCCESS = "PUBLISHSUCCESS";
    private Disposable disposable, disposableRef;
    private ImageAdapter adapter;
    /**
     * Page number sent with the next load-more request; it starts at 1, and each refresh sets it
     * back to 1.
     */
    private int page = 1;
    private Activity context;
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    /**
     * Set when a list request is subscribed and cleared in either callback, so only one list
     * request runs at a time; calls made meanwhile are dropped, not queued.
     */
    private boolean isLoading = false;
    /**
     * Chooses catType in each list request and is also sent as the search text.
     */
    private int moodId;

    public ImageMoodViewModel(Activity activity, int moodId) {
        super(activity);
        this.moodId = moodId;
        context = activity;
    }

    public void setAdapter(ImageAdapter adapter) {
        this.adapter = adapter;
        // Registers this view model as the adapter's FuncCallBack, so row taps reach focus and
        // collection.
        this.adapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Shows the loading state until the first answer sets EMPTY or SUCCESS.
        status.set(LoadStatusLayoutGray.LOADING);
        getFriendsList(false);
    }


    @Override
    public void focus(int position, boolean focus) {
        netFocus(position, focus);
    }

    @Override
    public void collection(int position, boolean collection, int catId) {
        netCollection(position, collection, catId);
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        disposableRef = RxBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    if (s.equals(PUBLISHSUCCESS)) {
                        // A publish elsewhere reloads the first page; it is ignored if a list
                        // request is already running.
                        getFriendsList(false);
                    }
                });
        disposable = RxBus.getDefault().toObservable(Integer.class)
                .subscribe(integer -> {
                });
        // Both subscriptions are tracked by RxSubscriptions so that removeRxBus can remove them
        // again.
        RxSubscriptions.add(disposable);
        RxSubscriptions.add(disposableRef);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
        RxSubscriptions.remove(disposableRef);
        // Resets paging so that a later load-more starts again from page 1.
        page = 1;
    }


    /**
     * opType : 0-刷新 1-加载
     */
    public void getFriendsList(boolean isLoadMore) {
        // Returns at once while a list request runs, so a pull during loading neither sends a
        // second request nor advances page.
        if (isLoading) {
            return;
        }
        // Load-more needs a non-empty adapter list, because the anchor is the last item's content
        // id and get(size - 1) throws on an empty list. A refresh sends anchor 0, opType 0 and
        // page 0. page++ sends the current page and then advances it: with page 1 the request
        // carries 1 and page becomes 2. catType comes from moodId: -1 gives 0, -2 gives 7, -3
        // gives 2, and any other value gives 4.
        Tu.ReqContentList model = Tu.ReqContentList.newBuilder()
                .setAnchorId(isLoadMore ? (int) adapter.getmList().get(adapter.getmList().size() - 1).getContentId() : 0)
                .setOpType(isLoadMore ? 1 : 0)
                .setListType(2)
                .setListSize(20)
                .setUserId(MyApplication.getLoginUser().getId())
                .setCatType(moodId == -1 ? 0 : moodId == -2 ? 7 : moodId == -3 ? 2 : 4)
                .setSearch(String.valueOf(moodId))
                .setPage(isLoadMore ? page++ : 0)
                .build();
        byte[] bytes = model.toByteArray();
        // isLoading is set in doOnSubscribe, so the guard takes effect when the request is
        // subscribed, not when the message is built.
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getFriends(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> isLoading = true)
                .subscribe(new BaseObserver<Tu.RspContentList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspContentList data) {
                        isLoading = false;
                        if (isLoadMore) {
                            if (data.getListList().size() > 0) {
                                adapter.loadMoreData(data.getListList());
                            } else {
                                // An empty load-more page undoes the earlier increment, so the
                                // same page number is asked for next time. For example, page 3 is
                                // sent, page becomes 4, and the empty answer brings it back to 3.
                                page--;
                            }
                        } else {
                            // Replaces the whole list and restarts paging, so the next load-more
                            // asks for page 1.
                            adapter.refreshData(data.getListList());
                            page = 1;
                        }
                        // The status follows the whole adapter list, not this response: EMPTY when
                        // empty, SUCCESS otherwise.
                        if (adapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        } else {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        }
                        // ObservableBoolean notifies only when its value changes, so flipping it
                        // makes sure the view hears about every finished request, for example to
                        // end the pull animation.
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        // Clears the guard so the next pull can send a request; page is left as it
                        // was.
                        isLoading = false;
                        // Any failure sets the empty status, even when items are already shown.
                        status.set(LoadStatusLayoutGray.EMPTY);
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    public void netFocus(int position, boolean isFocus) {
        // Reads the tapped row's user, so position must be valid in the adapter list when this
        // runs. isFocus true sends atType 2, and false sends 1.
        Tu.ReqUserAction req = Tu.ReqUserAction.newBuilder().setTargetUserId(adapter.getmList().get(position).getUser().getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isFocus ? 2 : 1)
                .build();
        byte[] bytes = req.toByteArray();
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
                        // Every row by the same user is updated, not only the tapped one, so all
                        // of that user's posts show the same follow state.
                        int userId = adapter.getmList().get(position).getUser().getUserId();
                        List<Tu.ContentInfo> list = adapter.getmList();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getUser().getUserId() == userId) {
                                // Protobuf messages are immutable, so the user and the row are
                                // rebuilt with builders and put back with set. isFocus flips and
                                // the fan count moves the other way: with isFocus true and 10
                                // fans, the row gets isFocus false and 9 fans.
                                Tu.UserAbstract user = Tu.UserAbstract.newBuilder(adapter.getmList().get(i).getUser())
                                        .setIsFocus(!isFocus)
                                        .setFansNum(isFocus ? adapter.getmList().get(i).getUser().getFansNum() - 1 : adapter.getmList().get(i).getUser().getFansNum() + 1)
                                        .build();
                                Tu.ContentInfo info = Tu.ContentInfo.newBuilder(adapter.getmList().get(i))
                                        .setUser(user)
                                        .build();
                                adapter.getmList().set(i, info);
                                // Redraws only the changed row, not the whole list.
                                adapter.notifyItemChanged(i);
                            }
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }


    public void netCollection(int position, boolean isCollection, int likeCatId) {
        // isCollection true sends atType 2, and false sends 1; likeCatId is passed on unchanged
        // from the callback.
        Tu.ReqContentAction req = Tu.ReqContentAction.newBuilder().setContentId(adapter.getmList().get(position).getContentId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(isCollection ? 2 : 1)
                .setLikeCatId(likeCatId)
                .build();
        byte[] bytes = req.toByteArray();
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
                        // Flips isLike on the row at position and redraws only that row.
                        Tu.ContentInfo info = Tu.ContentInfo.newBuilder(adapter.getmList().get(position))
                                .setIsLike(!isCollection)
                                .build();
                        adapter.getmList().set(position, info);
                        adapter.notifyItemChanged(position);
                        // Posts a string event on the RxBus so that other subscribers can reload
                        // their collection list.
                        RxBus.getDefault().post("RefreshCollectionList");
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }
}

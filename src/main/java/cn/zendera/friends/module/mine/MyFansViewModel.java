/*
 * Loads pages of the logged-in user's fans into FansAdapter and sends focus actions for rows that
 * the adapter reports through FuncCallBack. getFansList asks for type 2 lists: either a fresh page
 * (opType 0, empty createdTime) or the next page (opType 1) after the old created time of the last
 * non-empty page, kept in localList. After each answer, status becomes SUCCESS or EMPTY by adapter
 * size, and refreshStatus flips. A successful focus action stores the user id in
 * MyFocusViewModel.USERID and posts it on RxBus. The bus handlers there flip that user's isFocus
 * flag.
 */
package cn.zendera.friends.module.mine;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.ActionApi;
import cn.zendera.friends.api.UserApi;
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

import okhttp3.RequestBody;

import res.Tu.ReqUserAction;
import res.Tu.ReqUserActionList;
import res.Tu.RspCommon;
import res.Tu.RspUserActionList;
import res.Tu.UserAbstract;

public class MyFansViewModel extends BaseViewModel implements FuncCallBack {

    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    /**
     * Flipped rather than set at the end of every list request. ObservableBoolean notifies only
     * when its value changes, so toggling fires the activity's callback every time.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    public BindingCommand back = new BindingCommand(() -> {
        this.context.finish();
    });

    private Activity context;
    private FansAdapter fansAdapter;
    /**
     * The last response that held at least one user. Its old created time is the load-more cursor,
     * and the field stays null until such a response arrives.
     */
    private RspUserActionList localList;
    private Disposable disposable;

    public MyFansViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(FansAdapter fansAdapter) {
        this.fansAdapter = fansAdapter;
        fansAdapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loading state stays until the first answer replaces it with SUCCESS or EMPTY.
        status.set(LoadStatusLayoutGray.LOADING);
        getFansList(false);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // Every Integer posted on the default bus reaches this handler, and only a value equal to
        // the static USERID is acted on. Comparing with the int field unboxes the Integer, so ids
        // compare by value.
        disposable = RxBus.getDefault().toObservable(Integer.class).subscribe(userId -> {
            if (userId == MyFocusViewModel.USERID) {
                List<UserAbstract> list = fansAdapter.getmList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == userId) {
                        // Inverts the row's current flag instead of setting it from the request.
                        // For example, a row with isFocus true becomes false, and each matching
                        // row flips once per post.
                        UserAbstract ua = UserAbstract.newBuilder(fansAdapter.getmList().get(i)).setIsFocus(!fansAdapter.getmList().get(i).getIsFocus()).build();
                        fansAdapter.getmList().set(i, ua);
                        fansAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        // Drops the bus subscription made in registerRxBus.
        RxSubscriptions.remove(disposable);
    }

    @Override
    public void focus(int position, boolean isFocus) {
        // Called by the adapter through FuncCallBack. The position indexes the adapter's current
        // list.
        netFocus(position, isFocus);
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void collection(int position, boolean isCollection, int catId) {

    }

    public void getFansList(boolean isToLoadMore) {
        // In this class the list fills only from a response with users, and that response also
        // sets localList. So the activity's non-empty check keeps the load-more branch from
        // reading a null cursor.
        ReqUserActionList req = ReqUserActionList
                .newBuilder()
                .setTargetUserId(MyApplication.getLoginUser().getId())
                .setType(2)
                .setCreatedTime(isToLoadMore ? localList.getOldCreatedTime() : "")
                .setOpType(isToLoadMore ? 1 : 0)
                .build();
        RequestBody body = RetrofitUtils.getBody(req.toByteArray());
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(UserApi.class)
                .getFans(body)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe((disposable) -> {
                })
                .subscribe(new BaseObserver<RspUserActionList>(context) {
                    @Override
                    protected void onSuccess(RspUserActionList rspUserActionList) {
                        if (isToLoadMore) {
                            // An empty next page leaves both the list and the cursor as they were.
                            if (rspUserActionList.getUserListList().size() > 0) {
                                fansAdapter.loadMoreData(rspUserActionList.getUserListList());
                            }
                        } else {
                            // A refresh replaces the whole list, even with an empty one, which
                            // then shows EMPTY below.
                            fansAdapter.refreshData(rspUserActionList.getUserListList());
                        }
                        // An empty answer keeps the previous cursor, so a later load more asks
                        // after the same time again.
                        if (rspUserActionList.getUserListList().size() > 0) {
                            localList = RspUserActionList.newBuilder(rspUserActionList).build();
                        }
                        if (fansAdapter.getmList().size() > 0) {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        } else {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        // Flipped on error too, so the pull frame still closes.
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    public void netFocus(int position, boolean isFocus) {
        // isFocus true sends atType 2 and false sends 1, for the user at position in the current
        // list.
        // The user is taken at the tap: the list may change before the answer.
        int userId = fansAdapter.getmList().get(position).getUserId();
        ReqUserAction req = ReqUserAction.newBuilder().setTargetUserId(userId).setUserId(MyApplication.getLoginUser().getId()).setAtType(isFocus ? 2 : 1).build();
        RequestBody body = RetrofitUtils.getBody(req.toByteArray());
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(ActionApi.class)
                .action(body)
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe((disposable) -> {

                })
                .subscribe(new BaseObserver<RspCommon>(context) {
                    @Override
                    protected void onSuccess(RspCommon rspCommon) {
                        MyFansViewModel.this.dismissDialog();
                        // Set just before the post, because both bus handlers compare the posted
                        // value with this field.
                        MyFocusViewModel.USERID = userId;
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        MyFansViewModel.this.dismissDialog();
                    }
                });
    }
}

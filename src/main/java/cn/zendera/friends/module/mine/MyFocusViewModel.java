/*
 * Loads pages of the logged-in user's focus list into FocusAdapter and sends focus actions for
 * rows that the adapter reports through FuncCallBack. getFocusList sends type 1 requests, either a
 * fresh page with opType 0 or the next page with opType 1, after the old created time of the last
 * non-empty page kept in localList. Each answer sets status by adapter size and flips
 * refreshStatus for the activity. After a successful action, the acted-on user id is stored in the
 * static USERID and posted on RxBus, where this class and MyFansViewModel flip that user's isFocus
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

public class MyFocusViewModel extends BaseViewModel implements FuncCallBack {

    /**
     * Static, so it is shared by both view models. It holds the id from the last successful focus
     * action, and each bus handler ignores posted ids that differ from it. It starts at 0.
     */
    public static int USERID = 0;

    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    /**
     * Toggled rather than set, since ObservableBoolean notifies only on a real change. Flipping
     * makes every finished request reach the activity.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    public BindingCommand back = new BindingCommand(() -> {
        this.context.finish();
    });

    private Activity context;
    private FocusAdapter focusAdapter;
    /**
     * The last response with at least one user, used as the load-more cursor. It stays null until
     * such a response arrives.
     */
    private RspUserActionList localList;
    private Disposable disposable;

    public MyFocusViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(FocusAdapter focusAdapter) {
        this.focusAdapter = focusAdapter;
        focusAdapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The loading state stays until the first answer sets SUCCESS or EMPTY.
        status.set(LoadStatusLayoutGray.LOADING);
        getFocusList(false);
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        disposable = RxBus.getDefault().toObservable(Integer.class).subscribe(userId -> {
            // Comparing the Integer with the int field unboxes it, so ids compare by value. Other
            // Integers posted on the default bus are ignored.
            if (userId == USERID) {
                List<UserAbstract> list = focusAdapter.getmList();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getUserId() == userId) {
                        // Inverts the current flag rather than applying the request's value. For
                        // example, a row with isFocus false becomes true, once for each matching
                        // row per post.
                        UserAbstract ua = UserAbstract.newBuilder(focusAdapter.getmList().get(i)).setIsFocus(!focusAdapter.getmList().get(i).getIsFocus()).build();
                        focusAdapter.getmList().set(i, ua);
                        focusAdapter.notifyItemChanged(i);
                    }
                }
            }
        });
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
    }

    @Override
    public void focus(int position, boolean isFocus) {
        // The position comes from the adapter and indexes its current list.
        netFocus(position, isFocus);
    }

    @Override
    public void blackList(int position) {

    }

    @Override
    public void collection(int position, boolean isCollection, int catId) {

    }

    public void getFocusList(boolean isToLoadMore) {
        ReqUserActionList req = ReqUserActionList
                .newBuilder()
                .setTargetUserId(MyApplication.getLoginUser().getId())
                .setType(1)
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
                            if (rspUserActionList.getUserListList().size() > 0) {
                                focusAdapter.loadMoreData(rspUserActionList.getUserListList());
                            }
                        } else {
                            // A refresh replaces the whole list, even with an empty one, which
                            // then leads to EMPTY.
                            focusAdapter.refreshData(rspUserActionList.getUserListList());
                        }
                        // An empty page keeps the earlier cursor, so a later load more repeats the
                        // same created time.
                        if (rspUserActionList.getUserListList().size() > 0) {
                            localList = RspUserActionList.newBuilder(rspUserActionList).build();
                        }
                        if (focusAdapter.getmList().size() > 0) {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        } else {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        ToastUtils.showShort(errorMsg);
                        // Flipped on error as well, so the pull frame still closes.
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    public void netFocus(int position, boolean isFocus) {
        // The user is taken at the tap: the list may change before the answer.
        int userId = focusAdapter.getmList().get(position).getUserId();
        // isFocus true sends atType 2 and false sends 1.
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
                        // Stored before posting so the userId == USERID check passes in this
                        // screen and in MyFansViewModel.
                        MyFocusViewModel.USERID = userId;
                        RxBus.getDefault().post(MyFocusViewModel.USERID);
                    }

                    @Override
                    protected void onError(String errorMsg) {
                        // Nothing is posted on error, so no row changes.
                        ToastUtils.showShort(errorMsg);
                    }
                });
    }
}

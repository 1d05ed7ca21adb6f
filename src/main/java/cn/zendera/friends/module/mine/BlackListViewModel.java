/*
 * Loads the signed-in user's block list into a BlackListAdapter, and removes a user when the
 * remove button on that user's row is tapped. The first list request starts in onCreate, and its
 * answer writes into the adapter, so setAdapter must come first. List answers keep the last
 * non-empty response in localList, and its old creation time is the cursor for the next load-more.
 * Both list callbacks flip refreshStatus so the activity can end its pull animation.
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

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class BlackListViewModel extends BaseViewModel implements FuncCallBack {
    private BlackListAdapter blackListAdapter;
    /**
     * Last non-empty list response; it stays null until one arrives.
     */
    private Tu.RspUserActionList localList;
    public ObservableBoolean scrollStatus = new ObservableBoolean(false);
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private Activity context;

    public BlackListViewModel(Activity context) {
        super(context);
        this.context = context;
    }

    public void setAdapter(BlackListAdapter blackListAdapter) {
        this.blackListAdapter = blackListAdapter;
        this.blackListAdapter.setFuncCallBack(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status.set(LoadStatusLayoutGray.LOADING);
        getBlackList(false);
    }

    @Override
    public void focus(int position, boolean focus) {

    }

    @Override
    public void collection(int position, boolean collection, int catId) {

    }

    @Override
    public void blackList(int position) {
        netRemoveBlackList(position);
    }

    /**
     * Bound to the view's back action; closes the activity.
     */
    public BindingCommand back = new BindingCommand(() -> {
        context.finish();
    });

    public void getBlackList(boolean isLoadMore) {
        // Sends type 3 for the signed-in user to the getFans endpoint. A refresh sends an empty
        // createdTime with opType 0. A load-more sends localList's old creation time with opType
        // 1, so it needs an earlier non-empty answer.
        Tu.ReqUserActionList req = Tu.ReqUserActionList.newBuilder()
                .setTargetUserId(MyApplication.getLoginUser().getId())
                .setType(3)
                .setCreatedTime(isLoadMore ? localList.getOldCreatedTime() : "")
                .setOpType(isLoadMore ? 1 : 0)
                .build();
        byte[] bytes = req.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(UserApi.class)
                .getFans(RetrofitUtils.getBody(bytes))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspUserActionList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspUserActionList data) {
                        if (isLoadMore) {
                            //加载更多
                            if (data.getUserListList().size() > 0) {
                                // An empty load-more page leaves the list unchanged.
                                blackListAdapter.loadMoreData(data.getUserListList());
                            }
                        } else {
                            //重新刷新
                            blackListAdapter.refreshData(data.getUserListList());
                        }
                        if (data.getUserListList().size() > 0) {
                            // Only non-empty answers replace the cursor, so after an empty page
                            // the next load-more asks again from the same time.
                            localList = Tu.RspUserActionList.newBuilder(data).build();
                        }
                        // The status follows the whole adapter list: SUCCESS when it has rows, EMPTY
                        // when empty.
                        if (blackListAdapter.getmList().size() > 0) {
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        } else {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                        // On failure the load status stays as it was; the flip only ends the pull
                        // animation.
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }

    /**
     * Sends atType 4 for the user at the tapped position, and on success removes that user's row
     * where it is then (a second tap's answer finds it gone).
     */
    public void netRemoveBlackList(int position) {
        Tu.UserAbstract user = blackListAdapter.getmList().get(position);
        Tu.ReqUserAction req = Tu.ReqUserAction.newBuilder().setTargetUserId(user.getUserId())
                .setUserId(MyApplication.getLoginUser().getId())
                .setAtType(4)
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
                        // contains and indexOf compare protobuf messages by value, so the row
                        // equal to the captured user is found wherever it now sits; only the first
                        // match is removed.
                        if (blackListAdapter.getmList().contains(user)) {
                            blackListAdapter.removeData(blackListAdapter.getmList().indexOf(user));
                        }
                        // Only the empty case changes status; if rows remain, the current status
                        // is kept.
                        if (blackListAdapter.getmList().size() == 0) {
                            status.set(LoadStatusLayoutGray.EMPTY);
                        }
                    }

                    @Override
                    protected void onError(String msg) {
                        ToastUtils.showShort(msg);
                    }
                });
    }
}

/*
 * Loads the list of collection folders that another user owns, hands it to an
 * OthersCollectionAdapter, and drives the load status and a refresh toggle. onCreate sets LOADING
 * and requests the list once. setAdapter has to run before the response arrives, because onSuccess
 * writes into the adapter without a null check.
 */
package cn.zendera.friends.module.home.other;

import android.app.Activity;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;
import com.fenvobex.refreshlayout.widget.LoadStatusLayout;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.binding.command.BindingCommand;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class OthersCollectionViewModel extends BaseViewModel {
    /**
     * Flipped after each response, success or error, so observers get a change every time.
     */
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    public BindingCommand back = new BindingCommand(() -> {
        // The back command closes the hosting activity.
        this.activity.finish();
    });
    private Activity activity;
    private int otherId;
    private OthersCollectionAdapter adapter;

    public OthersCollectionViewModel(Activity activity, int otherId) {
        super();
        this.otherId = otherId;
        this.activity = activity;
    }

    public void setAdapter(OthersCollectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status.set(LoadStatusLayout.LOADING);
        getOthersCollection();
    }

    /**
     * The request carries the logged-in user's id and the target user's id only; there is no
     * paging, so each response replaces the whole list.
     */
    public void getOthersCollection() {
        Tu.ReqLikeCatList req = Tu.ReqLikeCatList.newBuilder()
                .setUserId(MyApplication.getLoginUser().getId())
                .setToUserId(otherId)
                .build();
        byte[] body = req.toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader()).create(HomeApi.class)
                .getCollectionList(RetrofitUtils.getBody(body))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {

                })
                .subscribe(new BaseObserver<Tu.RspLikeCatList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspLikeCatList response) {
                        // The list is replaced even when the response is empty. Status is SUCCESS
                        // when the list has items and EMPTY when it is empty.
                        adapter.refreshData(response.getInfoList());
                        if (adapter.getmList().size() > 0) {
                            status.set(LoadStatusLayout.SUCCESS);
                        } else {
                            status.set(LoadStatusLayout.EMPTY);
                        }
                        refreshStatus.set(!refreshStatus.get());
                    }

                    // On error only the toast and the refresh toggle run, so status keeps its
                    // previous value (LOADING on the first load).
                    @Override
                    protected void onError(String message) {
                        ToastUtils.showShort(message);
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }
}

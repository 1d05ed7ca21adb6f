/*
 * Loads the logged-in user's collection categories in one request and puts them into the
 * AtlasAdapter given through setAdapter, which must be set before a response arrives. The list is
 * also stored on MyApplication. onCreate shows the loading state and fetches. A
 * RefreshCollectionList string on RxBus fetches again; AllCollectionViewModel posts it after
 * removing content from a category. Each response flips refreshStatus so the fragment can end its
 * pull-to-refresh.
 */
package cn.zendera.friends.module.collection;

import android.content.Context;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class AtlasViewModel extends BaseViewModel {
    /**
     * The bus message that triggers getCollectionList; the subscriber ignores every other string.
     */
    public static final String RefreshCollectionList = "RefreshCollectionList";
    public ObservableBoolean refreshStatus = new ObservableBoolean(false);
    private AtlasAdapter atlasAdapter;
    private Disposable disposable;
    private Context context;

    public AtlasViewModel(Context context) {
        this.context = context;
    }

    public void setAdapter(AtlasAdapter adapter) {
        this.atlasAdapter = adapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        status.set(LoadStatusLayoutGray.LOADING);
        getCollectionList();
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        disposable = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (s.equals(RefreshCollectionList))
                            getCollectionList();
                    }
                });
        //将订阅者加入管理站
        RxSubscriptions.add(disposable);
    }

    @Override
    public void removeRxBus() {
        super.removeRxBus();
        RxSubscriptions.remove(disposable);
    }

    /**
     * There is no paging. The request carries only the user id, and the whole response replaces
     * the adapter's contents.
     */
    public void getCollectionList() {
        byte[] data = Tu.ReqLikeCatList
                .newBuilder()
                .setUserId(MyApplication.getLoginUser().getId())
                .build()
                .toByteArray();
        RetrofitUtils.getInstance(MyApplication.getHeader())
                .create(HomeApi.class)
                .getCollectionList(RetrofitUtils.getBody(data))
                .compose(RxUtils.schedulersTransformer())
                .compose(RxUtils.exceptionTransformer())
                .doOnSubscribe(disposable -> {
                })
                .subscribe(new BaseObserver<Tu.RspLikeCatList>(context) {
                    @Override
                    protected void onSuccess(Tu.RspLikeCatList data) {
                        atlasAdapter.refreshData(data.getInfoList());
                        MyApplication.setLikeCatInfo(data.getInfoList());
                        // Status follows the new size: one or more rows gives SUCCESS, none gives
                        // EMPTY.
                        if (atlasAdapter.getmList().size() > 0)
                            status.set(LoadStatusLayoutGray.SUCCESS);
                        else
                            status.set(LoadStatusLayoutGray.EMPTY);
                        refreshStatus.set(!refreshStatus.get());
                    }

                    @Override
                    protected void onError(String msg) {
                        // On failure the list and status are left unchanged, so a status still at
                        // LOADING from onCreate stays LOADING.
                        ToastUtils.showShort(msg);
                        refreshStatus.set(!refreshStatus.get());
                    }
                });
    }
}

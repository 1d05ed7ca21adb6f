/*
 * Loads the logged-in user's collection categories and pushes them into the adapter that the
 * fragment supplies. getCollectionList builds a Tu.ReqLikeCatList with the user id, serialises it
 * to bytes and posts it through HomeApi. On success the returned list refreshes the adapter, is
 * also stored with MyApplication.setLikeCatInfo, and sets status to SUCCESS or EMPTY. Success and
 * error both flip refreshStatus so the fragment can end its refresh. The load runs in onCreate, on
 * each pull-down, and whenever the RefreshCollectionList string is posted on RxBus.
 */
package cn.zendera.friends.module.collection;

import android.content.Context;
import android.databinding.ObservableBoolean;

import cn.zendera.friends.api.HomeApi;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseObserver;
import cn.zendera.friends.utils.RetrofitUtils;
import cn.zendera.friends.widget.PupCreatAtlas;

import com.fenvobex.refreshlayout.widget.LoadStatusLayoutGray;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.RxUtils;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class CollectionViewModel extends BaseViewModel {
	/**
	 * Set by the fragment through setAdapter and read in onSuccess.
	 */
	private CollectionAdapter collectionAdapter;
	private Disposable disposable;
	private Context context;

	public CollectionViewModel(Context context) {
		this.context = context;
	}

	public void setAdapter(CollectionAdapter collectionAdapter) {
		this.collectionAdapter = collectionAdapter;
	}

	/**
	 * Used as a toggle: observers react to each flip, not to true or false.
	 */
	public ObservableBoolean refreshStatus = new ObservableBoolean(false);

	@Override
	public void onCreate() {
		super.onCreate();
		// Stays LOADING until the first response sets SUCCESS or EMPTY.
		status.set(LoadStatusLayoutGray.LOADING);
		getCollectionList();
	}

	@Override
	public void registerRxBus() {
		super.registerRxBus();
		// Every String posted on the bus arrives here, and accept filters for the one it needs.
		disposable = RxBus.getDefault().toObservable(String.class)
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) {
						// Any component can post PupCreatAtlas.RefreshCollectionList on RxBus to
						// reload this list.
						if (s.equals(PupCreatAtlas.RefreshCollectionList))
							getCollectionList();
					}
				});
		RxSubscriptions.add(disposable);
	}

	@Override
	public void removeRxBus() {
		super.removeRxBus();
		// Ends the subscription that registerRxBus added.
		RxSubscriptions.remove(disposable);
	}

	public void getCollectionList() {
		Tu.ReqLikeCatList req = Tu.ReqLikeCatList.newBuilder()
				.setUserId(MyApplication.getLoginUser().getId())
				.build();
		// RetrofitUtils.getBody wraps these serialised bytes as the request body.
		byte[] data = req.toByteArray();
		RetrofitUtils.getInstance(MyApplication.getHeader())
				.create(HomeApi.class)
				.getCollectionList(RetrofitUtils.getBody(data))
				.compose(RxUtils.schedulersTransformer())
				.compose(RxUtils.exceptionTransformer())
				.doOnSubscribe(disposable -> {
				})
				.subscribe(new BaseObserver<Tu.RspLikeCatList>(context) {
					@Override
					protected void onSuccess(Tu.RspLikeCatList response) {

						// refreshData is handed the full response list, and the size check below
						// reads the adapter after this call.
						collectionAdapter.refreshData(response.getInfoList());
						MyApplication.setLikeCatInfo(response.getInfoList());
						// The status follows the adapter after the refresh: SUCCESS when it has rows,
						// EMPTY when it is empty.
						if (collectionAdapter.getmList().size() > 0) {
							status.set(LoadStatusLayoutGray.SUCCESS);
						} else {
							status.set(LoadStatusLayoutGray.EMPTY);
						}
						// Flipping instead of setting true makes every response a change, even two
						// in a row.
						refreshStatus.set(!refreshStatus.get());
					}

					@Override
					protected void onError(String errorMsg) {
						ToastUtils.showShort(errorMsg);
						// Errors flip it too, so the fragment still ends its refresh after a
						// failed request.
						refreshStatus.set(!refreshStatus.get());
					}
				});
	}
}

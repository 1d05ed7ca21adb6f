/*
 * Starts a global collection load through MyApplication when created. It also finishes its
 * activity when the EXITLGOIN string from SettingViewModel is posted on RxBus.
 */
package cn.zendera.friends.module.home;

import android.app.Activity;

import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.module.mine.SettingViewModel;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import me.goldze.mvvmhabit.base.BaseViewModel;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;

public class HomeViewModel extends BaseViewModel {
	private Disposable disposable;
	/**
	 * Kept as an Activity so finish can be called on it.
	 */
	private Activity context;

	public HomeViewModel(Activity context) {
		this.context = context;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The callback is empty; this call only starts the load in MyApplication.
		MyApplication.getCollectionList(() -> {
		});
	}

	@Override
	public void registerRxBus() {
		super.registerRxBus();
		// Every String posted on the bus arrives here, and only SettingViewModel.EXITLGOIN
		// finishes the activity.
		disposable = RxBus.getDefault().toObservable(String.class)
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String o) {
						if (o.equals(SettingViewModel.EXITLGOIN))
							context.finish();
					}
				});
	}

	@Override
	public void removeRxBus() {
		super.removeRxBus();
		RxSubscriptions.remove(disposable);
	}
}

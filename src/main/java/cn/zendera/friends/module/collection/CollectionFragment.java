/*
 * Hosts the collection list and wires it to CollectionViewModel. initData builds the adapter,
 * hands it to the view model and sets up pull-to-refresh, where a pull-down reloads through
 * viewModel.getCollectionList. The view model flips refreshStatus after every request, and the
 * callback for that flip ends the refresh and updates the count label. The create button and RxBus
 * LikeCatInfo events both open PupCreatAtlas. onActivityResult later passes the chosen image path
 * into that popup, so a popup must have been opened before a result arrives.
 */
package cn.zendera.friends.module.collection;

import android.app.Activity;
import android.content.Intent;
import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.databinding.FragmentCollectionBinding;
import cn.zendera.friends.widget.PupCreatAtlas;
import cn.zendera.friends.widget.PupPublish;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.Disposable;

import java.util.List;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;
import me.goldze.mvvmhabit.utils.ToastUtils;

import res.Tu;

public class CollectionFragment extends BaseFragment<FragmentCollectionBinding, CollectionViewModel> {
	private PupCreatAtlas pupCreatAtlas;
	private CollectionAdapter collectionAdapter;
	/**
	 * Holds the RxBus LikeCatInfo subscription from initData until onDestroy.
	 */
	private Disposable disposable;

	@Override
	public CollectionViewModel initViewModel() {
		// The activity becomes the context that the view model's BaseObserver uses.
		return new CollectionViewModel(getActivity());
	}

	@Override
	public void initParam() {
		super.initParam();
		isVisibleToUser = true;
	}

	@Override
	public void initData() {
		super.initData();
		// BOTH enables both the pull-down and the pull-up gestures.
		binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
		collectionAdapter = new CollectionAdapter(getActivity(), getActivity());
		LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		binding.rvLike.setLayoutManager(manager);
		binding.rvLike.setAdapter(collectionAdapter);
		// With no item animator, refreshData redraws rows without change animations.
		binding.rvLike.setItemAnimator(null);
		// The view model's onSuccess dereferences this adapter, so it must be set before a
		// response comes back.
		viewModel.setAdapter(collectionAdapter);
		binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// Load-more sends no request; it only ends the pull-up gesture.
				binding.pcf.refreshComplete();
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The spinner is stopped from the refreshStatus callback, not here.
				viewModel.getCollectionList();
			}
		});
		binding.tvCreateImg.setOnClickListener(view -> {
			// The current row count caps creation: with 9 rows the popup opens, and with 10 the
			// toast is shown instead.
			if (collectionAdapter.getItemCount() < 10) {
				// A null info is passed when creating from this button.
				pupCreatAtlas = new PupCreatAtlas(getActivity(), getActivity(), null);
				pupCreatAtlas.setPopupGravity(Gravity.CENTER);
				pupCreatAtlas.showPopupWindow();
			} else {
				ToastUtils.showShort("最多只能创建10个图集");
			}
		});
		disposable = RxBus.getDefault().toObservable(Tu.LikeCatInfo.class).subscribe(info -> {
			// Here the event's info is passed instead of null, and the new popup replaces the
			// field that onActivityResult writes into.
			pupCreatAtlas = new PupCreatAtlas(getActivity(), getActivity(), info);
			pupCreatAtlas.setPopupGravity(Gravity.CENTER);
			pupCreatAtlas.showPopupWindow();
		});
		RxSubscriptions.add(disposable);
	}

	@Override
	public void initViewObservable() {
		super.initViewObservable();
		// refreshStatus is flipped on success and on error, so this fires once per finished
		// request whatever the new value is.
		viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
			@Override
			public void onPropertyChanged(Observable sender, int propertyId) {
				binding.pcf.refreshComplete();
				// The label is the adapter's item count with a fixed suffix.
				binding.tvPeople.setText(collectionAdapter.getItemCount() + "个收藏");
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that arrive while MyApplication.CoverOrPublish equals "CollectionCover" are
		// handled here; others are ignored.
		if (resultCode == Activity.RESULT_OK && MyApplication.CoverOrPublish.equals("CollectionCover")) {
			if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_ALBUM) {
				// Only the first selected path is used.
				List<String> result = data.getStringArrayListExtra("selectItems");
				pupCreatAtlas.setImgPath(result.get(0));
			}
			else if (requestCode == PupPublish.REQUEST_CODE_CHOOSE_CAMERA) {
				// The camera result arrives as a single path under "RESULT".
				String result = data.getStringExtra("RESULT");
				pupCreatAtlas.setImgPath(result);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the RxSubscriptions.add call in initData.
		RxSubscriptions.remove(disposable);
	}

	@Override
	public int initContentView() {
		return R.layout.fragment_collection;
	}

	@Override
	public int initVariableId() {
		return BR.viewModel;
	}
}

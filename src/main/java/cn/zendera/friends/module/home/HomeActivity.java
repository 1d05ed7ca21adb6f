/*
 * Hosts the main screen's four tabs in one fragment container. The image fragment is added and
 * shown in initData. The other three are created in addFragment but are added only the first time
 * their radio button is checked, and switching tabs hides the current fragment and shows the
 * selected one. Activity results go to the fragments that are not hidden, descending into child
 * fragments until one with a visible hint is found. Back opens the home screen instead of
 * finishing, and a CAMERAANIMATION string on RxBus applies the action-sheet transition.
 */
package cn.zendera.friends.module.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityHomeBinding;
import cn.zendera.friends.module.collection.CollectionFragment;
import cn.zendera.friends.module.image.ImageFragment;
import cn.zendera.friends.module.mine.MineFragment;
import cn.zendera.friends.module.text.TextFragment;
import cn.zendera.friends.utils.HigtApiEffects;
import cn.zendera.friends.widget.PupPublish;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import me.goldze.mvvmhabit.bus.RxBus;
import me.goldze.mvvmhabit.bus.RxSubscriptions;

public class HomeActivity extends BaseActivity<ActivityHomeBinding, HomeViewModel> {

	/**
	 * The order must match the radio indexes 0 to 3 set in setListeners.
	 */
	private Fragment[] fragments;
	/**
	 * Starts at 0, which matches the image fragment shown in initData.
	 */
	private int currentShowFragment;
	private int radioButtonIndex;

	private ImageFragment imageFragment;
	private Disposable disposable;

	@Override
	public HomeViewModel initViewModel() {
		return new HomeViewModel(this);
	}


	@Override
	public void initData() {
		super.initData();
		HigtApiEffects.setStatusBar(this, false);
		// Slot 0 of fragments reuses this instance, so the first tab is already added when the
		// array is built.
		imageFragment = new ImageFragment();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, imageFragment);
		transaction.show(imageFragment);
		transaction.commit();
		// The listener reads fragments only when it fires, so filling the array afterwards in
		// addFragment is enough.
		setListeners();
		addFragment();
		disposable = RxBus.getDefault().toObservable(String.class)
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String o) {
						if (o.equals(PupPublish.CAMERAANIMATION))
							overridePendingTransition(R.anim.actionsheet_dialog_in, R.anim.actionsheet_dialog_out);
					}
				});
		RxSubscriptions.add(disposable);
	}

	private void addFragment() {
		TextFragment textFragment = new TextFragment();
		CollectionFragment collectionFragment = new CollectionFragment();
		MineFragment mineFragment = new MineFragment();
		fragments = new Fragment[]{imageFragment, textFragment, collectionFragment, mineFragment};
	}

	private void setListeners() {
		binding.rg.setOnCheckedChangeListener((group, checkedId) -> {
			// An unmatched id keeps the previous radioButtonIndex, so no switch happens.
			switch (checkedId) {
				case R.id.rb_image:
					radioButtonIndex = 0;
					break;
				case R.id.rb_text:
					radioButtonIndex = 1;
					break;
				case R.id.rb_collection:
					radioButtonIndex = 2;
					break;
				case R.id.rb_me:
					radioButtonIndex = 3;
					break;
			}
			// Re-checking the current tab does nothing.
			if (currentShowFragment != radioButtonIndex) {
				FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
				trx.hide(fragments[currentShowFragment]);
				// Tabs are added on first show and hidden afterwards, so their state survives
				// switching; for example, going from 0 to 2 the first time hides 0, adds 2 and
				// shows 2.
				if (!fragments[radioButtonIndex].isAdded()) {
					trx.add(R.id.fragment_container, fragments[radioButtonIndex]);
				}
				trx.show(fragments[radioButtonIndex]);
				trx.commit();
			}
			// Recorded only after the transaction, so the next switch hides the fragment now
			// shown.
			currentShowFragment = radioButtonIndex;

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> frags = fragmentManager.getFragments();
		// getFragments can contain null entries, which are only logged.
		for (int i = 0; i < frags.size(); i++) {
			Fragment frag = frags.get(i);
			if (frag == null) {
				Log.i(TAG, "Activity result no fragment exists for index: 0x" + Integer.toHexString(requestCode));
			} else if (!frag.isHidden()) {
				// Only the shown tab handles the result; hidden tabs keep their visible hint.
				handleResult(frag, requestCode, resultCode, data);
			}
		}
	}

	private void handleResult(Fragment frag, int requestCode, int resultCode, Intent data) {
		// A fragment whose user-visible hint is true receives the result directly; otherwise the
		// search continues in its child fragments.
		if (frag.getUserVisibleHint()) {
			frag.onActivityResult(requestCode, resultCode, data);
			return;
		}

		Log.e(TAG, "MyBaseFragmentActivity");

		// The recursion walks each non-null child, so a result can reach a fragment nested at any
		// depth.
		List<Fragment> frags = frag.getChildFragmentManager().getFragments();
		if (frags != null) {
			for (Fragment f : frags) {
				if (f != null) {
					handleResult(f, requestCode, resultCode, data);
				}
			}
		}
		if (frags == null) {
			Log.e(TAG, "MyBaseFragmentActivity1111");

		}
	}

	@Override
	public void onBackPressed() {
		// Sends a home intent, so the activity stays alive in the background instead of finishing.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the RxSubscriptions.add call in initData.
		RxSubscriptions.remove(disposable);
	}

	@Override
	public int initContentView() {
		return R.layout.activity_home;
	}

	@Override
	public int initVariableId() {
		return BR.viewModel;
	}
}

/*
 * Hosts the collection list: creates the view model and the adapter, hands the adapter to the view
 * model, and lets a pull frame ask the view model for a fresh first page or for more. Any change
 * to the view model's refreshStatus ends the pull indicator, whichever direction started it.
 */
package cn.zendera.friends.module.collection;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentAllCollectionBinding;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.base.BaseFragment;

public class AllCollectionFragment extends BaseFragment<FragmentAllCollectionBinding, AllCollectionViewModel> {

    private AllCollectionAdapter allCollectionAdapter;

    @Override
    public AllCollectionViewModel initViewModel() {
        return new AllCollectionViewModel(getActivity());
    }

    @Override
    public void initParam() {
        super.initParam();
        isVisibleToUser = true;
    }

    @Override
    public void initData() {
        super.initData();
        // BOTH enables pull-down to refresh and pull-up to load more.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        allCollectionAdapter = new AllCollectionAdapter(getActivity());

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(allCollectionAdapter);
        // With no item animator, the notifyItemChanged that follows an expand or collapse replaces
        // the row without a change animation.
        binding.recyclerView.setItemAnimator(null);

        // The view model fills this same adapter instance, which is the one the list displays.
        viewModel.setAdapter(allCollectionAdapter);

        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Loading more needs at least one row already shown. With an empty list the pull
                // is ended at once instead of requesting.
                if (allCollectionAdapter.getmList().size() > 0) {
                    viewModel.getMyCollection(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getMyCollection(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        // Any change to refreshStatus ends the pull, whatever its new value.
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.fragment_all_collection;
    }

    @Override
    public int initVariableId() {
        return 6;
    }
}

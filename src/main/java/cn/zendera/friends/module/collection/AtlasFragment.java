/*
 * Hosts the category list. initData puts an AtlasAdapter into the RecyclerView and hands the same
 * adapter to AtlasViewModel, which fills it. Pulling down calls getCollectionList, and the view
 * model's refreshStatus flip after each response ends the pull indicator. createAtlas opens
 * CreateAtlasActivity only while fewer than 10 categories are listed.
 */
package cn.zendera.friends.module.collection;

import android.content.Intent;
import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.R;
import cn.zendera.friends.databinding.FragmentAtlasBinding;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import me.goldze.mvvmhabit.base.BaseFragment;
import me.goldze.mvvmhabit.utils.ToastUtils;

public class AtlasFragment extends BaseFragment<FragmentAtlasBinding, AtlasViewModel> {
    private AtlasAdapter atlasAdapter;

    @Override
    public int initContentView() {
        return R.layout.fragment_atlas;
    }

    @Override
    public int initVariableId() {
        return 6;
    }

    @Override
    public AtlasViewModel initViewModel() {
        return new AtlasViewModel(getActivity());
    }

    @Override
    public void initData() {
        super.initData();
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        atlasAdapter = new AtlasAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(atlasAdapter);
        // With no item animator, rows replaced through refreshData appear without change
        // animations.
        binding.recyclerView.setItemAnimator(null);
        viewModel.setAdapter(atlasAdapter);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            // Both pull directions are enabled. A pull-up ends at once because the categories
            // arrive in a single request without paging.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                binding.pcf.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getCollectionList();
            }
        });
    }

    public void createAtlas() {
        // The limit is checked against the adapter's item count from the last load. With 9 rows
        // the create screen opens; with 10 the toast is shown.
        if (atlasAdapter.getItemCount() < 10)
            startActivity(new Intent(getActivity(), CreateAtlasActivity.class));
        else ToastUtils.showShort("最多只能创建10个图集");
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // The flipped value is never read; any change ends the refresh or load-more
                // animation.
                binding.pcf.refreshComplete();
            }
        });
    }
}

/*
 * Shows the mood choices from MyApplication.getList() as a four-column grid and binds
 * SelectedViewModel, which saves the picks.
 */
package cn.zendera.friends.module.welcome;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.application.MyApplication;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivitySelectedBinding;
import cn.zendera.friends.utils.HigtApiEffects;

public class SelectedActivity extends BaseActivity<ActivitySelectedBinding, SelectedViewModel> {
    @Override
    public SelectedViewModel initViewModel() {
        // The activity is passed both as the Activity to finish later and as the Context for
        // requests.
        return new SelectedViewModel(this, this);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_selected;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        SelectedAdapter adapter = new SelectedAdapter(this);
        binding.recyclerView.setAdapter(adapter);

        // Replaces the linear manager set above, so only the four-column grid stays in effect.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        binding.recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter reads selection state from SelectedViewModel.moodIds, which the view model
        // empties in onCreate.
        adapter.refreshData(MyApplication.getList());
    }

}

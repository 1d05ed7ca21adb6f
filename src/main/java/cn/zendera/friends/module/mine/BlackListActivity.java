/*
 * Screen listing blocked users, with pull-to-refresh and pull-to-load-more. initData builds the
 * adapter and hands it to the view model, whose requests fill it. The view model flips
 * refreshStatus after every list answer, and the callback set in initViewObservable uses that flip
 * to end the pull animation.
 */
package cn.zendera.friends.module.mine;

import android.databinding.Observable;
import android.support.v7.widget.LinearLayoutManager;

import cn.zendera.friends.BR;
import cn.zendera.friends.R;
import cn.zendera.friends.base.BaseActivity;
import cn.zendera.friends.databinding.ActivityBlackListBinding;
import cn.zendera.friends.utils.HigtApiEffects;

import com.youngfeng.snake.annotations.EnableDragToClose;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

@EnableDragToClose
public class BlackListActivity extends BaseActivity<ActivityBlackListBinding, BlackListViewModel> {
    private BlackListAdapter blackListAdapter;

    @Override
    public BlackListViewModel initViewModel() {
        return new BlackListViewModel(this);
    }

    @Override
    public void initData() {
        super.initData();
        HigtApiEffects.setStatusBar(this, false);
        // Enables both pulling down to refresh and pulling up to load more.
        binding.pcf.setMode(PtrFrameLayout.Mode.BOTH);
        blackListAdapter = new BlackListAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.rvBlackList.setLayoutManager(linearLayoutManager);
        binding.rvBlackList.setAdapter(blackListAdapter);
        // With no item animator, row changes and removals redraw without animation.
        binding.rvBlackList.setItemAnimator(null);
        viewModel.setAdapter(blackListAdapter);
        binding.pcf.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more needs at least one row, because the view model pages on from its last
                // answer; with an empty list the pull just ends.
                if (blackListAdapter.getmList().size() > 0) {
                    viewModel.getBlackList(true);
                } else {
                    binding.pcf.refreshComplete();
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                viewModel.getBlackList(false);
            }
        });
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        viewModel.refreshStatus.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Runs on each flip of refreshStatus, whatever the new value, whether the request
                // succeeded or failed.
                binding.pcf.refreshComplete();
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_black_list;
    }

    @Override
    public int initVariableId() {
        return BR.viewModel;
    }
}
